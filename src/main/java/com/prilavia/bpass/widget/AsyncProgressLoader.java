/*
 * AsyncTask base that shows a progress dialog before the background work and dismisses it
 * afterwards. It holds the Activity only through a WeakReference, so the task does not keep it
 * from being collected.
 */
package com.prilavia.bpass.widget;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

abstract public class AsyncProgressLoader<Params, Progress, Result, Target extends Activity> extends AsyncTask<Params, Progress, Result> {
    private WeakReference<Target> contextWeakReference;
    private ProgressDialog dialog;

    public AsyncProgressLoader(Target context) {
        contextWeakReference = new WeakReference<>(context);
    }

    protected Target getActivity() {
        return contextWeakReference.get();
    }

    @Override
    protected void onPreExecute() {
        if(contextWeakReference == null) {
            return;
        }

        dialog = new ProgressDialog(contextWeakReference.get());
        // The dialog is created either way but shown only while the activity is still live.
        if(!getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    @Override
    protected void onPostExecute(Result feed) {
        Target activity = getActivity();
        // Once the activity is gone the dialog is left as it is. A subclass that overrides this
        // method gets the dismissal only by calling super.
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (dialog != null){
            dialog.dismiss();
        }
    }
}

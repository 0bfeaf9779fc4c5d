/*
 * Shows a completion screen that closes itself with RESULT_OK, either when the user taps OK or
 * when a one-shot timer fires three seconds after creation. The back key is swallowed, so the OK
 * button and the timer are the ways out. onDestroy cancels the timer so its task cannot call
 * finish after the screen is gone.
 */
package com.prilavia.bpass.activity.authVerify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.databinding.ActivityAuthFinishBinding;

import java.util.Timer;
import java.util.TimerTask;

public class AuthFinishActivity extends BaseActivity {
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAuthFinishBinding binding = ActivityAuthFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBarLargeTitle(binding.toolbar, getString(R.string.auth_complete_title), false);

        startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is created in onCreate, so it is normally set here; cancelling drops the
        // pending three-second task.
        if(timer != null)
            timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // prevent to back by system
    }

    public void onClickOk(View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's own background thread, so setResult and finish are
                // posted back to the UI thread.
                runOnUiThread(new Runnable(){
                    public void run() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        };

        // 3000 ms delay, run once.
        timer.schedule(task, 3000);
    }
}

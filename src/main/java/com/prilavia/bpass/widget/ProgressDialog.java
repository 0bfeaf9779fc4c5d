package com.prilavia.bpass.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.prilavia.bpass.databinding.DialogProgressBinding;
import com.prilavia.bpass.util.PrintLog;

/**
 * Full-screen, non-cancelable spinner over a transparent background (layout dialog_progress),
 * shown while work runs in the background.
 */
public class ProgressDialog extends Dialog {
    public ProgressDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogProgressBinding binding = DialogProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shows the dialog unless it is already showing or its activity is finishing or destroyed.
     */
    public void safeShow() {
        if (isShowing() || !isOwnerAlive()) {
            return;
        }
        try {
            show();
        } catch (Exception e) {
            PrintLog.e("ProgressDialog.safeShow: " + e);
        }
    }

    /**
     * Dismisses the dialog if it is showing. Returns true when it is no longer showing, false when
     * dismissing failed (e.g. the window was already gone).
     */
    public boolean safeDismiss() {
        if (!isShowing()) {
            return true;
        }
        try {
            dismiss();
            return true;
        } catch (Exception e) {
            PrintLog.e("ProgressDialog.safeDismiss: " + e);
            return false;
        }
    }

    private boolean isOwnerAlive() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}

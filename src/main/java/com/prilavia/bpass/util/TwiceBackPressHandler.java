package com.prilavia.bpass.util;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.prilavia.bpass.widget.ToastUtils;

/**
 * "Press back again to exit": the first back press shows a message, a second one within the
 * window finishes the activity.
 */
public class TwiceBackPressHandler {
    private final Activity activity;
    private final int messageResId;
    private final long windowMillis;
    private long lastPressedAt = 0;
    private Toast toast;

    /**
     * @param message      text shown on the first press
     * @param windowMillis time within which the second press exits, in milliseconds
     */
    public TwiceBackPressHandler(Activity activity, @StringRes int message, long windowMillis) {
        this.activity = activity;
        this.messageResId = message;
        this.windowMillis = windowMillis;
    }

    /**
     * Call from the activity's onBackPressed. Finishes the activity when the previous press was
     * less than the window ago, otherwise shows the message.
     */
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastPressedAt < windowMillis) {
            if (toast != null) {
                toast.cancel();
            }
            activity.finish();
            return;
        }
        lastPressedAt = now;
        toast = ToastUtils.custom(Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT));
        toast.show();
    }
}

/*
 * Shows the completion screen for a visiting request with a fixed description; since the back
 * button is ignored, it closes through onClickOk. startTimer would close the screen on its own
 * three seconds after being called, and onDestroy cancels that timer when one exists.
 */
package com.prilavia.bpass.activity.cityhall;

import android.os.Bundle;
import android.view.View;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.databinding.ActivityCityhallCertFinishBinding;

import java.util.Timer;
import java.util.TimerTask;

public class CityhallCertFinishActivity extends BaseActivity {
    /**
     * Null until startTimer runs, which is why onDestroy checks it.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCityhallCertFinishBinding binding = ActivityCityhallCertFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        setActionBarLargeTitle(binding.toolbar, getString(R.string.visiting_request_finish), false);

        binding.desc1.setText(R.string.visiting_request_finish_desc1);
    }

    @Override
    public void onBackPressed() {
        // 백버튼무시
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling keeps a pending finish from firing after the activity is gone.
        if(timer != null) timer.cancel();
    }

    public void onClickOk(View view) {
        finish();
    }

    private void startTimer() {
        timer = new Timer();

        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its tasks on a background thread, so finish is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        };

        // The delay is in milliseconds: 3000L is three seconds.
        timer.schedule(tt, 3000L);
    }
}

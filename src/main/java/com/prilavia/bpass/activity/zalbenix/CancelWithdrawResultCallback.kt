/*
 * Reacts to the cancel-withdraw screen's result by either closing the main activity or re-running
 * checkIssuedStatus on a new background thread.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class CancelWithdrawResultCallback(
    private val activity: ZalbeNixMainActivity
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // not confirmed: close the screen
        if (result.resultCode != Activity.RESULT_OK) {
            activity.finish()
            // Returning here keeps a finishing activity from also starting the status check.
            return
        }

        // confirmed: check the issued status again
        Thread(activity::checkIssuedStatus).start()
    }
}

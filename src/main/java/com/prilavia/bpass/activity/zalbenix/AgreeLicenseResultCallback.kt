/*
 * When the launched screen returns RESULT_OK, this starts a new thread that runs checkIssuedStatus
 * on the main activity. Any other result code, such as a cancel, is ignored.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class AgreeLicenseResultCallback(
    private val activity: ZalbeNixMainActivity
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A fresh thread keeps the status check off the UI thread that delivers activity
            // results.
            Thread(activity::checkIssuedStatus).start()
        }
    }
}

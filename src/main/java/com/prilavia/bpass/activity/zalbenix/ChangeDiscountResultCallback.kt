/*
 * When the launched screen returns RESULT_OK, this starts a new thread running getUserInfoLookup
 * on the main activity, keeping the lookup off the UI thread. Other results are ignored.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ChangeDiscountResultCallback(
    private val activity: ZalbeNixMainActivity
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            Thread(activity::getUserInfoLookup).start()
        }
    }
}

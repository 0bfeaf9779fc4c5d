/*
 * Receives an activity result and, only for RESULT_OK with a non-null data Intent, passes that
 * Intent to the activity's terminateDiscount on a newly started thread rather than the main
 * thread.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

internal class TerminateDiscountResultCallback(private val activity: ZalbeNixMainActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data ?.let {
                Thread {
                    activity.terminateDiscount(it)
                }.start()
            }
        }
    }
}

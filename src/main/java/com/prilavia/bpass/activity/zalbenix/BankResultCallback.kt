package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of the bank-account payment page: on RESULT_OK the page's result URI is sent on as the second
 * charge step (setChargeBankWithSettle2), on a new thread. Any other result does nothing.
 */
class BankResultCallback(
    private val activity: ZalbeNixChargeActivity
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra(ZalbeNixChargeWebViewActivity.INTENT_RESULT)?.let {
                activity.log("결제 결과 : $it")
                Thread { activity.setChargeBankWithSettle2(it) }.start()
            }
        }
    }
}

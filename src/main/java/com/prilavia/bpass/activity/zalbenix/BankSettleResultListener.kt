/*
 * Handles the result of a bank-account charge: it closes the activity's progress dialog, then on
 * subCode 0 calls chargeComplete on the main thread and otherwise shows errorMessage(message) as a
 * toast.
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener

//계좌이체 결과 리스너
class BankSettleResultListener(private val activity: ZalbeNixChargeActivity) : ZalbeNixListener {

    override fun onResult(code: Int, subCode: Int, message: String) {
        activity.stopProgressDialog()
        // Only subCode decides the outcome; code is never read.
        if (subCode == 0) {
            activity.log("간편계좌 충전 성공")

            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    activity.chargeComplete()
                }
            })

        } else {
            activity.log("간편계좌 충전 실패: $message")

            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    ToastUtils.show(activity, activity.errorMessage(message))
                }
            })
        }
    }
}

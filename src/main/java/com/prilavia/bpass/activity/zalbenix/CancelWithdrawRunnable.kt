/*
 * Opens ZalbeNixCancelWithdrawActivity through the main activity's cancelWithdrawResultLauncher
 * and passes the given message as the "issuedStatus" extra.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Intent

class CancelWithdrawRunnable(
    private val activity: ZalbeNixMainActivity,
    private val message: String
) : Runnable {
    override fun run() {
        val intent = Intent(activity, ZalbeNixCancelWithdrawActivity::class.java)
        intent.putExtra("issuedStatus", message)
        activity.cancelWithdrawResultLauncher.launch(intent)
    }
}

/*
 * Shows when a withdrawal was requested and lets the user cancel it. onCreate reads the
 * issued-status JSON from the intent and shows its request date. The cancel button runs
 * cancelWithdraw on a worker thread, which calls unRegMember and shows the result on the UI
 * thread. Success returns RESULT_OK to the caller once the user confirms.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixCancelWithdrawBinding
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert
import com.prilavia.bpass.widget.ToastUtils
import com.prilavia.zalbenix.response.IssuedStatus
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Locale

class ZalbeNixCancelWithdrawActivity: ZalbeNixBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var binding = ActivityZalbeNixCancelWithdrawBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.setting_withdraw))

        var issuedStatus = intent.getStringExtra("issuedStatus")
        var issuedStatusData = Gson().fromJson(issuedStatus, IssuedStatus::class.java)
        var spf2 = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val spf3 = SimpleDateFormat("yyyy. M. d.", Locale.getDefault())
        // leaveReqDtti is a 14-digit year-to-second timestamp. It is reparsed with spf2 and shown
        // as year, month and day without leading zeros.
        binding.date.text = TimeConvert.convertDateFormatTimeNoTimezone(issuedStatusData.leaveReqDtti, spf2, spf3)

        binding.cancel.setOnClickListener {
            // The whole unregister call runs off the main thread, so every UI change in
            // cancelWithdraw is posted back with runOnUiThread.
            Thread { cancelWithdraw() }.start()
        }

    }

    fun cancelWithdraw() {
        runOnUiThread {
            showProgressDialog()
        }
        // The listener may be called on any thread, so it hides the progress dialog before
        // branching on the outcome.
        zalbeNixHce.unRegMember("3", object : ZalbeNixListener {
                override fun onResult(code: Int, result: Int, message: String?) {
                    runOnUiThread {
                        stopProgressDialog()
                    }
                    // Only result 0 counts as success. Any other value shows the text from
                    // errorMessage in a toast and keeps the screen open.
                    if (result == 0) {
                        PrintLog.e("message = " + message)
                        runOnUiThread {
                            AlertDialog.Builder(this@ZalbeNixCancelWithdrawActivity, R.style.MyDialogTheme)
                                .setMessage(R.string.bpass_traffic_canceled_withdraw)
                                .setPositiveButton(R.string.ok) {dialog, which ->
                                    setResult(Activity.RESULT_OK)
                                    // The dialog cannot be dismissed by back or an outside tap, so
                                    // pressing OK is the only way to close it and return
                                    // RESULT_OK.
                                    finish()
                                }
                                .setCancelable(false)
                                .show()
                        }
                    } else {
                        runOnUiThread {
                            ToastUtils.show(this@ZalbeNixCancelWithdrawActivity, errorMessage(message!!))
                        }
                    }
                }
            }
        )
    }

    /**
     * Turns off the base class's server-status check, so successServerStatus is left empty.
     */
    override fun needCheckServerStatus(): Boolean {
        return false
    }

    override fun successServerStatus(start: Boolean) {

    }
}

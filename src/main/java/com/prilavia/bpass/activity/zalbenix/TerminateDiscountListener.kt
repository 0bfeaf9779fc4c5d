/*
 * Handles the result of a discount-termination request, whose callback may arrive off the UI
 * thread. It posts closing the progress dialog to the UI thread for every result. Code 0 then
 * shows a completion dialog; any other code except 4108 is parsed as ZalbeNixError and its msg is
 * shown in a toast.
 */
package com.prilavia.bpass.activity.zalbenix

import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.response.ZalbeNixError
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson

class TerminateDiscountListener(private val activity: ZalbeNixMainActivity) : ZalbeNixListener{
    override fun onResult(type: Int, resultCode: Int, json: String?) {
        this.activity.runOnUiThread{
            this.activity.stopProgressDialog()
        }

        if (resultCode == 0) {
            this.activity.runOnUiThread {
                AlertDialog.Builder(this.activity)
                    .setMessage(R.string.bpass_traffic_discount_terminate_complete)
                    .setPositiveButton(R.string.ok) { _, _ ->

                    }
                    .show()
            }
        } else if (resultCode != 4108) {
            // Result code 4108 ends without an error toast
            val terminalError = Gson().fromJson(
                json,
                ZalbeNixError::class.java
            )
            // Gson returns null for null or empty JSON, so in that case no toast appears.
            terminalError?.let {
                this.activity.runOnUiThread{
                    ToastUtils.show(this.activity, it.msg)
                }
            }
        }
    }
}

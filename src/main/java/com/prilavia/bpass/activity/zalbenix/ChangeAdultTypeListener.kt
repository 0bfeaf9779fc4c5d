/*
 * Receives the outcome of a ZalbeNix request. Every UI step is posted through runOnUiThread, so
 * onResult can be called from any thread. Response code 0 shows a completion dialog whose OK
 * button only dismisses it. Any other code parses the message as ZalbeNixError and toasts its msg.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.response.ZalbeNixError
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson

class ChangeAdultTypeListener(
    private val activity: ZalbeNixMainActivity
) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String?) {
        // This runs before either branch, so the spinner is gone whether the request succeeded or
        // failed.
        activity.runOnUiThread { activity.stopProgressDialog() }
        if (responseCode == 0) {
            activity.runOnUiThread {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.bpass_traffic_discount_terminate_complete)
                    .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }
                    .show()
            }
        } else {
            // The error message is parsed as ZalbeNixError JSON. A null message parses to null, and
            // then no toast is shown.
            val error = Gson().fromJson(message, ZalbeNixError::class.java)
            // Parsing happens on the caller's thread; only the toast is posted to the UI thread.
            error?.apply {
                activity.runOnUiThread { ToastUtils.show(activity, error.msg) }
            }
        }
    }
}

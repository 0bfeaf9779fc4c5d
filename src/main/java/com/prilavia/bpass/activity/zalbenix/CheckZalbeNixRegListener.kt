/*
 * Handles the registration-check response. After the progress dialog is stopped, code 0 parses the
 * message as a string-to-string JSON map and branches on isuStsYn. Other codes toast
 * errorMessage(message) and close the activity.
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CheckZalbeNixRegListener(
    private val activity: ZalbeNixMainActivity
) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String) {
        activity.runOnUiThread { activity.stopProgressDialog() }

        if (responseCode == 0) {
            val map = Gson().fromJson<Map<String, String>>(message, object : TypeToken<Map<String, String>>() {}.type)
            val isuStsYn = map["isuStsYn"]
            // When isuStsYn is absent, nothing more happens and the activity stays open.
            if (isuStsYn != null) {
                // The match ignores case, so "y" or "Y" proceeds to checkIssuedStatus, while any
                // other value, such as "N", finishes the activity.
                if (isuStsYn.equals("Y", ignoreCase = true)) {
                    activity.checkIssuedStatus()
                } else {
                    activity.finish()
                }
            }
        } else {
            // The toast and finish run in the same posted block, so the toast is shown before the
            // activity closes.
            activity.runOnUiThread {
                ToastUtils.show(activity, activity.errorMessage(message))
                activity.finish()
            }
        }
    }
}

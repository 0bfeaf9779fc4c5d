/*
 * Logs every response. On code 0 it calls checkIssuedStatus on the calling thread. Any other code
 * shows the raw message in a dialog whose OK button finishes the activity.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener

class CheckIssuedStatusListener(
    private val activity: ZalbeNixMainActivity
) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String) {
        activity.log("requestCode=$requestCode responseCode=$responseCode message=$message")
        if (responseCode == 0) {
            activity.checkIssuedStatus()
        } else {
            activity.runOnUiThread {
                AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int -> activity.finish() }
                    .setCancelable(false)
                    .show()
            }
        }
    }
}

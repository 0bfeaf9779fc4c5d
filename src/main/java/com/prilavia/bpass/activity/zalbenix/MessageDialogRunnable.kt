/*
 * Shows msg in a dialog styled with MyDialogTheme. The dialog cannot be cancelled, so its OK
 * button, which finishes the main activity, is the only way to dismiss it.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R

class MessageDialogRunnable(
    private val activity: ZalbeNixMainActivity,
    private val msg: String
) : Runnable {
    override fun run() {
        // This builds an AlertDialog, so run() has to execute on the UI thread.
        AlertDialog.Builder(activity, R.style.MyDialogTheme)
            .setMessage(msg)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface?, which: Int -> activity.finish() }
            .setCancelable(false)
            .show()
    }
}

/*
 * Shows a non-cancelable dialog with the message run through errorMessage; OK finishes the
 * activity, so back or outside taps can't leave the screen open.
 */
package com.prilavia.bpass.activity.zalbenix

import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R

internal class UserInfoLookupErrorDialog(private val listener: UserInfoLookupListener, private val message: String) :
    Runnable {
    override fun run() {
        val activity = listener.activity
        AlertDialog.Builder(activity, R.style.MyDialogTheme)
            .setMessage(activity.errorMessage(message))
            .setPositiveButton(R.string.ok) { _, _ -> activity.finish() }
            .setCancelable(false)
            .show()
    }
}

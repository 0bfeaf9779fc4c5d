/*
 * Shows the fixed bpass_traffic_error_phone_number message in a non-cancelable dialog. Its OK
 * button finishes the main activity, leaving no way to stay on the screen.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R

class PhoneNumberErrorRunnable(
    private val activity: ZalbeNixMainActivity
) : Runnable {
    override fun run() {
        // This uses the default dialog theme, unlike MessageDialogRunnable's MyDialogTheme.
        AlertDialog.Builder(activity)
            .setMessage(R.string.bpass_traffic_error_phone_number)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface?, which: Int -> activity.finish() }
            .setCancelable(false)
            .show()
    }
}

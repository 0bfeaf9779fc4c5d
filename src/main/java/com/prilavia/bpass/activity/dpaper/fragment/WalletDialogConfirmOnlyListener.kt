/*
 * Single OK button handler. Like WalletDialogConfirmListener, it dismisses the dialog, then runs
 * the callback when one was given.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.content.DialogInterface

internal class WalletDialogConfirmOnlyListener(private val listener: MyCertiFragment.DialogListener?) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, um: Int) {
        di.dismiss()
        listener?.click()
    }
}

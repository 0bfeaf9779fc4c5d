/*
 * Positive button for two-button dialogs: it dismisses first, then runs the optional callback if
 * one was given.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.content.DialogInterface

internal class WalletDialogConfirmListener(private val listener: MyCertiFragment.DialogListener?) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, um: Int) {
        di.dismiss()
        listener?.click()
    }
}

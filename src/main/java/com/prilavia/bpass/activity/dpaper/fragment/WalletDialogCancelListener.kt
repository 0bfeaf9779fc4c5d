/*
 * Shared negative-button handler: it only dismisses the dialog and runs no callback.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.content.DialogInterface

internal object WalletDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, um: Int) {
        di.dismiss()
    }
}

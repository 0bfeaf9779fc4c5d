/*
 * Handles a tap on the delete button. If checkDeleteEnable passes, a two-button confirmation runs
 * DeleteDialogListener on OK. Otherwise a one-button notice appears: a generic one when more than
 * one item is checked, a specific one for a single item.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.view.View
import com.prilavia.bpass.R
import com.prilavia.bpass.util.PrintLog

internal class DeleteClickListener(internal val fragment: SendHistoryFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        PrintLog.e("click delete")
        val listener = DeleteDialogListener(this)
        if (fragment.checkDeleteEnable()) {
            fragment.walletCreateDialog(
                fragment.getString(R.string.dpaper_send_delete),
                true,
                listener
            )
        } else {
            if (fragment.adapter!!.checkData.size > 1) {
                fragment.walletCreateDialog(
                    fragment.getString(R.string.dpaper_delete_popup),
                    false,
                    null
                )
            } else fragment.walletCreateDialog(
                fragment.getString(R.string.dpaper_send_delete_fail),
                false,
                null
            )
        }
    }
}

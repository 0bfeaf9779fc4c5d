/*
 * Runs a confirmed delete by passing the adapter's checked-item list itself to sendDelete, which
 * removes items as it sends them.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import com.prilavia.bpass.util.PrintLog

internal class DeleteDialogListener(private val owner: DeleteClickListener) :
    MyCertiFragment.DialogListener {
    override fun click() {
        PrintLog.e("ON click ")
        owner.fragment.sendDelete(owner.fragment.adapter!!.checkData)
    }

}

/*
 * Runs a confirmed cancel by passing the adapter's checked-item list itself to sendCancel, which
 * uses it up one item per request.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import com.prilavia.bpass.util.PrintLog

internal class CancelDialogListener(private val owner: CancelClickListener) :
    MyCertiFragment.DialogListener {
    override fun click() {
        PrintLog.e("ON click ")
        owner.fragment.sendCancel(owner.fragment.adapter!!.checkData)
    }

}

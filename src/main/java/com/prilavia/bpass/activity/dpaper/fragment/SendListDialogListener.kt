/*
 * Confirm callback for a failed list response; it closes the activity that hosts the fragment.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import com.prilavia.bpass.util.PrintLog

internal class SendListDialogListener(private val owner:SendListObserver):MyCertiFragment.DialogListener {
    override fun click() {
        PrintLog.e("ON click ")
        owner.fragment.requireActivity().finish()
    }
}

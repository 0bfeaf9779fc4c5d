/*
 * Handles a tap on the cancel button of SendHistoryFragment. It asks the fragment's
 * checkCancelEnable for a reason code. A reason of 0 opens a two-button confirmation whose OK
 * cancels every checked item through CancelDialogListener. Any other reason opens a one-button
 * notice with no callback.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.view.View
import com.prilavia.bpass.R

internal class CancelClickListener(val fragment: SendHistoryFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Built before the check, but only used when the reason is 0.
        val listener = CancelDialogListener(this)
        val reason = fragment.checkCancelEnable()
        if (reason == 0) {
            fragment.walletCreateDialog(
                fragment.getString(R.string.dpaper_send_cancel_message),
                true,
                listener
            )
        } else {
            // With more than one item checked, one generic message is shown whatever the reason.
            // For example, two items where one is expired give dpaper_cancel_popup, not the expiry
            // text.
            if (fragment.adapter!!.checkData.size > 1) {
                fragment.walletCreateDialog(
                    fragment.getString(R.string.dpaper_cancel_popup),
                    false,
                    null
                )
            } else {

                // With a single checked item, the reason picks the message. 10 comes from the
                // expiry test in checkCancelEnable, and the other values are that item's
                // dbxStatsCode. A reason without a branch here shows no dialog.
                when (reason) {
                    10 -> {
                        fragment.walletCreateDialog(
                            fragment.getString(R.string.dpaper_send_expired_cancel),
                            false,
                            null
                        )
                    }
                    2 -> {
                        fragment.walletCreateDialog(
                            fragment.getString(R.string.dpaper_send_viewed_cancel),
                            false,
                            null
                        )
                    }
                    3 -> {
                        fragment.walletCreateDialog(
                            fragment.getString(R.string.dpaper_send_return_cancel),
                            false,
                            null
                        )
                    }
                    4 -> {
                        fragment.walletCreateDialog(
                            fragment.getString(R.string.dpaper_send_already_cancel),
                            false,
                            null
                        )
                    }
                    6 -> {
                        fragment.walletCreateDialog(
                            fragment.getString(R.string.dpaper_send_download_complete),
                            false,
                            null
                        )
                    }
                    7 -> {
                        fragment.walletCreateDialog(
                            fragment.getString(R.string.dpaper_send_receiving),
                            false,
                            null
                        )
                    }
                }


            }
        }
    }
}

package com.prilavia.bpass.activity.zalbenix

import android.view.View
import com.prilavia.bpass.databinding.ActivityZalbeNixChargeBinding

/**
 * Click listener of the charge button: the selected tab's fragment checks its input first, then
 * the matching charge request starts on a new thread (bank, phone bill, card simple pay or card
 * PG payment).
 */
class OnChargeClickListener(
    private val binding: ActivityZalbeNixChargeBinding,
    private val activity: ZalbeNixChargeActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Input that fails the fragment's own check (it shows why) starts no request.
        if (!activity.getSelectedFragment().checkCharge()) {
            return
        }

        // The card service calls the server synchronously, so each request runs off the UI
        // thread; the requests post their own UI work.
        val request: () -> Unit = when {
            binding.tabBank.isSelected -> activity::requestChargeBank
            binding.tabPhone.isSelected -> activity::requestChargePhone
            activity.chargeCardFragment.isSettle() -> activity::requestChargeCardSettle
            else -> activity::requestChargeCardPg
        }
        activity.log("충전 요청")
        Thread(request).start()
    }
}

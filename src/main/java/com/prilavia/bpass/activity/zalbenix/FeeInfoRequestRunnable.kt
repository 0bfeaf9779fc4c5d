/*
 * Loads fee information and builds the charge tabs from it. run asks zalbeNixHce.getFeeInfo for
 * the data, and the callback parses message as a JSON array of FeeInfo and partitions it by
 * storeCode into bank, phone and card entries. On the main thread it then stores a new fragment
 * for each group in the activity and selects the card tab. On failure it logs, shows the mapped
 * error and finishes the activity.
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.activity.zalbenix.charge.ChargeBankFragment
import com.prilavia.bpass.activity.zalbenix.charge.ChargeBaseFragment
import com.prilavia.bpass.activity.zalbenix.charge.ChargeCardFragment
import com.prilavia.bpass.activity.zalbenix.charge.ChargePhoneFragment
import com.prilavia.bpass.activity.zalbenix.response.FeeInfo
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FeeInfoRequestRunnable(private val activity: ZalbeNixChargeActivity) : Runnable {

    override fun run() {
        activity.zalbeNixHce.getFeeInfo(1000, object : ZalbeNixListener {
            override fun onResult(code: Int, subCode: Int, message: String?) {
                activity.stopProgressDialog()
                if (subCode == 0) {
                    val type = object : TypeToken<List<FeeInfo>>() {}.type
                    val feeInfoList = Gson().fromJson<List<FeeInfo>>(message, type)

                    // split by store code: bank, phone, everything else is card
                    val bankFeeInfo = feeInfoList.filter { it.storeCode == "1022236081" }
                    val phoneFeeInfo = feeInfoList.filter { it.storeCode == "1022242348" }
                    // The card list keeps every entry that matches neither code, so it may hold
                    // several stores, and the whole list is passed to ChargeCardFragment.
                    val cardFeeInfoList = feeInfoList.filter { it.storeCode != "1022236081" && it.storeCode != "1022242348"}

                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            // Only the first bank entry and the first phone entry are used; each
                            // list must hold at least one entry, since indexing an empty list
                            // throws.
                            activity.chargeBankFragment = ChargeBankFragment.create(bankFeeInfo[0], 10000, ChargeBaseFragment.chargeBase10000)
                            activity.chargePhoneFragment = ChargePhoneFragment.create(phoneFeeInfo[0], 1000, ChargeBaseFragment.chargeBase1000)
                            activity.chargeCardFragment = ChargeCardFragment.create(cardFeeInfoList)
                            activity.selectTab(activity.binding.tabCard)
                        }
                    })

                } else {
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            activity.log("수수료정보 실패 : $message")
                            ToastUtils.show(activity, activity.errorMessage(message!!))
                            activity.finish()
                        }
                    })
                }
            }
        })
    }
}

package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.activity.zalbenix.charge.ChargeCardFragment
import com.prilavia.bpass.activity.zalbenix.response.FeeInfo
import com.prilavia.bpass.activity.zalbenix.response.RSAInfo
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson

/**
 * Card (PG) charge with the card details typed in: receives the RSA key (getRsaKey), encrypts
 * the card details with it and sends the charge (setCardPayment, PG); success shows the
 * completion dialog.
 *
 * @param cardInfo the card details from the card tab, plain until encrypted here
 * @param amount charge amount without the fee
 * @param fee fee amount
 * @param cardCompany "Y" for a credit card, "N" for a check card
 * @param feeInfo fee info of the chosen card company
 */
class ChargeCardPgListener(
    private val activity: ZalbeNixChargeActivity,
    private val cardInfo: ChargeCardFragment.CardInfo,
    private val amount: Int,
    private val fee: Int,
    private val cardCompany: String,
    private val feeInfo: FeeInfo
) : ZalbeNixListener {

    override fun onResult(code: Int, subCode: Int, message: String?) {
        if (subCode != 0) {
            activity.stopProgressDialog()
            activity.log("RSA 키 요청 실패 : $message")
            activity.runOnUiThread { ToastUtils.show(activity, activity.errorMessage(message!!)) }
            return
        }

        val rsaInfo = Gson().fromJson(message, RSAInfo::class.java)
        cardInfo.encrypt(rsaInfo)

        // Credit cards use storeCode, check cards checkStoreCode, as for the simple card charge.
        val storeCode = if (cardCompany == "Y") feeInfo.storeCode else feeInfo.checkStoreCode
        activity.zalbeNixHce.setCardPayment(
            amount, fee,
            cardInfo.number, cardInfo.validPeriod, cardInfo.password,
            feeInfo.key, feeInfo.storeName,
            "00", "", "N",
            CHARGE_TYPE_PG,
            cardCompany, storeCode, rsaInfo.pubNum
        ) { _: Int, resultCode: Int, result: String? ->
            activity.stopProgressDialog()
            if (resultCode == 0) {
                activity.log("카드 결제 성공")
                activity.runOnUiThread { activity.chargeComplete() }
            } else {
                activity.log("카드 결제 실패 : $result")
                activity.runOnUiThread { ToastUtils.show(activity, activity.errorMessage(result!!)) }
            }
        }
    }

    companion object {
        /** setCardPayment charge type: 0 transit-card company, 1 PG, 2 NICE VAN. */
        private const val CHARGE_TYPE_PG = 1
    }
}

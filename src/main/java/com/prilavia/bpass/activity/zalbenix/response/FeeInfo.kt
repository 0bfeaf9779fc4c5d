/*
 * Holds one fee record that Gson fills from JSON with Korean keys, keeping every scalar as a
 * String, plus a nested list of additional stores. Both the outer record and each AdditionalStore
 * extend BaseFeeInfo, so getInfo can return either one under a single type. The caller says
 * whether the nice-payment path is wanted, and the choice depends only on storeCode against the
 * companion constants and on the additional-store flag.
 */
package com.prilavia.bpass.activity.zalbenix.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeeInfo(
    @SerializedName("가맹점코드"     ) override var storeCode          : String,
    @SerializedName("가맹점명"       ) override var storeName          : String,
    @SerializedName("카드사키값"     ) override var key                : String,
    @SerializedName("이미지"         ) var image                       : String,
    @SerializedName("선불지원여부"   ) var isAvailablePrepaid          : String,
    @SerializedName("선불형수수료타입") override var prepaidFeeType      : String,
    @SerializedName("선불형수수료"   ) override var prepaidFee         : String,
    @SerializedName("선불형수수료금액") var prepaidFeeAmount        : String,
    @SerializedName("선불형결제금액" ) var prepaidChargeAmount      : String,
    @SerializedName("자동충전지원여부") var isAvailableAutoCharge      : String,
    @SerializedName("자동충전수수료타입") var autoChargeFeeType         : String,
    @SerializedName("자동충전수수료" )var autoChargeFee            : String,
    @SerializedName("자동충전수수료금액") var autoChargeFeeAmount      : String,
    @SerializedName("자동충전결제금액") var autoChargeAmount         : String,
    @SerializedName("후불형지원여부" ) var isAvailablePostpaid         : String,
    @SerializedName("후불형가맹점코드") var postpaidStoreCode        : String,
    @SerializedName("후불형수수료타입") var postpaidFeeType           : String,
    @SerializedName("후불형수수료금액") var postpaidFeeAmount         : String,
    @SerializedName("후불형한도금액" ) var postpaidLimitAmount       : String,
    @SerializedName("체크가맹점코드" ) override var checkStoreCode      : String,
    @SerializedName("선불형체크수수료타입") var checkPrepaidFeeType      : String,
    @SerializedName("선불형체크수수료" )var checkPrepaidFee         : String,
    @SerializedName("선불형체크수수료금액") var checkPrepaidFeeAmount   : String,
    @SerializedName("선불형체크결제금액") var checkPrepaidChargeAmount : String,
    @SerializedName("부가가맹점포함여부") var isAdditionalStore       : String,
    @SerializedName("부가가맹점리스트" ) var additionalStoreList         : List<AdditionalStore>
) : BaseFeeInfo(), Serializable {

    companion object {
        /**
         * storeCode is compared with these as exact strings; only the NICE_PAYMENT and SETTLE_CARD
         * constants are used in this class.
         */
        const val STORE_CODE_NICE_PAYMENT = "1022052194"
        const val STORE_CODE_PAY_LETTER = "1022242348"
        const val STORE_CODE_SETTLE_BANK = "1022236081"
        const val STORE_CODE_SETTLE_CARD = "1022235950"
    }

    fun isNicePayment() = storeCode == STORE_CODE_NICE_PAYMENT
    // Only the card constant matches, so a storeCode equal to STORE_CODE_SETTLE_BANK returns
    // false.
    fun isSettlePayment() = storeCode == STORE_CODE_SETTLE_CARD


    // With nicePayment false, a storeCode that is not the card constant, isAdditionalStore "Y" and
    // two entries, the first entry is returned; with "N" the result is null. With nicePayment true
    // the additional stores are never used.
    fun getInfo(nicePayment : Boolean): BaseFeeInfo? {
        if(nicePayment) return if(isNicePayment())this else null
        else{
            if(isSettlePayment())return this
            if(hasAdditionStore())return additionalStoreList[0]
        }
        return null
    }

    // Both checks guard the index 0 read in getInfo, so "Y" with an empty list gives false instead
    // of throwing. The match is case-sensitive.
    fun hasAdditionStore() = (isAdditionalStore == "Y") && additionalStoreList.isNotEmpty()

    // prepaidType is its only field that does not override BaseFeeInfo.
    data class AdditionalStore(
        @SerializedName("가맹점명") override var storeName: String,
        @SerializedName("가맹점코드") override var storeCode: String,
        @SerializedName("체크가맹점코드") override var checkStoreCode: String,
        @SerializedName("카드사키값") override var key: String,
        @SerializedName("선불결제유형코드") var prepaidType : String,
        @SerializedName("선불형수수료") override var prepaidFee: String,
        @SerializedName("선불형수수료타입") override var prepaidFeeType: String,

    ) : BaseFeeInfo(), Serializable
}

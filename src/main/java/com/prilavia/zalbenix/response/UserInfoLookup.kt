/*
 * Holds one user-info lookup response that Gson fills by matching each field to the Korean JSON
 * key in its SerializedName, so the Kotlin property names can change without affecting parsing.
 * Every field is a non-null String, including flags, codes, amounts, fee rates and the date, so
 * callers must parse or compare these text values themselves. The two nested enums turn code
 * strings into constants through their codeOf lookups.
 */
package com.prilavia.zalbenix.response

import com.google.gson.annotations.SerializedName

/**
 * Fields are var, so a parsed response can be edited in place after deserialization.
 */
data class UserInfoLookup(

    @SerializedName("약관동의여부")
    var isAgreeTerms: String,
    @SerializedName("간편결제사용여부")
    var isEasyUsePayment: String,
    @SerializedName("환불처리여부")
    var isRefund: String,
    @SerializedName("캐시비카드번호")
    var cardNumber: String,
    @SerializedName("인증관리번호")
    var authManagementNumber: String,
    @SerializedName("소득공제신청상태코드")
    var isIncomeDeductionStatus: String,
    @SerializedName("할인유형코드")
    var discountType: String,
    @SerializedName("할인유형변경신청가능여부")
    var isChangingDiscountType: String,
    @SerializedName("자동충전설정여부")
    var isAutoCharging: String,
    @SerializedName("자동충전수단")
    var autoChargingWay: String,
    @SerializedName("자동충전가맹점상호명")
    var autoChargingStoreName: String,
    @SerializedName("자동충전가맹점번호")
    var autoChargingStoreNumber: String,
    @SerializedName("자동충전카드사키값")
    var autoChargingCardComKey: String,
    @SerializedName("자동충전수수료구분코드")
    var autoChargingCode: String,
    @SerializedName("자동충전카드사수수료율")
    var autoChargingFee: String,
    @SerializedName("자동충전금액")
    var autoChargingAmount: String,
    @SerializedName("자동충전하한금액")
    var lowerAutoChargeLowerLimitAmount: String,
    @SerializedName("선후불구분코드")
    var isPostpaid: String,
    @SerializedName("후불카드등록여부")
    var isRegPostpaidCard: String,
    @SerializedName("후불등록가맹점상호명")
    var postPaidStoreName: String,
    @SerializedName("후불등록가맹점코드")
    var postPaidStoreCode: String,

    @SerializedName("후불한도금액")
    var postPaidAmount: String,
    @SerializedName("분실도난가입가능여부")
    var isAvailableRegLostService: String,
    @SerializedName("분실도난서비스신청여부")
    var isLostService: String,
    @SerializedName("분실도난신고여부")
    var hasReportLoss: String,
    @SerializedName("분실도난서비스가입신청완료날짜")
    var regDateLostService: String,
    @SerializedName("롯데멤버스등록여부")
    var isLotteMembers: String,
    @SerializedName("수동한도복원가능여부")
    var isRestoreManulLimit: String,
    @SerializedName("모바일단말기소유구분코드")
    var mobileOwnershipCode: String,
    @SerializedName("이벤트이름")
    var eventName: String,
    @SerializedName("자동한도복원가능여부")
    var isAutoLimitRestore: String,
    @SerializedName("오너십")
    var isOwnership: String,
    @SerializedName("선물수신여부")
    var isReceivedGift: String,
    @SerializedName("이벤트리워드발송여부")
    var isSentEventRewards: String,
    @SerializedName("오너십가맹점상호명")
    var ownershipStoreName: String,
    @SerializedName("선물요청수신여부")
    var hasRecvGiftRequest: String,
    @SerializedName("미완료거래존재여부")
    var hasIncompleteTransaction: String,
    @SerializedName("인터넷지불거래진행여부")
    var isProcessInternetTransaction: String

) {

    // Codes run "0" to "4", and two pairs share a description, so the description alone cannot
    // tell TEENAGER_GRADE from TEENAGER or CHILD_GRADE from CHILD.
    enum class DiscountType(var code: String, var description: String) {
        GENERAL("0", "일반"),
        TEENAGER_GRADE("1", "청소년"),
        TEENAGER("2", "청소년"),
        CHILD_GRADE("3", "어린이"),
        CHILD("4", "어린이");

        companion object {

            /**
             * Scans the constants in declaration order and returns the first whose code equals the
             * argument; for example codeOf("3") gives CHILD_GRADE.
             */
            fun codeOf(code: String?): DiscountType? {
                val testTypes: Array<DiscountType> = values()
                testTypes.forEach {
                    if (it.code == code) {
                        return it
                    }
                }
                // Reached for null or any unlisted code, such as "5", so callers must handle a
                // null result.
                return null
            }
        }

    }

    // Its codes overlap DiscountType's ("1" to "4" exist in both), so a caller must know which
    // enum a code belongs to before looking it up.
    enum class WelfareDiscountType(var code: String, var description: String) {
        SENIOR("1", "경로우대"),
        DISABLED("2", "장애인"),
        MERIT("3", "유공자"),
        MUL_CHILD("4", "다자녀"),
        /**
         * Code "9" breaks the sequence of "1" to "4", so codes "5" to "8" have no constant.
         */
        TERMINATE("9", "복지해지");

        companion object {

            /**
             * Same linear lookup as DiscountType.codeOf: codeOf("9") gives TERMINATE, while null,
             * "0" or any other unlisted code gives null.
             */
            fun codeOf(code: String?): WelfareDiscountType? {
                val testTypes: Array<WelfareDiscountType> = values()
                testTypes.forEach {
                    if (it.code == code) {
                        return it
                    }
                }
                return null
            }
        }

    }


}

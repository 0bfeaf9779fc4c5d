/*
 * Gson maps a JSON response into this model: paging values, cshbCrdnoEnc and a nullable list of
 * UseTransaction records, all values kept as strings. Two nested enums pair string codes with
 * constants. TrtOf and TrDvcdOf look up a constant by its code string, such as a record's trt or
 * trDvCd value, and return null when no code matches.
 */
package com.prilavia.zalbenix.response

import com.google.gson.annotations.SerializedName

data class HCEUseTransactionResponse(
    @SerializedName("tPageCnt")
    var tPageCnt: String,
    @SerializedName("serialVersionUID")
    var serialVersionUID: String,
    @SerializedName("pagSz")
    var pagSz: String,
    @SerializedName("cshbCrdnoEnc")
    var cshbCrdnoEnc: String,
    @SerializedName("purseInfoUseList")
    var purseInfoUseList: List<UseTransaction>?
) {
    /**
     * One entry of purseInfoUseList. Amounts and balances arrive as strings, so any arithmetic on
     * them needs parsing first.
     */
    data class UseTransaction(
        @SerializedName("ntEp")
        var ntEp: String,
        @SerializedName("trYn")
        var trYn: String,
        @SerializedName("trDvCd")
        var trDvCd: String,
        @SerializedName("trt")
        var trt: String,
        @SerializedName("pdpmCd")
        var pdpmCd: String,
        @SerializedName("trDtti")
        var trDtti: String,
        @SerializedName("trAmt")
        var trAmt: String,
        @SerializedName("balEvt")
        var balEvt: String,
        @SerializedName("balPre")
        var balPre: String,
        @SerializedName("balPost")
        var balPost: String,
        @SerializedName("gpsLogi")
        var gpsLogi: String,
        @SerializedName("gpsLati")
        var gpsLati: String
    )

    enum class TrtType(var code: String, var description: String) {
        PAY("01", "지불"),
        CHARGE("02", "충전"),
        REFUND("03", "환불"),
        CANCELPAY("04", "충전 취소"),
        CANCELRECENTPAY("40", "직전거래취소");

        companion object {
            /**
             * Linear scan over values() using exact string equality, so "1" does not match PAY's
             * "01" and the result is null.
             */
            fun TrtOf(code: String): TrtType? {
                for (type in values()) {
                    if (type.code == code)
                        return type
                }
                return null
            }
        }
    }

    enum class TrDvCdType(var code: String, var description: String) {
        PAY("01", "지불"),
        CHARGE("02", "충전"),
        REFUND("03", "환불"),
        MANUALLIMITE("19", "수동 한도 복원"),
        AUTOLIMITE("20", "자동 한도 복원"),
        FIRSTLIMITE("32", "최초 한도 복원"),
        POST("8", "후불형 해지");

        companion object {
            /**
             * Same exact-match scan: "19" yields MANUALLIMITE, while "08" does not equal POST's
             * "8" and returns null.
             */
            fun TrDvcdOf(code: String): TrDvCdType? {
                for (type in values()) {
                    if (type.code == code)
                        return type
                }
                return null
            }

        }
    }
}

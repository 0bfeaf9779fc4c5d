/*
 * Holds one Gson-deserialized page of monthly transactions: an Info summary of counts, pages and
 * total amount, plus the page's Transaction rows. Every value stays a String as received, so
 * callers parse numbers and dates themselves.
 */
package com.prilavia.zalbenix.response

import com.google.gson.annotations.SerializedName

/**
 * The list is nullable, so a payload without that key gives null rather than an empty list.
 */
data class MonthlyTransactionResponse(
    @SerializedName("정보")
    var info: Info,
    @SerializedName("목록")
    var list: MutableList<Transaction>?
) {
    data class Info(
        @SerializedName("전체건수")
        var total: String,
        @SerializedName("전체페이지")
        var pages: String,
        @SerializedName("총사용금액")
        var totalAmount: String,
        @SerializedName("현재건수")
        var currentSize: String,
        @SerializedName("현재페이지")
        var currentPage: String
    )

    data class Transaction(
        @SerializedName("사용금액")
        var amount: String,
        @SerializedName("사용일시")
        var useDate: String,
        @SerializedName("구분")
        var type: String,
        @SerializedName("사용처1")
        var to1: String,
        @SerializedName("사용처2")
        var to2: String
    )

    /**
     * Each constant pairs a two-digit code string, 00 through 07, with a display description.
     */
    enum class Type(var code: String, var description: String) {
        ONLY_SUBWAY("00", "지하철"),
        TRAFFIC("01", "교통"),
        OFFLINE_PURCHASE("02", "유통사용"),
        CHARGE("03", "충전"),
        TAXI("04", "택시"),
        ONLINE_PURCHASE("05", "온라인지불"),
        GIFT("06", "선물"),
        REFUND("07", "환불");

        companion object {
            /**
             * Scans UseTransactions.TransactionRequestCode values in declaration order and returns
             * the first whose code equals the argument, or null when none matches.
             */
            fun codeOf(code: String): UseTransactions.TransactionRequestCode? {
                val codes = UseTransactions.TransactionRequestCode.values()
                for (c in codes) {
                    if (c.code == code) {
                        return c
                    }
                }
                return null
            }
        }
    }
}

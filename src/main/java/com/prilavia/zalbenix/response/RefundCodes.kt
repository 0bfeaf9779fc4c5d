/*
 * Gson-deserialized lookup lists: banks as code and name pairs, and refund reasons with their
 * reason codes, each list declared non-null.
 */
package com.prilavia.zalbenix.response

import com.google.gson.annotations.SerializedName

data class RefundCodes (
    @SerializedName("은행코드")
    var banks: List<Bank>,
    @SerializedName("환불코드")
    var refunds: List<Refund>
) {
    data class Bank(
        @SerializedName("은행코드")
        var code: String,
        @SerializedName("은행명")
        var name: String
    )

    data class Refund(
        @SerializedName("환불사유")
        var reason: String,
        @SerializedName("환불사유코드")
        var reasonCode: String
    )
}

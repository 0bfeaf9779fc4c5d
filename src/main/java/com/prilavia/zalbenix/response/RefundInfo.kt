/*
 * Carries refund details deserialized by Gson, with each property bound to the JSON key in its
 * @SerializedName; amounts, flags and dates all stay Strings, so callers parse them.
 */
package com.prilavia.zalbenix.response

import com.google.gson.annotations.SerializedName

data class RefundInfo(
    @SerializedName("환불가능여부")
    var isAvailableRefund: String,
    @SerializedName("환불가능금액")
    var availableRefundAmount: String,
    @SerializedName("환불불가능금액")
    var unavailableRefundAmount: String,
    @SerializedName("환불수수료")
    var refundFee: String,
    @SerializedName("환불받을금액")
    var refundAmount: String,
    @SerializedName("환불불가상태코드")
    var noRefundStatus: String,
    @SerializedName("환불신청일")
    var refundApplyDate: String,
    @SerializedName("환불신청금액")
    var noRefundInfo: String
)

/*
 * Wraps a QR code reply with a numeric status and code, plus an optional message and payload.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class GetQrCodeResponseVo(
    @SerializedName("status")
    var status: Int,
    @SerializedName("code")
    var code: Int,
    @SerializedName("message")
    var message: String?,
    @SerializedName("data")
    var data: QrCodeResponseDataVo?
)

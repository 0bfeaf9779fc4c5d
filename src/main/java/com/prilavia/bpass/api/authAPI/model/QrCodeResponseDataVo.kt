/*
 * QR payload: a nullable code string and a nonce string declared non-null.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class QrCodeResponseDataVo(
    @SerializedName("code")
    var code: String?,
    @SerializedName("nonce")
    var nonce: String
)

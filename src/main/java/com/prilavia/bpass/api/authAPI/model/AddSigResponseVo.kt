package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

/**
 * Response envelope of the DID-auth calls. status is the HTTP-like outcome (200 on success); code
 * carries the detail on errors (e.g. 40901, 40902, 40905, 40907). For GET
 * /didauth/v1/authorize/code, data holds the session code and the nonce to sign; it is null for the
 * other calls. Missing keys read as 0 or null.
 */
data class AddSigResponseVo(
    @SerializedName("status") var status: Int,
    @SerializedName("code") var code: Int,
    @SerializedName("message") var message: String?,
    @SerializedName("data") var data: AuthCodeDataVo?
)

/*
 * Holds a nonce and code pair, both required, read by Gson.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class AuthCodeDataVo(
    @SerializedName("nonce") var nonce: String,
    @SerializedName("code") var code: String
)

/*
 * Holds one JSON response: a list of AuthHistoryVo records plus status, code, message and
 * developer_message.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class AuthHistoryListVo(
    @SerializedName("data") var data: List<AuthHistoryVo>,
    @SerializedName("status") var status: Int,
    @SerializedName("code") var code: Int,
    @SerializedName("message") var message: String,
    @SerializedName("developer_message") var developer_message: String
)

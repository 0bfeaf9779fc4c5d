/*
 * Wraps a config API response: the ConfigDataVo payload plus top-level status, code, message and
 * developer_message.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class ConfigResponseVo(


    @SerializedName("data") var data: ConfigDataVo,
    @SerializedName("status") var status: Int,
    @SerializedName("code") var code: Int,
    @SerializedName("message") var message: String,
    @SerializedName("developer_message") var developer_message: String


)

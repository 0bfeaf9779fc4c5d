package com.prilavia.bpass.api.pushAPI

import com.google.gson.annotations.SerializedName

/**
 * Push server envelope. status is the outcome (200 on success), code the detail on errors (40401 =
 * no message history), data the untyped payload (the message list for GET api/v1/message).
 */
data class PushAPIResponseVo(
    @SerializedName("status")
    var status: Int,
    @SerializedName("code")
    var code: Int,
    @SerializedName("message")
    var message: String?,
    @SerializedName("data")
    var data: List<Any>?
)

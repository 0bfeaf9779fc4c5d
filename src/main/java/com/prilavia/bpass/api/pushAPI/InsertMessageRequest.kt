package com.prilavia.bpass.api.pushAPI

import com.google.gson.annotations.SerializedName

/**
 * Body of POST api/v1/message: a message for the DID's devices with its text, its expiry time in
 * Unix seconds and extra key/value data (e.g. "id" of the VC it concerns).
 */
data class InsertMessageRequest(
    @SerializedName("did")
    var did: String?,
    @SerializedName("msg")
    var msg: String?,
    @SerializedName("expire_at")
    var expireAt: Long,
    @SerializedName("message")
    var message: Map<String, String>?
)

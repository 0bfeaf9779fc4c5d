/*
 * Holds one push message as Gson maps it from JSON keys; read has no annotation, so Gson uses its
 * field name as its key.
 */
package com.prilavia.bpass.api.pushAPI

import com.google.gson.annotations.SerializedName

data class PushListVo(
    @SerializedName("from")
    var from: String,
    @SerializedName("to")
    var to: String,
    @SerializedName("created_at")
    var created_at: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("body")
    var body: String,
    @SerializedName("data")
    var data: Any,

    var read: Boolean
)

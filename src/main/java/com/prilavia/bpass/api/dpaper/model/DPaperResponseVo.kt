/*
 * Holds a response code and its message, read from JSON through the @SerializedName keys.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class DPaperResponseVo(
    @SerializedName("rspnsCode") var rspnsCode : String,
    @SerializedName("rspnsMssage") var rspnsMssage: String
)

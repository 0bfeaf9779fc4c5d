package com.prilavia.bpass.api.coovAPI.model

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped message holding a recipient in "to" and a DataVp payload.
 */
data class CoovChallResponseVo(
    @SerializedName("to")
    var to : String,
    @SerializedName("data")
    var data : DataVp
)

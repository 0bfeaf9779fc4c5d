package com.prilavia.bpass.api.coovAPI.model

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped message pairing a recipient "to" with a challenge Data payload.
 */
data class CoovChallengeDataVo(
    @SerializedName("to")
    var to : String,
    @SerializedName("data")
    var data : Data
)

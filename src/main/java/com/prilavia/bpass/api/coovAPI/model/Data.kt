/*
 * Gson-mapped challenge payload carried inside CoovChallengeDataVo, naming the verifier and the
 * sender.
 */
package com.prilavia.bpass.api.coovAPI.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("challenge")
    var challenge : String,
    @SerializedName("verifierDid")
    var verifierDid : String,
    @SerializedName("from")
    var from : String
)

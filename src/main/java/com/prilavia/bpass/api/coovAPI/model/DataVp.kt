/*
 * Gson-mapped pair of strings read from JSON keys "from" and "vp".
 */
package com.prilavia.bpass.api.coovAPI.model

import com.google.gson.annotations.SerializedName

data class DataVp(
    @SerializedName("from")
    var from: String,
    @SerializedName("vp")
    var vp: String
)

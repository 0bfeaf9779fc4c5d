/*
 * Gson-mapped request body that pairs an optional vp object with a url.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class RequestDataVo(
    @SerializedName("vp")
    var vp: VpDataVo?,
    @SerializedName("url")
    var url: String
)

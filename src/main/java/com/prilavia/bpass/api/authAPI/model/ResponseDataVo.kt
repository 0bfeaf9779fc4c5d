/*
 * Gson-mapped response body that carries a single url string.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class ResponseDataVo(
    @SerializedName("url")
    var url: String
)

/*
 * Gson-mapped description of a service, Serializable so it can be passed whole.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServiceInfoVo (


    @SerializedName("usage")
    var usage: String,
    @SerializedName("short_desc")
    var short_desc: String,
    @SerializedName("type")
    var type: Int,
    @SerializedName("provider")
    var provider: String,
    @SerializedName("guide")
    var guide: String?,
    @SerializedName("inquiry_uri")
    var inquiryUri: String?,
    @SerializedName("inquiry_desc")
    var inquiryDesc: String?
) : Serializable

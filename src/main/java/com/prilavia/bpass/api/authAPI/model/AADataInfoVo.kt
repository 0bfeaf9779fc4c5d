package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "info" object of an attestation (AA): the same texts as a service's [ServiceInfoVo] (usage,
 * short_desc, provider, guide, inquiry link) plus expiry_date, the validity shown before a VC is
 * issued. Every field may be absent and then reads null.
 */
data class AADataInfoVo(
    @SerializedName("usage")
    var usage: String?,
    @SerializedName("short_desc")
    var short_desc: String?,
    @SerializedName("provider")
    var provider: String?,
    @SerializedName("guide")
    var guide: String?,
    @SerializedName("inquiry_uri")
    var inquiryUri: String?,
    @SerializedName("inquiry_desc")
    var inquiryDesc: String?,
    @SerializedName("expiry_date")
    var expiry_date: String?
) : Serializable

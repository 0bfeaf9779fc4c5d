/*
 * Gson fills this from JSON by the SerializedName keys: a URL, PIN, package id, and a response
 * code and message.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class RequestElecDocPresentURLResponse(
    @SerializedName("instPresentnUrl")
    var instPresentnUrl: String?,

    @SerializedName("pinCode")
    var pinCode: String,

    @SerializedName("docPackageId")
    var docPackageId: String,

    @SerializedName("rspnsCode")
    var rspnsCode: String,

    @SerializedName("rspnsMssage")
    var rspnsMssage: String
)

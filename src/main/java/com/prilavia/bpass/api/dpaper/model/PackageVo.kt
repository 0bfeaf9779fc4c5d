/*
 * Gson maps a JSON reply onto docPackageId, docId, a response code and a message, all declared
 * non-null.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class PackageVo(
    @SerializedName("docPackageId")
    var docPackageId: String,
    @SerializedName("docId")
    var docId: String,
    @SerializedName("rspnsCode")
    var rspnsCode: String,
    @SerializedName("rspnsMssage")
    var rspnsMssage: String
)

/*
 * Gson-mapped reply to a package distribution change; packages is nullable, while the response
 * code and message are declared non-null.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class ChangeElecDocPackageDistInfoResponse(
    @SerializedName("packages")
    var packages: ArrayList<PackageVo>?,
    @SerializedName("rspnsCode")
    var rspnsCode: String,
    @SerializedName("rspnsMssage")
    var rspnsMssage: String
)

/*
 * Carries the rspnsCode and rspnsMssage pair plus a DistributionsVo list that is nullable, so
 * Kotlin requires a null check before iterating it.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class DeleteElecDocPackageDistListResponse(
    @SerializedName("distributions") var distributions : ArrayList<DistributionsVo>?,
    @SerializedName("rspnsCode") var rspnsCode: String,
    @SerializedName("rspnsMssage") var rspnsMssage: String
)

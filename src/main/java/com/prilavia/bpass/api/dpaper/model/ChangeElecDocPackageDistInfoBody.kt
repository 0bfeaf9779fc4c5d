package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

//증명서 발급변경
data class ChangeElecDocPackageDistInfoBody(
    @SerializedName("dbxStatsCode")
    var dbxStatsCode: String,
    @SerializedName("docPackageId")
    var docPackageId: String,
    @SerializedName("docIds")
    var docIds: ArrayList<DocIdVo>,
    @SerializedName("presentnEcdwAdres")
    var presentnEcdwAdres: String,
    @SerializedName("receptEcdwAdres")
    var receptEcdwAdres: String,
    @SerializedName("resnMessage") //발급사유
    var resnMessage: String?
)

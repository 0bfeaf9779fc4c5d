/*
 * Gson fills this data class from JSON, binding each property to the identically spelled key in
 * its @SerializedName annotation, and every value, including the dates and codes, stays a String.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Gson creates instances without running this constructor, so a key absent from the JSON leaves
 * its property null despite the non-null type.
 */
data class InquireElecDocInfoResponse(
    @SerializedName("docKndCode")
    var docKndCode: String,
    @SerializedName("docKndNm")
    var docKndNm: String,
    @SerializedName("elcrtMetaInfo")
    var elcrtMetaInfo: String,
    @SerializedName("elcrtReqstMetaInfo")
    var elcrtReqstMetaInfo: String,
    @SerializedName("issuDt")
    var issuDt: String,
    @SerializedName("issuInsttCode")
    var issuInsttCode: String,
    @SerializedName("issuInsttNm")
    var issuInsttNm: String,
    @SerializedName("issuNo")
    var issuNo: String,
    @SerializedName("issuTyCode")
    var issuTyCode: String,
    @SerializedName("applId")
    var applId: String,
    @SerializedName("applsId")
    var applsId: String,
    @SerializedName("rspnsCode")
    var rspnsCode: String,
    @SerializedName("rspnsMssage")
    var rspnsMssage: String
)

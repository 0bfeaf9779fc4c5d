/*
 * Holds one search result record as read from JSON by Gson, with one String property per key and
 * no logic of its own.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class SearchResultVo (
    @SerializedName("ntcnMssage")
    var ntcnMssage: String,

    @SerializedName("ntcnTyCode")
    var ntcnTyCode: String,

    @SerializedName("readDt")
    var readDt: String? ,

    @SerializedName("registDt")
    var registDt: String,

    @SerializedName("adresSeCode")
    var adresSeCode: String,

    @SerializedName("cprEmail")
    var cprEmail: String?,

    @SerializedName("cprFxnum")
    var cprFxnum: String?,

    @SerializedName("cprNm")
    var cprNm: String,

    @SerializedName("cprTelno")
    var cprTelno: String?,

    @SerializedName("chargerNm")
    var chargerNm: String?,

    @SerializedName("deptCode")
    var deptCode: String?,

    @SerializedName("deptNm")
    var deptNm: String?,

    @SerializedName("chargerTelno")
    var chargerTelno: String?,

    @SerializedName("ecdwAdres")
    var ecdwAdres: String,

    @SerializedName("fullInsttNm")
    var fullInsttNm: String,

    @SerializedName("highestInsttCode")
    var highestInsttCode: String,

    @SerializedName("insttFxnum")
    var insttFxnum: String?,

    @SerializedName("insttTelno")
    var insttTelno: String?,

    @SerializedName("lowestInsttNm")
    var lowestInsttNm: String?,

    @SerializedName("odr")
    var odr: String,

    @SerializedName("ord")
    var ord: String?,

    @SerializedName("parentInsttCode")
    var parentInsttCode: String,

    @SerializedName("reprsntInsttCode")
    var reprsntInsttCode: String?,

    @SerializedName("tyLargeCode")
    var tyLargeCode: String?,

    @SerializedName("tyMiddleCode")
    var tyMiddleCode: String?,

    @SerializedName("tySmallCode")
    var tySmallCode: String?
)

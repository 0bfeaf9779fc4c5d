/*
 * Holds String-only transaction fields; without @SerializedName, Gson's default naming matches
 * JSON keys to these exact property names.
 */
package com.prilavia.zalbenix.response

data class TrafficTransaction(
    var sttnCd: String,
    var sttnNm: String,
    var gonfcDvCd: String,
    var gonfcNm: String,
    var usTi: String,
    var usAmt: String,
    var trfMeanCd: String,
    var trfMeanNm: String
)

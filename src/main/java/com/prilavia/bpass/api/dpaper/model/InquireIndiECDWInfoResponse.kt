/*
 * Holds one JSON response with ten string fields, including a response code and message, which
 * Gson binds through their @SerializedName keys.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class InquireIndiECDWInfoResponse(
        @SerializedName("birthDe")
        var birthDe: String,
        @SerializedName("ci")
        var ci: String,
        @SerializedName("email")
        var email: String,
        @SerializedName("moblphonNo")
        var moblphonNo: String,
        @SerializedName("nm")
        var nm: String,
        @SerializedName("ntvfrnrSeCode")
        var ntvfrnrSeCode: String,
        @SerializedName("rspnsCode")
        var rspnsCode: String,
        @SerializedName("rspnsMssage")
        var rspnsMssage: String,
        @SerializedName("sexdstnCode")
        var sexdstnCode: String,
        @SerializedName("useAt")
        var useAt: String
)

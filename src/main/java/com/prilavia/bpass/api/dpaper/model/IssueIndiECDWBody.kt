/*
 * Carries request data that Gson turns into JSON, keyed by each SerializedName value.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Only email may be null, and a default Gson instance leaves a null field out of the output.
 */
data class IssueIndiECDWBody(
    @SerializedName("agrmntAgreAt") var agrmntAgreAt: String,
    @SerializedName("agrmntAgreDe") var agrmntAgreDe: String,
    @SerializedName("birthDe") var birthDe: String,
    @SerializedName("ci") var ci: String,
    @SerializedName("email") var email: String?,
    @SerializedName("moblphonNo") var moblphonNo: String,
    @SerializedName("nm") var nm: String,
    @SerializedName("ntvfrnrSeCode") var ntvfrnrSeCode: String,
    @SerializedName("sexdstnCode") var sexdstnCode: String
)

/*
 * Holds eight strings for a JSON body, each keyed by @SerializedName, so renaming a property keeps
 * its wire key. Only ci is non-null; the other seven accept null.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class ChangeIndiECDWInfoBody(
    @SerializedName("agrmntAgreAt") var agrmntAgreAt : String?,
    @SerializedName("agrmntAgreDe") var agrmntAgreDe: String?,
    @SerializedName("ci") var ci : String,
    @SerializedName("ecdwAdres") var ecdwAdres: String?,
    @SerializedName("deviceId") var deviceId: String?,
    @SerializedName("email") var email : String?,
    @SerializedName("moblphonNo") var moblphonNo: String?,
    @SerializedName("useAt") var useAt: String?
)

/*
 * Pairs code and state strings, which Gson writes and reads under those same JSON keys.
 */
package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

data class VisitorCardAPIPostCertRequestVo(
    @SerializedName("code") var code: String,
    @SerializedName("state") var state: String) {
}

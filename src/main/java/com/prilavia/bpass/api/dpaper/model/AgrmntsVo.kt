/*
 * Holds one agreement record for Gson, with each JSON key matching its property name; only
 * agrmntSeCode is numeric.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class AgrmntsVo(
    @SerializedName("agrmntCn")
    var agrmntCn: String,
    @SerializedName("agrmntDe")
    var agrmntDe: String,
    @SerializedName("agrmntNm")
    var agrmntNm: String,
    @SerializedName("agrmntSeCode")
    var agrmntSeCode: Int
)

/*
 * Gson maps a JSON reply onto a response code, a message and an ecdwAdres declared nullable.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class IssueIndiECDWResponseVo(
    @SerializedName("ecdwAdres")
    var ecdwAdres: String?,
    @SerializedName("rspnsCode")
    var rspnsCode: String,
    @SerializedName("rspnsMssage")
    var rspnsMssage: String
)

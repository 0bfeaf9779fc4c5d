/*
 * Holds a reply object whose properties Gson fills from the JSON keys named in each SerializedName
 * annotation.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Only distributions is declared nullable, and totRow is kept as a string rather than a number.
 */
data class InquireElecDocDistListResponse (

    @SerializedName("distributions")
    var distributions: ArrayList<DistributionsVo>?,

    @SerializedName("rspnsCode")
    var rspnsCode: String,

    @SerializedName("rspnsMssage")
    var rspnsMssage: String,

    @SerializedName("totRow")
    var totRow: String

)

/*
 * Gson maps a response body onto this class: an ArrayList of AgrmntsVo read from "agrmnts", plus
 * the response code and message strings.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class InquireIndiStipAgreeResponse(
    @SerializedName("agrmnts")
    var agrmnts: ArrayList<AgrmntsVo>,
    @SerializedName("rspnsCode")
    var rspnsCode: String,
    @SerializedName("rspnsMssage")
    var rspnsMssage: String
)

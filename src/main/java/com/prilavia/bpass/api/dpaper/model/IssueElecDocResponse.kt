/*
 * Gson fills this class from the response keys docCpcty, docId, rspnsCode and rspnsMssage, and
 * reads every one of them as a non-null String.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class IssueElecDocResponse(
    @SerializedName("docCpcty")
    var docCpcty: String,
    @SerializedName("docId")
    var docId: String,
    @SerializedName("rspnsCode")
    var rspnsCode: String,
    @SerializedName("rspnsMssage")
    var rspnsMssage: String
)

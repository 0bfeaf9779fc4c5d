/*
 * Wraps a list response from JSON: searchResults may be null, while the response code, message and
 * totRow are plain strings.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

/**
 * totRow is a String, so callers must parse it before using it as a number.
 */
data class InquireIndiECDWNotiListResponse(
    @SerializedName("searchResults")
    var searchResults: ArrayList<SearchResultVo>?,
    @SerializedName("rspnsCode")
    var rspnsCode: String,
    @SerializedName("rspnsMssage")
    var rspnsMssage: String,
    @SerializedName("totRow")
    var totRow: String
)

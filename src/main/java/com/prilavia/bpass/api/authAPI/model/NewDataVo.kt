/*
 * Holds the faq, notice and terms values from JSON, each read as a Long.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class NewDataVo(
    @SerializedName("faq")
    var faq: Long,
    @SerializedName("notice")
    var notice: Long,
    @SerializedName("terms")
    var terms: Long
)

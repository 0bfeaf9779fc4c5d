/*
 * Holds one nullable url read from the url JSON key.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class IssuedData(
    @SerializedName("url")
    val url: String?
)

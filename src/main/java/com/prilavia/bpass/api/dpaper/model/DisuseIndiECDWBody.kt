/*
 * Both ci and ecdwAdres are nullable, unlike ChangeIndiECDWInfoBody, where ci is required.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class DisuseIndiECDWBody(
    @SerializedName("ci") var ci : String?,
    @SerializedName("ecdwAdres") var ecdwAdres: String?
)

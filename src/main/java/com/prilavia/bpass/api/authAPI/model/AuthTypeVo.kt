/*
 * Describes one authentication type read by Gson from JSON; implementing Serializable lets
 * instances go through Java object serialization.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * vp and extra are nullable, and terminate defaults to false when built from Kotlin code.
 */
data class AuthTypeVo (


    @SerializedName("code") var code: String,
    @SerializedName("title") var title: String,
    @SerializedName("vp") var vp: String?,
    @SerializedName("deleted") var deleted: Boolean,
    @SerializedName("is_qr") var is_qr: Boolean,
    @SerializedName("extra") var extra: String?,
    @SerializedName("terminate") var terminate: Boolean = false

    ): Serializable

package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

/**
 * JSON body of PUT didauth/v1/signature/{serviceid}/{state}/{code}: the service-key signature of
 * the nonce, the user's DID and, when the service asked for data, the VP as a JWE. Gson leaves out
 * a null vp.
 */
data class AddSigRequestVo(
    @SerializedName("signature") var signature: String?,
    @SerializedName("did") var did: String?,
    @SerializedName("vp") var vp: String?
)

package com.prilavia.bpass.api.pushAPI

import com.google.gson.annotations.SerializedName

/**
 * Body of PUT api/v1/token: binds the Firebase push token to the user's DID.
 */
data class AddTokenVo(
    @SerializedName("did")
    var did: String?,
    @SerializedName("token")
    var token: String?
)

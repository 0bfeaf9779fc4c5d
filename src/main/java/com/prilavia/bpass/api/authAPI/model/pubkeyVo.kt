/*
 * Gson maps a JSON object's "e", "n" and "kty" strings into this holder.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class pubkeyVo(
        @SerializedName("e")var e:String,
        @SerializedName("n") var n: String,
        @SerializedName("kty") var kty: String)

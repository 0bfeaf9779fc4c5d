/*
 * Carries an RSA public key's modulus and exponent as strings, plus pubNum, which Gson maps from
 * JSON fields of the same names.
 */
package com.prilavia.bpass.activity.zalbenix.response

import com.google.gson.annotations.SerializedName

data class RSAInfo(
    @SerializedName("modulus")
    var modulus: String,
    @SerializedName("exponent")
    var exponent: String,
    @SerializedName("pubNum")
    var pubNum: String
)

/*
 * Holds an appid and scheme pair, and is marked Serializable for Java serialization.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IosDataVo(
    @SerializedName("appid")
    var appid: String,

    @SerializedName("scheme")
    var scheme: String
) : Serializable

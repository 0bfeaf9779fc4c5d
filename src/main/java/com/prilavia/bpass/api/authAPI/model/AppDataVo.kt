package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "app" object of a service: how to open it on Android (package), on iOS, or on the web.
 * Any of the three may be absent.
 */
data class AppDataVo(
    @SerializedName("android")
    var android: AndroidDataVo?,
    @SerializedName("ios")
    var ios: IosDataVo?,
    @SerializedName("web")
    var web: WebDataVo?
) : Serializable

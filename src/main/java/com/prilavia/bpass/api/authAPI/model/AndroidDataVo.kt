package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The Android entry of a service's "app" object: the package to launch. Null when absent.
 */
data class AndroidDataVo(
    @SerializedName("package_name")
    var packageName: String?
) : Serializable

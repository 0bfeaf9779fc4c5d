/*
 * Holds the current and minimum version strings parsed from JSON, and exposes each of them as a
 * Long.
 */
package com.prilavia.bpass.api.authAPI.model

import com.prilavia.bpass.activity.SplashActivity
import com.google.gson.annotations.SerializedName

data class DataVo(
    @SerializedName("current")
    var current: String,
    @SerializedName("min")
    var min: String
) {
    /**
     * Recomputed from current on every read, so it follows any later change to current.
     */
    val currentVersion: Long
        get() = SplashActivity.getVersionToInt(current)

    val minVersion: Long
        get() = SplashActivity.getVersionToInt(min)
}

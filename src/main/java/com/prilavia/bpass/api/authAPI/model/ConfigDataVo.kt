/*
 * Groups the config payload's "date" and "version" objects, each parsed into its own type.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class ConfigDataVo (

    @SerializedName("date"    ) var date    : NewDataVo,
    @SerializedName("version" ) var version : VersionDataVo
)

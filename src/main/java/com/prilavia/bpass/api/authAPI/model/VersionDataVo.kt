/*
 * Gson-mapped pair of DataVo values read from the aos and ios keys.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class VersionDataVo(
    @SerializedName("aos")
    var aos: DataVo,
    @SerializedName("ios")
    var ios: DataVo

)

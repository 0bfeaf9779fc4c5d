/*
 * Gson-mapped list of VCDataVo entries stamped with the updated_at string.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class VCDatasVo(
    @SerializedName("updated_at")
    var updataAt: String,
    @SerializedName("list")
    var list: ArrayList<VCDataVo>
)

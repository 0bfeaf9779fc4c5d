/*
 * Data payload of the service list response: an updated_at string plus the parsed service entries.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ServiceInfoListDatasVo(
    @SerializedName("updated_at")
    var updataAt: String,
    @SerializedName("list")
    var list: ArrayList<ServiceInfoDataVo>
)

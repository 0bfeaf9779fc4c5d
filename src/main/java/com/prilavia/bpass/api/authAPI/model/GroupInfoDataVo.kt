/*
 * Carries the list of groups along with the updated_at string from JSON.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class GroupInfoDataVo(
    @SerializedName("updated_at")
    var updataAt: String,

    @SerializedName("list")
    var list: ArrayList<GroupInfo>
)

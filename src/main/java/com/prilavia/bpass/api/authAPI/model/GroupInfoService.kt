/*
 * One service entry of a group, with type and id as strings.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class GroupInfoService(
    @SerializedName("type")
    var type: String,

    @SerializedName("id")
    var id: String
)

/*
 * Describes one group: its id, its title and the list of services attached to it, read from JSON.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class GroupInfo(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String,
    @SerializedName("services")
    var services: ArrayList<GroupInfoService>
)

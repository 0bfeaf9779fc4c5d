/*
 * Wraps a group info reply; unlike the QR code reply, status is a String and code is a nullable
 * String.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class GroupInfoResponse(
    @SerializedName("status")
    var status: String,

    @SerializedName("code")
    var code: String?,

    @SerializedName("message")
    var message: String?,

    @SerializedName("developer_message")
    var developer_message: String?,

    @SerializedName("data")
    var data: GroupInfoDataVo?
)

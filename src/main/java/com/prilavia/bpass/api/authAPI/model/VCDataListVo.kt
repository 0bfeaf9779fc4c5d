/*
 * Gson-mapped response envelope whose data holds a VCDatasVo, alongside status, code, message and
 * developer_message fields.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class VCDataListVo(
    @SerializedName("data")
    var data: VCDatasVo,
    @SerializedName("status")
    var status: Int,
    @SerializedName("code")
    var code : Int,
    @SerializedName("message")
    var message : String,
    @SerializedName("developer_message")
    var developer_message: String
)

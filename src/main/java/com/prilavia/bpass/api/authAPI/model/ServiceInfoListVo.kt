/*
 * Top-level envelope of the service list response: status, code and two message strings, plus the
 * data payload that holds the update time and the service entries.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class ServiceInfoListVo(

    @SerializedName("status") var status: String,
    @SerializedName("code") var code: String,
    @SerializedName("message") var message: String,
    @SerializedName("developer_message") var developer_message: String,
    @SerializedName("data") var data: ServiceInfoListDatasVo

)

/*
 * Wraps a backup reply: an integer result_code, a nested BackupResponseResultVo, and a message.
 */
package com.prilavia.bpass.api.backup

import com.google.gson.annotations.SerializedName

data class BackupResponseVo(
    @SerializedName("result_code") var result_code : Int,
    @SerializedName("result") var result : BackupResponseResultVo,
    @SerializedName("result_message")var resultMessage: String
)

/*
 * Gson maps these four fields to snake_case JSON keys such as "backup_id" and "device_model".
 */
package com.prilavia.bpass.api.backup

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only backupId is nullable, and Gson by default leaves null fields out of the JSON.
 */
data class BackupRequestDataVo (
        @SerializedName("backup_id") var backupId : String?,
        @SerializedName("keystore") var keystore : String,
        @SerializedName("device_model") var deviceModel : String,
        @SerializedName("did") var did : String): Serializable

/*
 * Gson fills these five fields from a JSON object keyed in snake_case.
 */
package com.prilavia.bpass.api.backup

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The property names mix camelCase and snake_case; only the SerializedName annotations decide the
 * JSON keys.
 */
data class BackupResponseResultVo(
        @SerializedName("backup_id") var backupId :String,
        @SerializedName("device_model") var device_model :String,
        @SerializedName("did") var did :String,
        @SerializedName("created_at") var created_at : Long,
        @SerializedName("keystore") var keystore : String) : Serializable

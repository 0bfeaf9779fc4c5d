/*
 * Pairs a backup identifier with its time, both kept as plain strings.
 */
package com.prilavia.bpass.data

data class BackupHistoryDataVo (
    var backupId: String,
    var time : String
)

/*
 * Holds one visit-card history entry, with `type` matching a `ResponseStatusType` name and both
 * times in epoch seconds. The getters turn these fields into display text: dates through
 * `convertDate` and the status into a fixed Korean label.
 */
package com.prilavia.bpass.activity.cityhall.model

import com.prilavia.bpass.activity.cityhall.CityhallVisitCardHistoryActivity

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class VisitCardHistoryVo(
        var type : String,
        var create : Long,
        var finish : Long,
        var id: String)
    : Serializable {

    fun getCreateTime() : String {
        return convertDate(create)
    }

    fun getFinishTime() : String {
        // Active cards have no finish time, so they show "-" and never read `finish`.
        return when(type) {
            CityhallVisitCardHistoryActivity.ResponseStatusType.ACTIVE.toString() -> {
                "-"
            }
            else -> {
                convertDate(finish)
            }
        }
    }

    fun getTypeToKorean() : String {
        // Any type that matches no listed status, including unknown ones, gets the same label as
        // OPEN.
        return when (type) {
            CityhallVisitCardHistoryActivity.ResponseStatusType.OPEN.toString() -> {
                "요청"
            }
            CityhallVisitCardHistoryActivity.ResponseStatusType.ACTIVE.toString() -> {
                "사용중"
            }
            CityhallVisitCardHistoryActivity.ResponseStatusType.EXPIRED.toString() -> {
                "기간 만료"
            }
            CityhallVisitCardHistoryActivity.ResponseStatusType.USER_REVOKE.toString() -> {
                "사용자 삭제"
            }
            CityhallVisitCardHistoryActivity.ResponseStatusType.ADMIN_REVOKE.toString() -> {
                "관리자 삭제"
            }
            else -> { "요청" }
        }
    }

    // time is in seconds
    private fun convertDate(time: Long) : String {
        // Zero means the time is unset, so "-" is shown instead of the 1970 epoch date.
        if (time == 0L) {
            return "-"
        }

        // Seconds become the milliseconds `Date` expects: 60 becomes 60000, which formats as
        // "1970. 1. 1. 00:01" in a UTC zone.
        val temp = Date (time * 1000)
        // Both the output time zone and the locale come from the device defaults.
        val formatter  = SimpleDateFormat("yyyy. M. d. HH:mm", Locale.getDefault())
        return formatter.format(temp)
    }
}

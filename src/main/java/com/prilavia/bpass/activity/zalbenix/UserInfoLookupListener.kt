/*
 * Handles the user-info lookup reply after posting a progress stop: 0 stores the parsed
 * UserInfoLookup then calls checkHCE, -40006 sends the "ci" auth data to updateUserInfoLookup
 * before retrying, and other codes show the error dialog.
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.zalbenix.response.UserInfoLookup
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson

/**
 * 사용자 정보를 조회하는 응답을 처리하는 [ZalbeNixListener]
 */
@SuppressWarnings("WeakerAccess")
internal class UserInfoLookupListener(val activity: ZalbeNixMainActivity) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String) {
        activity.runOnUiThread(UserInfoLookupStopProgress(this))
        when (responseCode) {
            -40006 -> {
                val userAuthData = ZalbeNixBaseActivity.authData(activity, "ci")
                activity.zalbeNixHce.updateUserInfoLookup(userAuthData, UserInfoLookupRetryListener(this))
            }
            0 -> {//사용자 정보 조회 성공
                activity.userInfo = Gson().fromJson(message, UserInfoLookup::class.java)
                // checkHCE runs on the thread that delivered this result, not through
                // runOnUiThread.
                activity.checkHCE()
            }
            else -> {
                activity.runOnUiThread(UserInfoLookupErrorDialog(this, message))
            }
        }
    }
}

/*
 * Handles the reply to a card-issued-status request. It first stops the progress dialog on the UI
 * thread, then branches on responseCode. Code -3 carries a JSON map that leads either to the auth
 * request screen, built from a bundled service description, or to the agreement screen. Codes 4102
 * and 4107 start further lookups or a member sync. Any code not listed is parsed as a
 * ZalbeNixError and shown in a dialog.
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.activity.zalbenix.response.ZalbeNixError
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import java.io.InputStreamReader

/**
 * 카드 발급 여부를 요청하는 [ZalbeNixListener]
 */
@SuppressWarnings("WeakerAccess")
internal class IssuedStatusListener(val activity: ZalbeNixMainActivity) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String) {
        // The progress dialog is stopped before any branch, including the 4101 branch, which does
        // nothing.
        activity.runOnUiThread(CheckIssuedStatusStopProgressRunnable(activity))
        activity.log("getIssuedStatus $message")

        when (responseCode) {
            -3 -> {
                val issuedStatus: Map<String, String> =
                    Gson().fromJson(message, CheckIssuedStatusResponseType().type)
                // If the 신규동의필요여부 key is missing, nothing is launched, even when 약관코드 is present,
                // because the whole check sits inside this let.
                issuedStatus["신규동의필요여부"]?.let { newAgreementRequired ->
                    when {
                        newAgreementRequired.equals("Y", true) -> {

                            // The asset is read and parsed on every such reply; use closes the
                            // reader afterwards.
                            val serviceInfo = InputStreamReader(activity.assets.open("zalbenix/service_info.json")).use { reader ->
                                Gson().fromJson(
                                    reader,
                                    ServiceInfoDataVo::class.java
                                )
                            }
                            // The first auth_type with code "1" is used; the !! throws if the
                            // asset has none.
                            activity.requestDataResultLauncher.launch(
                                ZalbeNixRequestAuthActivity.create(
                                    activity,
                                    serviceInfo,
                                    serviceInfo.auth_type.find { it.code == "1" }!!
                                )
                            )
                        }
                        // Reached only when the flag is not "Y" (compared ignoring case). The
                        // value is split on commas, so "A,B" gives ["A", "B"].
                        issuedStatus["약관코드"] != null -> {
                            val agreeCodes = issuedStatus["약관코드"]!!.split(",").toTypedArray()
                            activity.agreeLicenseResultLauncher.launch(
                                ZalbeNixAgreementActivity.create(
                                    activity,
                                    agreeCodes
                                )
                            )
                        }
                    }
                }
            }
            // 4101 is accepted with no further action.
            4101 -> {
            }
            -6 -> activity.runOnUiThread(CancelWithdrawRunnable(activity, message))
            4102 -> activity.getUserInfoLookup()//사용자 정보를 조회 하는 부분.
            4107 -> {
                // Member info is synced with the stored "ci" auth data; the result goes to
                // CheckIssuedStatusListener.
                val userAuthData = ZalbeNixBaseActivity.authData(activity, "ci")
                activity.zalbeNixHce.membersInfoSyncAll(userAuthData, CheckIssuedStatusListener(activity))
            }
            else -> { //나머지
                // Any other code expects a ZalbeNixError JSON, destructured by position into type,
                // code and message.
                val (errorType, errorCode, errorMessage) = Gson().fromJson(message, ZalbeNixError::class.java)
                // Only the SERVER type with code CBMCM10001 shows the phone-number error; every
                // other error shows its own message.
                if (errorType == "SERVER" && errorCode == "CBMCM10001") {
                    activity.runOnUiThread(PhoneNumberErrorRunnable(activity))
                } else {
                    activity.runOnUiThread(MessageDialogRunnable(activity, errorMessage))
                }
            }
        }
    }
}

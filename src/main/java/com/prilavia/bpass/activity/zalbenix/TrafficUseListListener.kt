package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.util.PrintLog
import com.prilavia.zalbenix.response.TrafficTransaction
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 카드 이용 실적을 요청하는 [ZalbeNixListener]
 */
@SuppressWarnings("WeakerAccess")
internal class TrafficUseListListener(val activity: ZalbeNixMainActivity) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String) {
        // Progress stops first so it ends for both success and failure.
        activity.runOnUiThread(TrafficUseListStopProgress(this))

        PrintLog.e("message = $message")
        when (responseCode) {
            0 -> {
                // The reply object carries the uses in "list"; Gson returns null for a missing
                // one, and the later update then does nothing.
                val trafficTransactionResponse: ArrayList<TrafficTransaction>? =
                    Gson().fromJson(JSONObject(message).optJSONArray("list")?.toString(), TrafficTransactionListType().type)
                activity.runOnUiThread(TrafficUseListUpdate(this, trafficTransactionResponse))
            }
            else -> {
                // On failure the raw message is shown to the user.
                activity.runOnUiThread(TrafficUseListToast(this, message))
            }
        }
    }
}

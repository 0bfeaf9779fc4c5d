/*
 * Handles the card-number reply: code 0 parses the JSON into CardInfo and refreshes the card UI on
 * the main thread; any other code is only logged.
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.zalbenix.response.CardInfo
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson

/**
 * 카드 번호 정보 요청 시 카드 번호를 가져오는 [ZalbeNixListener]
 */
@SuppressWarnings("WeakerAccess")
internal class CardInfoListener(val activity: ZalbeNixMainActivity) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String) {
        when (responseCode) {
            0 -> {
                // Set before the refresh is posted, so setCardUi can read it.
                activity.cardInfo = Gson().fromJson(message, CardInfo::class.java)
                activity.runOnUiThread(CardInfoRefreshRunnable(this))
            }
            else -> {
                activity.log("카드번호 요청 실패 : $message")
            }
        }
    }
}

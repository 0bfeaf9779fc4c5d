package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Result of the first bank-account charge step (setChargeBankWithSettle1): the reply's url and
 * params open the payment page in [ZalbeNixChargeWebViewActivity] through bankResultLauncher.
 */
class ChargeBankListener(private val activity: ZalbeNixChargeActivity) : ZalbeNixListener {

    override fun onResult(code: Int, subCode: Int, message: String?) {
        // Dismissed first so the dialog closes on both success and failure.
        activity.stopProgressDialog()
        // Only subCode 0 counts as success.
        if (subCode == 0) {
            activity.log("간편계좌 요청 성공 : $message")

            val type = object : TypeToken<Map<String, String>>() {}.type
            val result: Map<String, String> = Gson().fromJson(message, type)

            val url = result["url"]
            val params = result["params"]
            // A reply missing url or params launches nothing.
            if (url != null && params != null) {
                activity.runOnUiThread {
                    activity.bankResultLauncher.launch(
                        ZalbeNixChargeWebViewActivity.create(activity, url, params)
                    )
                }
            }
        } else {
            activity.log("간편계좌 요청 실패 : $message")
            activity.runOnUiThread {
                ToastUtils.show(activity, activity.errorMessage(message!!))
            }
        }
    }
}

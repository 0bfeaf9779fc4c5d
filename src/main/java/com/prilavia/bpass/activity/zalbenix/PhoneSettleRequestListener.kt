/*
 * Handles the reply to a phone-payment request. On subCode 0 the message is read as a JSON object
 * of strings, and its url and params open ZalbeNixChargeWebViewActivity through
 * phoneResultLauncher, which receives the final outcome. On any other subCode a toast shows
 * errorMessage(message).
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PhoneSettleRequestListener(private val activity: ZalbeNixChargeActivity) : ZalbeNixListener {

    override fun onResult(code: Int, subCode: Int, message: String?) {
        activity.stopProgressDialog()

        if (subCode == 0) {
            activity.log("휴대폰결제 요청 성공 : $message")

            val type = object : TypeToken<Map<String, String>>() {}.type
            val result = (Gson().fromJson<Any>(message, type)) as Map<String, String>

            val url = result["url"]
            val params = result["params"]
            // Both keys must be present; if either is absent, the method ends after closing the
            // progress dialog, with no page and no toast.
            if (url != null && params != null) {
                activity.phoneResultLauncher.launch(
                    ZalbeNixChargeWebViewActivity.create(
                        activity, url, params
                    )
                )
            }
        } else {
            activity.log("휴대폰결제 요청 실패 : $message")
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    ToastUtils.show(activity, activity.errorMessage(message!!))
                }
            })
        }
    }
}

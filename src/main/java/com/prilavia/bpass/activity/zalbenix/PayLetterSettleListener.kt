package com.prilavia.bpass.activity.zalbenix

import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLDecoder

class PayLetterSettleListener(private val activity: ZalbeNixChargeActivity, private val result: String) : ZalbeNixListener {

    override fun onResult(code: Int, subCode: Int, message: String) {
        activity.stopProgressDialog()
        activity.log("subCode = " + subCode)
        activity.log("message = " + message)
        if (subCode == 0) {            //소액결제 성공
            activity.log("핸드폰 소액결제 성공")

            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    activity.chargeComplete()
                }
            })
        } else {        //소액결제 실패
            activity.log("핸드폰 소액졀제 실패 " + message)

            var errorMsg = activity.errorMessage(message)
            // Fallback: strip the scheme prefix, parse the rest as a JSON object of strings and
            // URL-decode its rspMsg as UTF-8; for example {"rspMsg":"a%20b"} gives "a b".
            if (errorMsg.isNullOrEmpty()) {
                try {
                    var string = result.replace("payletterresult://", "")
                    val type = object : TypeToken<Map<String, String>>() {}.type
                    val result = (Gson().fromJson<Map<String, String>>(string, type))
                    // A missing rspMsg or any parse error lands in the empty catch, so errorMsg
                    // keeps its earlier value.
                    errorMsg = URLDecoder.decode(result.get("rspMsg")!!, "utf-8")
                } catch (e: Exception) {
                }
            }

            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    ToastUtils.show(activity, errorMsg)
                }
            })
        }
    }
}

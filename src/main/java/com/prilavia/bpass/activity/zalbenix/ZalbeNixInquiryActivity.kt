/*
 * Shows a service-center inquiry screen. When the base activity reports a server status with start
 * true, it asks zalbeNixHce for the service center, parses the JSON reply into the phone-number
 * and hours labels, and closes with a toast on failure. The call button dials the loaded number,
 * and the log button runs the APDU log upload on a new thread.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixInquiryBinding
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.JsonObject

class ZalbeNixInquiryActivity : ZalbeNixBaseActivity() {

    lateinit var binding: ActivityZalbeNixInquiryBinding

    /**
     * Only a true start triggers the lookup; false leaves the labels as inflated.
     */
    override fun successServerStatus(start: Boolean) {
        if (start) {
            requestServiceCenter()
        }
    }

    /**
     * 캐시비 서버 점검
     */
    override fun needCheckServerStatus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixInquiryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_context_menu6))


        binding.call.setOnClickListener {
            // Skips dialing while the number label is still empty, for example before the lookup
            // has answered.
            if (binding.callNumber.text.isNotEmpty())
                // ACTION_VIEW with a tel: URI opens the dialer prefilled instead of placing the
                // call.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + binding.callNumber.text)))
        }

        binding.sendLog.setOnClickListener {
            // The upload is started off the main thread, which is why sendErrorLog posts its
            // toasts with runOnUiThread.
            Thread {
                sendErrorLog()
            }.start()
        }

    }

    private fun requestServiceCenter() {
        zalbeNixHce.getServiceCenter(object : ZalbeNixListener {
            override fun onResult(status: Int, result: Int, message: String) {
                // A result of 0 means success, and message then holds a JSON object whose two keys
                // fill the labels; a missing key makes get return null and asString throw.
                if (result == 0) {
                    val json = Gson().fromJson(message, JsonObject::class.java)

                    binding.callNumber.text = json.get("전화번호").asString
                    binding.time.text = json.get("상담시간").asString
                } else {
                    // Any nonzero result shows the converted error text and closes the screen,
                    // since there is nothing to display.
                    ToastUtils.show(this@ZalbeNixInquiryActivity, errorMessage(message))
                    finish()
                }
            }
        })
    }

    fun sendErrorLog() {
        zalbeNixHce.sendApduLog(object : ZalbeNixListener {
            override fun onResult(status: Int, result: Int, message: String) {
                // Both branches post through runOnUiThread, so the toast appears on the UI thread
                // whichever thread delivers the callback.
                if (result == 0) {
                    runOnUiThread {
                        ToastUtils.show(this@ZalbeNixInquiryActivity, message)
                    }
                } else {
                    runOnUiThread {
                        ToastUtils.show(this@ZalbeNixInquiryActivity, errorMessage(message))
                    }
                }
            }
        })
    }
}

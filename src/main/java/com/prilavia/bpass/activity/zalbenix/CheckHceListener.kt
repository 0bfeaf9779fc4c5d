/*
 * Handles a ZalbeNix response carrying a JSON object with isHceDefaultApp. After the progress
 * dialog is stopped, code 0 parses and logs that object. If isHceDefaultApp is true and
 * userInfo.isOwnership is "Y", the flow continues in checkServerStatusAfter. Otherwise the HCE
 * default-app settings screen is launched through defaultHceAppResultLauncher. Other codes toast
 * errorMessage(message).
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Intent
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.JsonObject

class CheckHceListener(
    private val activity: ZalbeNixMainActivity
) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String) {
        activity.runOnUiThread { activity.stopProgressDialog() }
        if (responseCode == 0) {
            val obj = Gson().fromJson(message, JsonObject::class.java)
            activity.log(
                """
                    isHceDefaultApp=${obj["isHceDefaultApp"]} ownership=${activity.userInfo?.isOwnership}
                """.trimIndent()
            )

            val hceAppYn = obj["isHceDefaultApp"]
            // Both conditions are needed: isHceDefaultApp true with isOwnership "N" still opens
            // the settings screen. A null userInfo gives null, which is not "Y", so it opens the
            // settings screen too.
            if (hceAppYn.asBoolean && activity.userInfo?.isOwnership == "Y") {
                // This is called on the listener's thread, not posted to the UI thread.
                activity.checkServerStatusAfter()
            } else {
                activity.runOnUiThread {
                    activity.defaultHceAppResultLauncher.launch(
                        Intent(activity, ZalbeNixSettingHceDefaultAppActivity::class.java)
                    )
                }
            }
        } else {
            // Failures only toast; the activity stays open.
            activity.runOnUiThread { ToastUtils.show(activity, activity.errorMessage(message)) }
        }
    }
}

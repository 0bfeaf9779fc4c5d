/*
 * Runs a gate on each resume: if the subclass asks for it, the activity first checks the Zalbenix
 * server status and then checks whether this app is the default HCE app, and only then calls the
 * subclass's success hook. Work starts on a background thread, and each listener posts its
 * dialogs, toasts and follow-up steps with runOnUiThread. The hook receives true on the first
 * resume and false afterwards. The companion copies four identity claims from an Intent into the
 * "zalbenix" preference file through SecureSharedPreferences, and reads them back.
 */
package com.prilavia.bpass.activity.zalbenix.base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import com.prilavia.android.util.secure.SecureSharedPreferences
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.zalbenix.ZalbeNixMainActivity
import com.prilavia.bpass.activity.zalbenix.response.ZalbeNixError
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.JsonObject

abstract class ZalbeNixBaseActivity : BaseActivity() {
    /**
     * Taken from the application singleton when the activity is constructed, and used by both
     * checks.
     */
    val zalbeNixHce: ZalbenixHceInterface = BPassApplication.getInstance().zalbenixHCE

    companion object {
        const val LOG_TAG = "ZALBENIX"
        const val PREF_KEY_NAME = "name"
        const val PREF_KEY_BIRTH = "birth"
        const val PREF_KEY_GENDER = "gender"
        const val PREF_KEY_CI = "ci"
        const val CLAIM_NAME = "name"
        const val CLAIM_BIRTH = "dateOfBirth"
        const val CLAIM_GENDER = "gender"
        const val CLAIM_CI = "ci"
        private const val PREF_NAME = "zalbenix"

        /**
         * Clears the whole "zalbenix" preference file, not only the four auth keys.
         */
        fun removeAuthData(context: Context) {
            SecureSharedPreferences(
                context,
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            ).edit().clear().apply()
        }

        /**
         * Reads each extra by its CLAIM_* name and stores it under the matching PREF_KEY_* name,
         * so "dateOfBirth" is saved as "birth". Callers of authData must pass the PREF_KEY_*
         * constants, not the claim names.
         */
        fun saveAuthData(context: Context, intent: Intent) {
            SecureSharedPreferences(
                context,
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            ).edit()
                .putString(PREF_KEY_NAME, intent.getStringExtra(CLAIM_NAME))
                .putString(PREF_KEY_BIRTH, intent.getStringExtra(CLAIM_BIRTH))
                .putString(PREF_KEY_GENDER, intent.getStringExtra(CLAIM_GENDER))
                .putString(PREF_KEY_CI, intent.getStringExtra(CLAIM_CI))
                .apply()
        }

        /**
         * Returns null when the key was never saved or has been cleared.
         */
        fun authData(context: Context, key: String): String? {
            return SecureSharedPreferences(
                context,
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            ).getString(key, null)
        }
    }

    abstract fun needCheckServerStatus(): Boolean

    abstract fun successServerStatus(start: Boolean)

    /**
     * Set on the first resume even when no check runs, so only the first resume can ever pass true
     * to successServerStatus.
     */
    private var isCalledFirstCheckServerStatus = false

    override fun onResume() {
        super.onResume()
        if (isCalledFirstCheckServerStatus) {
            if (needCheckServerStatus())
                // The checks run off the main thread, so the listeners below do not assume they
                // are called on the UI thread.
                Thread { checkServerStatus { checkBaseHCE { successServerStatus(false) } } }.start()
        } else {
            if (needCheckServerStatus()) {
                Thread { checkServerStatus { checkBaseHCE { successServerStatus(true) } } }.start()
            }
            isCalledFirstCheckServerStatus = true
        }
    }

    fun log(message: String) {
        var part = message
        // Splits long messages into 3000-character chunks; a 7000-character message logs as 3000,
        // 3000 and 1000.
        while (part.length > 3000) {
            Log.d(LOG_TAG, part.substring(0, 3000))
            part = part.substring(3000)
        }
        Log.d(LOG_TAG, part)
    }

    /**
     * Expects a JSON body that maps onto ZalbeNixError, and returns its msg, which may be null.
     */
    fun errorMessage(message: String): String? {
        val zalbeNixError = Gson().fromJson(message, ZalbeNixError::class.java)
        return zalbeNixError.msg
    }

    protected fun checkServerStatus(successHandler: () -> Unit) {
        showProgressDialog()
        zalbeNixHce.requestServerStatus(object : ZalbeNixListener {
            override fun onResult(resultType: Int, resultCode: Int, message: String) {
                // The progress dialog is dismissed before branching, so every result code closes
                // it.
                runOnUiThread { stopProgressDialog() }
                when (resultCode) {
                    // HCE registration is duplicated
                    -9999 -> {
                        runOnUiThread {
                            // Pressing OK restarts the main activity with 2, while the default-app
                            // failure below passes 1.
                            AlertDialog.Builder(this@ZalbeNixBaseActivity, R.style.MyDialogTheme)
                                .setMessage(R.string.bpass_traffic_error_hce_duplication)
                                .setPositiveButton(
                                    R.string.ok
                                ) { _, _ ->
                                    startActivity(
                                        ZalbeNixMainActivity.recreate(
                                            this@ZalbeNixBaseActivity,
                                            2
                                        )
                                    )
                                }
                                .show()
                        }
                    }
                    0 -> {
                        // Runs on whatever thread the listener is called on. In onResume this is
                        // checkBaseHCE, which posts its own UI work.
                        successHandler()
                    }
                    else -> {
                        runOnUiThread {
                            ToastUtils.show(
                                this@ZalbeNixBaseActivity,
                                errorMessage(message)
                            )
                            // Any other code shows the server's message and closes this activity.
                            finish()
                        }
                    }
                }
            }
        })
    }

    protected fun checkBaseHCE(successHandler: () -> Unit) {
        // Posted to the UI thread because this method is reached from the server-status listener
        // rather than the main thread.
        runOnUiThread { showProgressDialog() }
        zalbeNixHce.isHceDefaultApp(object : ZalbeNixListener {
            override fun onResult(resultType: Int, resultCode: Int, message: String) {
                runOnUiThread { stopProgressDialog() }
                when (resultCode) {
                    0 -> {
                        // On success, the message is JSON with a boolean "isHceDefaultApp" field.
                        val `object` = Gson().fromJson(message, JsonObject::class.java)
                        log("isHceDefaultApp=" + `object`["isHceDefaultApp"])
                        if (`object`["isHceDefaultApp"].asBoolean) {
                            // Unlike checkServerStatus, this method moves the success handler onto
                            // the UI thread.
                            runOnUiThread(successHandler)
                        } else {
                            runOnUiThread {
                                // This dialog cannot be cancelled, so its OK button, which
                                // restarts the main activity with 1, is the only way to dismiss
                                // it.
                                AlertDialog.Builder(this@ZalbeNixBaseActivity)
                                    .setMessage(R.string.bpass_traffic_error_hce_default)
                                    .setPositiveButton(
                                        R.string.ok
                                    ) { _, _ ->
                                        startActivity(
                                            ZalbeNixMainActivity.recreate(
                                                this@ZalbeNixBaseActivity,
                                                1
                                            )
                                        )
                                    }
                                    .setCancelable(false)
                                    .show()
                            }
                        }
                    }

                    else -> {
                        // Unlike a failed server check, this shows the error but leaves the
                        // activity open.
                        runOnUiThread {
                            ToastUtils.show(
                                this@ZalbeNixBaseActivity,
                                errorMessage(message)
                            )
                        }
                    }
                }
            }
        })
    }
}

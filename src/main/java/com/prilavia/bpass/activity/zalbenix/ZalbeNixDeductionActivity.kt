/*
 * Shows the card's deduction registration/cancellation web page in a WebView and closes once the
 * registration state reported by zalbeNixHce changes. At creation, a background thread requests
 * the card info and then the deduction URL for that card number. It loads the URL on the UI thread
 * and stores the current state in deductionState through checkDeduction. The page's JavaScript
 * alerts and confirms become native dialogs. Closing an alert queries the state again and finishes
 * the activity if it differs from deductionState.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixDeductionBinding
import com.prilavia.zalbenix.response.CardInfo
import com.prilavia.zalbenix.response.Deduction
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ZalbeNixDeductionActivity : ZalbeNixBaseActivity() {
    /**
     * Returns false for the base class's server-status hook, and the matching success callback
     * below is left empty.
     */
    override fun needCheckServerStatus(): Boolean {
        return false;
    }
    override fun successServerStatus(start: Boolean) {

    }
    private lateinit var binding: ActivityZalbeNixDeductionBinding

    /**
     * Baseline state recorded by checkDeduction. It starts empty, so if the alert-triggered query
     * returns before the baseline is stored, any non-empty state counts as a change and closes the
     * screen.
     */
    var deductionState = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZalbeNixDeductionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webview.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView the app handles the alert, so the page's script
            // waits until result.confirm() is called.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                log("소득공제 신청/해제 결과 : "+message+" "+url)
                AlertDialog.Builder(this@ZalbeNixDeductionActivity, R.style.MyDialogTheme)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok,object: DialogInterface.OnClickListener{
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                // Confirmed before the re-query so the page's script is released
                                // even if the screen then finishes.
                                result.confirm()

                                showProgressDialog()
                                // The listener may call finish() from this thread or the
                                // listener's own thread, not necessarily the UI thread.
                                Thread {
                                    // Close the screen once the registration state has changed
                                    zalbeNixHce.getCheckDeductionIsReg(object: ZalbeNixListener{
                                        override fun onResult(requestId: Int, resultCode: Int, body: String?) {
                                            stopProgressDialog()
                                            if(resultCode == 0){
                                                // The destructuring declaration takes component1 of
                                                // Deduction, its first declared property, as the
                                                // state string.
                                                var (state) = Gson().fromJson(body, Deduction::class.java)

                                                // For example, a baseline of "A" and a new state of
                                                // "B" close the screen. A repeated "A" keeps it open
                                                // so the user can try again.
                                                if(deductionState != state)
                                                {
                                                    finish()
                                                }
                                            }
                                        }
                                    })
                                }.start()
                            }
                        })
                        .show()
                return true
            }
            // OK and Cancel map to confirm() and cancel(), which become the page's window.confirm
            // result. The nullable result is handled with safe calls.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                log("소득공제 신청/해제 확인 : "+message)

                AlertDialog.Builder(this@ZalbeNixDeductionActivity, R.style.MyDialogTheme)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok,object: DialogInterface.OnClickListener{
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                result?.confirm()
                            }
                        })
                        .setNegativeButton(R.string.cancel,object: DialogInterface.OnClickListener{
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                result?.cancel()
                            }
                        })
                        .show()
                return true
            }
        }
        binding.webview.settings.javaScriptEnabled = true
        // An HTTPS page loaded here will not fetch any HTTP subresources.
        binding.webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // Lets cookies from other domains that the deduction page uses be stored for this WebView.
        cookieManager.setAcceptThirdPartyCookies(binding.webview, true)
        Thread {
            getDeductionUrl()
        }.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView after the activity teardown so its native resources are released.
        binding.webview.destroy()
    }

    /**
     * Called from the getDeductionUrl listener right after loadUrl is posted, so the baseline is
     * taken while the page is still loading.
     */
    fun checkDeduction(){
        showProgressDialog()
        zalbeNixHce.getCheckDeductionIsReg(object: ZalbeNixListener{
            override fun onResult(requestId: Int, resultCode: Int, body: String?) {
                stopProgressDialog()
                if(resultCode == 0){
                    var (state) = Gson().fromJson(body, Deduction::class.java)
                    deductionState = state
                }
            }
        })
    }

    /**
     * Two chained requests: card info supplies the number, and the number gets the URL. Either
     * failure is only logged, leaving the WebView blank with no retry.
     */
    private fun getDeductionUrl(){
        zalbeNixHce.getCardInfo(object: ZalbeNixListener{
            override fun onResult(requestId: Int, resultCode: Int, body: String?) {
                if(resultCode == 0)
                {
                    var number = Gson().fromJson<CardInfo>(body, CardInfo::class.java).number
                    log("소득공제 할 카드 번호 : "+number)

                    showProgressDialog()
                    zalbeNixHce.getDeductionUrl(number, object: ZalbeNixListener{
                        override fun onResult(requestId: Int, resultCode: Int, data: String?) {
                            stopProgressDialog()
                            if(resultCode == 0)
                            {
                                // The response is parsed as a flat string map, and only the "url"
                                // key is read. If it is missing, url!! below throws.
                                var map: Map<String, String> = Gson().fromJson(data, object : TypeToken<Map<String, String>>() {}.type)
                                var url =  map.get("url")
                                log("소득공제 등록/해제 URL : "+url)


                                // The listener runs off the main thread, but WebView calls must
                                // run on the UI thread.
                                runOnUiThread {
                                    binding.webview.loadUrl(url!!)
                                }

                                // Runs without waiting for the page, so the baseline query
                                // overlaps the page load.
                                checkDeduction()
                            }
                            else
                            {
                                log("소득공제 URL 요청 실패 : "+data)
                            }
                        }
                    })
                }
                else
                {
                    log("카드번호 요청 실패 : "+body)
                }
            }
        })
    }
}

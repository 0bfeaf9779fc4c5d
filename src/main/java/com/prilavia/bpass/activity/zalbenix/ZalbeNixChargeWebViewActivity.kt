/*
 * Runs a payment page in a WebView and reports how it ended. The page is opened by POSTing the
 * caller's parameters to a URL. Each navigation is checked against a set of URI patterns.
 * Result-callback URIs are sent back to the caller through setResult and close the screen.
 * App-launch and app-store URIs are handed to other apps, and every other URI loads in the WebView
 * as usual. The caller must build its intent with create, because onCreate finishes with
 * RESULT_CANCELED when either extra is missing. Pressing back asks for confirmation before it
 * closes the screen.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityChargeCardWithSettleBinding

/**
 * Starts only through create, and returns a result to the activity that launched it.
 */
class ZalbeNixChargeWebViewActivity: ZalbeNixBaseActivity() {

    /**
     * The extra keys are private, so create is the only supported way to fill them; INTENT_RESULT
     * is public so the caller can read the returned URI.
     */
    companion object {
        private const val PARAM_URL = "url"
        private const val PARAM_PARAMS = "params"

        const val INTENT_RESULT = "result"

        /**
         * Puts the target URL and the raw POST body into the intent; onCreate reads both back
         * under the same keys.
         */
        fun create(context: Context, url: String, params: String): Intent {
            return Intent(context, ZalbeNixChargeWebViewActivity::class.java).apply {
                putExtra(PARAM_URL, url).putExtra(PARAM_PARAMS, params)
            }
        }
    }

    /**
     * This screen does nothing in this base-class callback.
     */
    override fun successServerStatus(isStart: Boolean) {}

    /**
     * Returns false, so this activity declines the base class's server-status check.
     */
    override fun needCheckServerStatus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityChargeCardWithSettleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras must be present; otherwise the else branch finishes right away with
        // RESULT_CANCELED.
        if (intent.hasExtra(PARAM_URL) && intent.hasExtra(PARAM_PARAMS)) {
            // hasExtra can be true while the stored value is null, so each getStringExtra is still
            // null-checked and cancels the same way.
            val url = intent.getStringExtra(PARAM_URL) ?: return run {
                setResult(RESULT_CANCELED)
                finish()
            }
            val params = intent.getStringExtra(PARAM_PARAMS) ?: return run {
                setResult(RESULT_CANCELED)
                finish()
            }

            // Every navigation inside the page passes through this client; returning true stops
            // the WebView from loading the URI itself.
            binding.webview.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // The whole URI is matched as a plain string, so prefix and substring tests
                    // below are case-sensitive.
                    val uri = request?.url.toString()
                    var result = false
                    // These three prefixes mark the end of payment; the full URI, with any query
                    // carrying the outcome, goes back to the caller unparsed.
                    if (uri.startsWith("settlebankpgsttrst://") || uri.startsWith("settlebankauthrst") || uri.startsWith("payletterresult")) {
                        log("charge_webview 결제 결과 : $uri")
                        // RESULT_OK means only that a result URI arrived; the caller must read
                        // INTENT_RESULT to learn whether the payment itself succeeded.
                        setResult(RESULT_OK, Intent().apply {
                            putExtra(INTENT_RESULT, uri)
                        })
                        finish()
                        result = true
                    } else if (uri.startsWith("market://")) {
                        Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(uri)
                            try {
                                startActivity(this)
                            } catch (e: ActivityNotFoundException) {
                                log("charge_webview store app not found : $uri")
                            }
                        }
                        result = true
                    } else {
                        // intent: URIs are parsed into Android intents rather than loaded as web
                        // pages.
                        if (uri.startsWith("intent:")
                            || uri.startsWith("intent://lottecard")
                            || uri.startsWith("intent://mvaccine")
                        ) {
                            try {
                                val intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                // Clearing component and selector makes the intent resolve by its
                                // action, data and category instead of a class named inside the
                                // URI.
                                intent.component = null
                                intent.selector = null
                                // If the target package has a launch intent, meaning it is
                                // installed and launchable, the parsed intent is started;
                                // otherwise the store listing for that package opens.
                                when {
                                    packageManager.getLaunchIntentForPackage(intent.getPackage()!!).let {
                                        it != null
                                    } -> startActivity(intent)
                                    else -> {
                                        Intent(Intent.ACTION_VIEW).run {
                                            data = Uri.parse("market://details?id=" + intent.getPackage())
                                            startActivity(this)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure in parsing or launching is swallowed here and the
                                // URI is still consumed, so the WebView never tries to load the
                                // intent: URI itself.
                                return true
                            }
                            return true
                        } else if (uri.contains("mpocket.online.ansimclick") ||
                            uri.contains("http://market.android.com") ||
                            uri.contains("vguard") ||
                            uri.contains("droidxantivirus") ||
                            uri.contains("smshinhancardusim://") ||
                            uri.contains("market://") ||
                            uri.contains("v3mobile") ||
                            uri.contains("http://m.ahnlab.com/kr/site/download") ||
                            uri.contains("smhyundaiansimclick://") ||
                            uri.contains("mpocketansimclick://") ||
                            uri.contains("kftc-bankpay://") ||
                            uri.contains("hdcardappcardansimclick://") ||
                            uri.contains("mpocket.online.ansimclick://") ||
                            uri.endsWith(".apk") ||
                            uri.endsWith("ansimclick") ||
                            uri.contains("hanaansim://") ||
                            uri.contains("ahnlabv3mobileplus") ||
                            uri.contains("lottesmartpay") ||
                            uri.contains("lotteappcard") ||
                            uri.contains("shinhan-sr-ansimclick://") ||
                            uri.contains("smshinhanansimclick://") ||
                            uri.contains("smshinhancardusim") ||
                            uri.contains("tel:") ||
                            uri.contains("citimobileapp") ||
                            uri.contains("citispay") ||
                            uri.contains("citicardappkr") ||
                            uri.contains("citicardapp") ||
                            uri.contains("ispmobile") ||
                            uri.contains("kb-acp") ||
                            uri.contains("hdcardappcardansimclick") ||
                            uri.contains("smhyundaiansimclick") ||
                            uri.contains("ansimclickscard") ||
                            uri.contains("ansimclickipcollect") ||
                            uri.contains("vguardstart") ||
                            uri.contains("samsungpay") ||
                            uri.contains("scardcertiapp") ||
                            uri.contains("tswansimclick") ||
                            uri.contains("cloudpay") ||
                            uri.contains("hanamopmoasign") ||
                            uri.contains("hanaansim") ||
                            uri.contains("nonghyupcardansimclick") ||
                            uri.contains("nhappcardansimclick") ||
                            uri.contains("nhallonepayansimclick") ||
                            uri.contains("nhappcash-acp") ||
                            uri.contains("wibeetalk") ||
                            uri.contains("woorimembers") ||
                            uri.contains("PortalCenterWB") ||
                            uri.contains("SmartBank2WB") ||
                            uri.contains("SmartBank2WIB") ||
                            uri.contains("Wooripay") ||
                            uri.contains("uppay") ||

                            // BANKPAY
                            uri.contains("kftc-bankpay") || uri.contains("bankwallet") || uri.contains("kdb-bankpay") || uri.contains("ibk-bankpay") || uri.contains("kb-bankpay") || uri.contains(
                                "keb-bankpay"
                            )
                            || uri.contains("sh-bankpay") || uri.contains("nhb-bankpay") || uri.contains("nh-bankpay") || uri.contains("wr-bankpay") || uri.contains("sc-bankpay") || uri.contains(
                                "s-bankpay"
                            )
                            || uri.contains("ct-bankpay") || uri.contains("dg-bankpay") || uri.contains("bnk-bankpay") || uri.contains("kj-bankpay") || uri.contains("jj-bankpay") || uri.contains(
                                "jb-bankpay"
                            )
                            || uri.contains("kn-bankpay") || uri.contains("kp-bankpay") || uri.contains("cu-bankpay") || uri.contains("mg-bankpay") || uri.contains("kbn-bankpay") || uri.contains(
                                "kkb-bankpay"
                            ) ||

                            // 간편결제
                            uri.contains("kakaotalk") || uri.contains("payco") || uri.contains("lpayapp") || uri.contains("shinsegaeeasypayment") || uri.contains("smilepayapp") || uri.contains("supertoss")
                            || uri.contains("fb") || uri.contains("itms-apps") || uri.contains("daumapps") || uri.contains("naversearchapp") || uri.contains("googlechromes") || uri.contains("market")
                            || uri.contains("upapp://") || uri.contains("mvaccinestart") || uri.contains("droidx3host") || uri.contains("asd") || uri.contains("MW_PUSH") || uri.contains("lottecard")
                            || uri.contains("appcard") || uri.contains("citispayapp") || uri.contains("tel") ||
                            uri.contains(".apk") ||
                            uri.contains("DroidXAntivirus.apk") ||
                            uri.contains("deeplink") ||
                            uri.contains("intmoney://") ||
                            uri.contains("https://market.android.com") ||
                            uri.contains("smartwall://") ||
                            uri.contains("appfree://") ||
                            uri.contains("ansimclick") ||
                            uri.contains("market://details?id=com.shcard.smartpay") ||
                            uri.contains("https://m.ahnlab.com/kr/site/download") ||
                            uri.contains("lgmobile://")) {
                            // For the long list of app schemes and markers above, the URI is
                            // parsed as an intent in the same way, with component and selector
                            // cleared.
                            try {
                                val intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                when {
                                    // Because && binds tighter than ||, the intent starts directly
                                    // when it names no package and is not an http(s) URI, or when
                                    // its package has a launch intent; otherwise the store listing
                                    // for the package opens.
                                    intent.getPackage() == null && !uri.startsWith("http") || packageManager.getLaunchIntentForPackage(intent.getPackage()!!).let {
                                        it != null
                                    } -> startActivity(intent)
                                    else -> {
                                        Intent(Intent.ACTION_VIEW).run {
                                            data = Uri.parse("market://details?id=" + intent.getPackage())
                                            startActivity(this)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Unlike the intent: branch, a failure here returns false, so the
                                // WebView goes on to load the URI itself.
                                return false
                            }
                            // After a launch or store hand-off, the WebView stays on its current
                            // page.
                            return true
                        }
                    }
                    // This is true only after the result or store branches; any unmatched URI
                    // returns false and loads normally inside the WebView.
                    return result
                }
            }

            // The payment page depends on JavaScript. Mixed content is allowed, so http resources
            // embedded in an https page are loaded.
            binding.webview.settings.apply {
                javaScriptEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }

            // CookieManager is process-wide, so accepting cookies here also affects every other
            // WebView in the app.
            val cookieManager = CookieManager.getInstance()
            cookieManager.apply {
                setAcceptCookie(true)
                // Third-party cookies are enabled only for this WebView instance, so frames from
                // other domains on the payment page can keep their sessions.
                setAcceptThirdPartyCookies(binding.webview, true)
            }

            log("charge_webview url: $url")
            log("charge_webview params: $params")

            // The params string is sent as-is as the POST body, encoded as UTF-8 bytes by
            // toByteArray, so the caller must pass it already form-encoded.
            binding.webview.postUrl(url, params.toByteArray())
        } else {
            // Reached when either extra key is absent.
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Back never navigates within the WebView's history; it always asks the user whether to
     * abandon the charge.
     */
    override fun onBackPressed() {
        // Cancel leaves the page open. OK finishes without calling setResult, so the caller gets
        // RESULT_CANCELED, the default result.
        AlertDialog.Builder(this)
            .setMessage(R.string.bpass_traffic_charge_cancel)
            .setNegativeButton(R.string.cancel) { _, _ ->

            }
            .setPositiveButton(R.string.ok) { _, _ ->
                finish()
            }
            .setCancelable(false)
            .show()
    }
}

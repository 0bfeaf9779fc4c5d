/*
 * Renders one term passed in by create: create stores the HTML under a private extra key, and
 * onCreate reads it back into a WebView under a toolbar titled with the service-policy string.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixAgreementDetailBinding

/**
 * Shows the full text (HTML) of one transit-card term.
 */
class ZalbeNixAgreementDetailActivity : ZalbeNixBaseActivity() {

    companion object {
        /**
         * Both create and onCreate use this key, so the extra written and the extra read always
         * match.
         */
        private const val PARAM_CONTENT_TEXT = "content_text"

        /** Opens the detail screen for a term whose text is [contentText]. */
        fun create(context: Context, contentText: String): Intent {
            return Intent(context, ZalbeNixAgreementDetailActivity::class.java).apply {
                putExtra(PARAM_CONTENT_TEXT, contentText)
            }
        }
    }

    override fun needCheckServerStatus(): Boolean {
        return false
    }

    override fun successServerStatus(start: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityZalbeNixAgreementDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.service_policy))

        // Without the extra, the WebView gets an empty document instead of failing on null.
        val contentText = intent.getStringExtra(PARAM_CONTENT_TEXT) ?: ""
        // With null base and history URLs, the page loads with about:blank as its base.
        binding.webView.loadDataWithBaseURL(null, contentText, "text/html", "utf-8", null)
    }
}

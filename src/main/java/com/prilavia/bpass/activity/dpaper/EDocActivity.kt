package com.prilavia.bpass.activity.dpaper

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityEdocBinding
import com.prilavia.bpass.util.PrintLog

/**
 * Viewer of one electronic document. The "url" extra is the document's view URL (viewUrl of
 * viewElecDocGet), loaded in the WebView with scripts on, as the document viewer page needs them.
 */
class EDocActivity : BaseActivity() {

    private lateinit var binding: ActivityEdocBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEdocBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(binding.toolbar, getString(R.string.dpaper_elec_certi), true)

        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
        }
        // Pages the document opens stay in this screen.
        binding.webView.webViewClient = WebViewClient()

        val url = intent.getStringExtra("url")
        PrintLog.e("document url = $url")
        // A missing url leaves the page blank.
        if (url != null) {
            binding.webView.loadUrl(url)
        }
    }

    /**
     * Back first steps back through the pages opened in the viewer.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}

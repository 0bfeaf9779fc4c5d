/*
 * Shows a web page in a WebView under a toolbar, set up entirely from the launching Intent. create
 * puts the title, back-close flag and toolbar colour into extras and the page address into the
 * Intent data, and onCreate reads the same keys back, so both must use the shared constants.
 * Server status checking is turned off for this screen.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixUsageWebBinding

class ZalbeNixUsageWebActivity : ZalbeNixBaseActivity() {
    companion object {
        private const val PARAM_TITLE = "title"
        private const val PARAM_ACTION_BAR_COLOR = "action_color"
        private const val PARAM_BACK_CLOSE = "back_close"

        /**
         * A colour of 0, the default, means no colour: onCreate skips the toolbar background and
         * status bar change when it reads 0.
         */
        fun create(
            context: Context,
            title: String,
            uri: Uri,
            backClose: Boolean = true,
            actionBarColorInt: Int = 0
        ) =
            Intent(context, ZalbeNixUsageWebActivity::class.java)
                .putExtra(PARAM_TITLE, title)
                .putExtra(PARAM_BACK_CLOSE, backClose)
                .putExtra(PARAM_ACTION_BAR_COLOR, actionBarColorInt)
                .setData(
                    uri
                )

    }

    override fun needCheckServerStatus(): Boolean {
        return false
    }

    override fun successServerStatus(start: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityZalbeNixUsageWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val title = intent.getStringExtra(PARAM_TITLE)

        setActionBar(binding.toolbar, title)
        // The value goes to setBackgroundResource, so it is used as a resource id, and the same id
        // is passed to updateStatusBarColor.
        intent.getIntExtra(PARAM_ACTION_BAR_COLOR, 0).let {
            if (it != 0) {
                binding.toolbar.appbar.setBackgroundResource(it)
                BaseActivity.updateStatusBarColor(this, it)
            }
        }
        // A missing extra defaults to true, matching the create default, so the close icon shows
        // unless false was passed.
        if (intent.getBooleanExtra(PARAM_BACK_CLOSE, true)) {
            setBackButton(R.drawable.close_black)
        }

        if (intent.data == null) {
            finish()
        }

        with(binding.webView.settings) {
            javaScriptEnabled = true
        }

        binding.webView.loadUrl(intent.data.toString())
    }
}

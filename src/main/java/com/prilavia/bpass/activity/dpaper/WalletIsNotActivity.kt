/*
 * Shows a full-screen notice with its status bar tinted to dpaper_empty_color, a close button that
 * finishes it and a button that opens WalletAgreementActivity on top without finishing it,
 * publishing itself in the companion's activity field while alive.
 */
package com.prilavia.bpass.activity.dpaper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityWalletIsNotBinding

class WalletIsNotActivity : BaseActivity() {

    private lateinit var binding: ActivityWalletIsNotBinding

    companion object{
        /**
         * Set in onCreate to the latest instance; null before one is created and after it is destroyed.
         */
        @JvmField
        var activity: Activity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletIsNotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateStatusBarColor()
        activity = this@WalletIsNotActivity

        binding.closeBtn.setOnClickListener {
            finish()
        }

        binding.button.setOnClickListener {
            val intent = Intent(this@WalletIsNotActivity,WalletAgreementActivity::class.java)
            startActivity(intent)
        }

    }

    override fun onDestroy() {
        // Cleared only when it still refers to this instance, so a newer instance stored by its
        // own onCreate is kept.
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }

    private fun updateStatusBarColor(){
        val window = window
        // statusBarColor only takes effect while the window draws the system bar backgrounds, so
        // this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this,R.color.dpaper_empty_color)
    }
}

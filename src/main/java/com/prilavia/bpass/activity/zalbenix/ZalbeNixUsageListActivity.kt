/*
 * Shows a menu of usage guides. menu2 opens ZalbeNixPlaceInfoActivity, and every other row opens
 * ZalbeNixUsageWebActivity with its own label as the title and a fixed guide page. The screen asks
 * for no server status check, and successServerStatus does nothing.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixUsageListBinding

class ZalbeNixUsageListActivity : ZalbeNixBaseActivity() {

    /**
     * Answers false, unlike the unregister screen.
     */
    override fun needCheckServerStatus(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityZalbeNixUsageListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_context_menu5))

        // Only this row passes a background colour resource to ZalbeNixUsageWebActivity.create, so
        // it cannot go through startUsageWeb.
        binding.menu1.setOnClickListener {
            startActivity(
                ZalbeNixUsageWebActivity.create(
                    this@ZalbeNixUsageListActivity,
                    binding.menu1.text.toString(),
                    Uri.parse("https://static.service.example/services/zalbenix/guide.html"),
                    false,
                    R.color.zalbenix_card_register_background
                )
            )
        }

        binding.menu2.setOnClickListener {
            startActivity(
                Intent(this@ZalbeNixUsageListActivity, ZalbeNixPlaceInfoActivity::class.java)
            )
        }

        // Each title is read from the row's label at click time, so the page title matches the
        // text shown in the layout.
        binding.menu3.setOnClickListener { startUsageWeb(binding.menu3.text, "https://static.service.example/services/zalbenix/wifi-guide.html") }
        binding.menu4.setOnClickListener { startUsageWeb(binding.menu4.text, "https://static.service.example/services/zalbenix/nfc-guide.html") }
        binding.menu5.setOnClickListener { startUsageWeb(binding.menu5.text, "https://static.service.example/services/zalbenix/data-save-guide.html") }
        binding.menu6.setOnClickListener { startUsageWeb(binding.menu6.text, "https://static.service.example/services/zalbenix/paymentset-guide.html") }
    }

    /**
     * Builds the web screen with the fourth argument false and no colour resource.
     */
    private fun startUsageWeb(title: CharSequence, url: String) {
        startActivity(
            ZalbeNixUsageWebActivity.create(
                this@ZalbeNixUsageListActivity,
                title.toString(),
                Uri.parse(url),
                false
            )
        )
    }

    /**
     * Left empty because this screen never asks for the status check.
     */
    override fun successServerStatus(start: Boolean) {

    }
}

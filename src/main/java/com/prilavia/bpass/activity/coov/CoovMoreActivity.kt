/*
 * Builds a screen with two entries that each open LicenseWebViewActivity, passing a title string
 * resource, a URL read from string resources and a boolean flag. The layout is inflated through
 * view binding before the toolbar is set up, because the toolbar comes from that binding.
 */
package com.prilavia.bpass.activity.coov

import android.os.Bundle

import com.prilavia.bpass.R
import com.prilavia.bpass.activity.LicenseWebViewActivity
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityCoovMoreBinding

class CoovMoreActivity : BaseActivity() {
    private lateinit var binding: ActivityCoovMoreBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoovMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.setActionBarLargeTitle(binding.toolbar, getString(R.string.bpass_coov_more_title),true)
        setActionBarEnableUnderLine(binding.toolbar)

        // The first entry opens the usage URL with the first description as its title and passes
        // false as the last argument.
        binding.more1.setOnClickListener {
            val intent = LicenseWebViewActivity.create(
                this,
                R.string.bpass_coov_more_desc1,
                getString(R.string.bpass_coov_more_usage_url),
                false
            )
            startActivity(intent)
        }

        // The second entry is built the same way but with the terms URL, the second description,
        // and true as the last argument.
        binding.more2.setOnClickListener {
            val intent = LicenseWebViewActivity.create(
                this,
                R.string.bpass_coov_more_desc2,
                getString(R.string.bpass_coov_more_terms_url),
                true
            )
            startActivity(intent)
        }
    }
}

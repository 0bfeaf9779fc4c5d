/*
 * Shows a static how-to screen with a toolbar titled from dpaper_howto_title and nothing else
 * wired up.
 */
package com.prilavia.bpass.activity.dpaper

import android.os.Bundle
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityWalletHowtoBinding

class WalletIsHowtoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding stays local since no view is touched after setup.
        val binding = ActivityWalletHowtoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(binding.toolbar,getString(R.string.dpaper_howto_title), true)
    }
}

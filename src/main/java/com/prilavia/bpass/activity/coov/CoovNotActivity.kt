/*
 * Shows a full screen with its own status bar color. The close button finishes the screen, and the
 * other button starts CoovAgreementActivity on top of it. Each created instance records itself in
 * a companion field.
 */
package com.prilavia.bpass.activity.coov

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityCoovIsNotBinding

/***
 *  쿠브에 등록되지 않았을 때 보여주는 화면. 버튼을 누르면 동의 화면으로 이동한다.
 */

class CoovNotActivity : BaseActivity() {
    private lateinit var binding: ActivityCoovIsNotBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoovIsNotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateStatusBarColor()
        // This must run in onCreate, before any other code reads the companion field; otherwise
        // the lateinit access throws.
        activity = this
        binding.closeBtn.setOnClickListener { finish() }
        binding.button.setOnClickListener {
            startActivity(Intent(this, CoovAgreementActivity::class.java))
        }

    }

    private fun updateStatusBarColor() {
        window.apply {
            // Without this flag the window does not draw the status bar background, so the
            // statusBarColor set next would have no effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@CoovNotActivity, R.color.dpaper_empty_color)
        }
    }

    companion object{
        /**
         * Holds whichever instance ran onCreate last, since each new instance overwrites it.
         */
        lateinit var activity: Activity
    }
}

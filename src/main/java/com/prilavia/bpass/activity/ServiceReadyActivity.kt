/*
 * Shows a one-time ready screen that leads to MainActivity, unless a pending "requested_auth" flag
 * is present, in which case it consumes the flag and closes without showing anything.
 */
package com.prilavia.bpass.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityServiceReadyBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.OnSingleClickListener

class ServiceReadyActivity : BaseActivity() {
    private lateinit var binding: ActivityServiceReadyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is removed as it is read, so only the next launch after it is set skips the
        // screen.
        if(KeepinPreference.getInstance(this).getBooleanValue("requested_auth", false)) {
            KeepinPreference.getInstance(this).removeKey("requested_auth")
            finish()
        } else {
            KeepinPreference.getInstance(this).setValue("service_ready_pass", true)
            // binding is initialized only in this branch, which is also the only one that calls
            // init.
            binding = ActivityServiceReadyBinding.inflate(layoutInflater)
            setContentView(binding.root)
            init()
        }
    }

    /**
     * Left empty so the back key is ignored; only the OK button leaves this screen.
     */
    override fun onBackPressed() {

    }

    private fun init() {
        binding.okBtn.setOnClickListener(object: OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                startMainActivity()
            }
        })
    }

    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}

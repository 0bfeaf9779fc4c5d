/*
 * Offers a choice between registering and restoring from a backup. Register goes to mobile
 * authentication when KeyManager already holds a DID for this context and to the terms screen
 * otherwise, finishing this screen in both cases. Restore opens the backup ID input and keeps this
 * screen underneath. A static companion field exposes the current instance to other code.
 */
package com.prilavia.bpass.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prilavia.bpass.activity.backup.InputBackupIdActivity
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.verification.AuthMobileActivity
import com.prilavia.bpass.databinding.ActivitySelectServiceBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.metadium.core.crypto.KeyManager

class SelectServiceActivity : BaseActivity() {
    private lateinit var binding: ActivitySelectServiceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Static handle to the latest instance, replaced on every create. It is cleared when this
        // screen is destroyed.
        activity = this
        init()
    }

    override fun onDestroy() {
        // Checked by identity so that destroying an older instance does not clear the reference
        // set by a newer one.
        if (activity === this) activity = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }

    private fun init() {
        binding.registerBtn.setOnClickListener(object: OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if(KeyManager.getInstance().getDid(this@SelectServiceActivity) != null)
                    startMobileAuthActivity()
                else
                    startTncActivity()
            }
        })

        binding.restoreBtn.setOnClickListener(object: OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                startRestoreActivity()
            }
        })


    }

    private fun startTncActivity() {
        startActivity(Intent(this, TncActivity::class.java))
        finish()
    }

    private fun startMobileAuthActivity() {
        startActivity(AuthMobileActivity.create(this, false))
        finish()
    }

    /**
     * Unlike the register paths this does not finish, so backing out of restore returns here.
     */
    private fun startRestoreActivity() {
        startActivity(InputBackupIdActivity.createRestore(this))
    }


    companion object {
        @JvmStatic
        var activity: Activity? = null
    }
}

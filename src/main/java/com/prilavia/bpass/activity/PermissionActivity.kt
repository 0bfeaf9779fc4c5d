/*
 * Shows a permission information screen whose OK button records "permission_pass", returns
 * RESULT_OK to the caller and closes; pressing back instead goes through finishAffinity.
 */
package com.prilavia.bpass.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityPermissionBinding
import com.prilavia.bpass.util.KeepinPreference

class PermissionActivity : BaseActivity() {
    private lateinit var binding: ActivityPermissionBinding

    private lateinit var preference: KeepinPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(
            binding.toolbar,
            getString(R.string.bpass_permission_info),
            false
        )
        preference = KeepinPreference.getInstance(this)
        setUi()
    }

    private fun setUi() {
        binding.ok.setOnClickListener {
            preference.setValue("permission_pass",true)
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        // Back sets no result; finishAffinity closes this screen and those below it in the task
        // that share its affinity, so leaving without OK ends that whole flow.
        finishAffinity()
    }

    companion object {
        @JvmStatic
        fun create(context: Context): Intent {
            return Intent(context, PermissionActivity::class.java)
        }
    }
}

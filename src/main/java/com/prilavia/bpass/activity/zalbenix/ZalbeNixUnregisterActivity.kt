/*
 * Lets the user withdraw from membership. Checking the agreement box enables the next button,
 * which opens ZalbeNixRefundActivity for a result. On RESULT_OK a confirmation dialog appears, and
 * confirming runs withdraw on a new thread. withdraw shows a progress dialog and calls
 * zalbeNixHce.unRegMember; the listener stops the progress dialog, then either shows an error
 * toast or removes auth data and returns to MainActivity. The listener posts all UI work through
 * runOnUiThread.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.MainActivity
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixUnregisterBinding
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener

class ZalbeNixUnregisterActivity : ZalbeNixBaseActivity() {
    lateinit var binding: ActivityZalbeNixUnregisterBinding

    /**
     * RESULT_OK leads to the confirmation dialog and 1281 closes this screen; any other code,
     * including a cancelled refund screen, leaves the user here.
     */
    private val refundResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                AlertDialog.Builder(this@ZalbeNixUnregisterActivity, R.style.MyDialogTheme)
                    .setMessage(R.string.bapss_traffic_unreg_popup)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        Thread {
                            withdraw()
                        }.start()
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        finish()
                    }
                    .setCancelable(false)
                    .show()
            }
            1281 -> {
                finish()
            }
        }
    }

    /**
     * Answers true, whereas the usage list screen answers false.
     */
    override fun needCheckServerStatus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZalbeNixUnregisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_context_menu7))

        // Next follows the checkbox, so the refund screen can only be opened while the agreement
        // is checked.
        binding.agree.setOnCheckedChangeListener { _, checked ->
            binding.next.isEnabled = checked
        }

        binding.next.setOnClickListener {
            refundResultLauncher.launch(Intent(this@ZalbeNixUnregisterActivity, ZalbeNixRefundActivity::class.java))
        }
    }

    private fun withdraw() {
        runOnUiThread { showProgressDialog() }

        zalbeNixHce.unRegMember("1", object: ZalbeNixListener {
            override fun onResult(
                id: Int,
                errorCode: Int,
                message: String?
            ) {
                runOnUiThread { stopProgressDialog() }
                // A nonzero errorCode counts as failure, and the message is passed through
                // errorMessage before being shown.
                if (errorCode != 0) {
                    runOnUiThread {
                        ToastUtils.show(
                            this@ZalbeNixUnregisterActivity,
                            errorMessage(message!!)
                        )
                    }
                } else {
                    // Auth data is removed on the listener's thread and only after a successful
                    // unregistration, before the UI is touched.
                    removeAuthData(this@ZalbeNixUnregisterActivity)
                    runOnUiThread {
                        ToastUtils.show(
                            this@ZalbeNixUnregisterActivity,
                            R.string.bpass_traffic_unreg_complete
                        )
                        val intent = Intent(
                            this@ZalbeNixUnregisterActivity,
                            MainActivity::class.java
                        ).apply {
                            // CLEAR_TOP removes the activities above an existing MainActivity,
                            // including this one, and SINGLE_TOP delivers the intent to that
                            // instance instead of creating a new one.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * Nothing further is done after a successful server status check.
     */
    override fun successServerStatus(start: Boolean) {

    }
}

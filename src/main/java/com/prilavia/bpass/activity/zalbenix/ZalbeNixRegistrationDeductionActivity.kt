/*
 * Asks whether to register a deduction, and is opened by the registration screen after a
 * RESULT_OK. The ok button opens the deduction screen for a result, and cancel goes straight on.
 * Either way this screen finishes and starts ZalbeNixMainActivity.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixRegisterDeductionBinding

class ZalbeNixRegistrationDeductionActivity : ZalbeNixBaseActivity() {
    lateinit var binding: ActivityZalbeNixRegisterDeductionBinding

    override fun needCheckServerStatus(): Boolean {
        return false
    }

    override fun successServerStatus(start: Boolean) {}

    /**
     * The result code is never read, so finishing or cancelling the deduction screen both lead to
     * the main screen.
     */
    private val deductionResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        finish()
        startActivity(Intent(this, ZalbeNixMainActivity::class.java))
    }

    /**
     * The empty body ignores back, so only cancel or ok leave this screen.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixRegisterDeductionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cancel.setOnClickListener {
            finish()
            startActivity(Intent(this, ZalbeNixMainActivity::class.java))
        }

        binding.ok.setOnClickListener {
            deductionResultLauncher.launch(Intent(this, ZalbeNixDeductionActivity::class.java))
        }
    }
}

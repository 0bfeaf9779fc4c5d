/*
 * Shows the registration prompt and routes on the result of the discount-type screen that the
 * register button opens. RESULT_OK moves on to deduction registration, while cancelling there or
 * tapping close clears auth data through removeAuthData and ends this screen.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixRegistrationBinding

class ZalbeNixRegistrationActivity : ZalbeNixBaseActivity() {
    lateinit var binding: ActivityZalbeNixRegistrationBinding

    /**
     * Any other result code matches no branch, so this screen stays open and the auth data is
     * kept.
     */
    private val registerResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when(result.resultCode) {
            Activity.RESULT_OK -> {
                finish()
                startActivity(Intent(this, ZalbeNixRegistrationDeductionActivity::class.java))
            }
            Activity.RESULT_CANCELED -> {
                removeAuthData(this@ZalbeNixRegistrationActivity)
                finish()
            }
        }
    }

    /**
     * The empty body makes the back button do nothing here, so only close or a result leaves this
     * screen.
     */
    override fun onBackPressed() {
    }

    /**
     * This answers false, and the successServerStatus callback below is left empty to match.
     */
    override fun needCheckServerStatus(): Boolean {
        return false
    }

    override fun successServerStatus(start: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.close.setOnClickListener {
            removeAuthData(this@ZalbeNixRegistrationActivity)
            finish()
        }

        binding.register.setOnClickListener {
            registerResultLauncher.launch(Intent(this, ZalbeNixChangeDiscountTypeActivity::class.java))
        }

        // This sets the status bar colour to the light hex value given here.
        updateStatusBarColor(this@ZalbeNixRegistrationActivity, "#fdfcf5")
    }
}

/*
 * Shows an authorization request screen and reports the user's decision back to the launching
 * activity through the activity result. onCreate inflates the layout and runs setUI once, which
 * fills the time, purpose and data labels, checks a stored credential and wires the two buttons.
 * When the credential is missing or expired, an info dialog appears and the confirm button stays
 * disabled, so only cancel or back can close the screen. Confirming launches PIN verification, and
 * onActivityResult turns its outcome into RESULT_OK or RESULT_CANCELED before finishing.
 */
package com.prilavia.bpass.activity.dpaper

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.pincode.VerifyPinActivity
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityRequestAuthBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.util.PrintLog
import com.metadium.vc.VerifiableCredential
import com.metadium.vc.VerifiableSignedJWT
import com.nimbusds.jwt.SignedJWT
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WalletRequestAuthActivity : BaseActivity() {

    private lateinit var binding: ActivityRequestAuthBinding

    companion object {
        /**
         * Tags the PIN verification launch so onActivityResult can tell its reply apart from other
         * results.
         */
        private const val REQUEST_CODE_PIN_VERIFY = 257
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityRequestAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBarLargeTitle(binding.toolbar, getString(R.string.request_auth_title), false)

        updateData()
    }

    private fun updateData() {
        setUI()
    }

    private fun setUI() {
        setTime()
        setAuthType()
        setAuthData()

        // The labels are filled before this check, so they still show when the confirm button ends
        // up disabled.
        if (!checkVcData()) {
            authInfoDialogShow()
            binding.okBtn.isEnabled = false
        }

        binding.organizationTv.text = getString(R.string.dpaper_auth_organization)

        binding.cancelBtn.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Cancel reuses the back handling, so both paths report RESULT_CANCELED.
                onBackPressed()
            }
        })
        binding.okBtn.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                startActivityForResult(
                    VerifyPinActivity.verifyTo(
                        this@WalletRequestAuthActivity,
                        getString(R.string.request_auth_pin_title)
                    ), REQUEST_CODE_PIN_VERIFY
                )
            }
        })
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes go straight to the base class without finishing this
        // screen.
        if (requestCode == REQUEST_CODE_PIN_VERIFY) {
            if (resultCode == Activity.RESULT_OK) {
                PrintLog.e("REQUEST_CODE_PIN_VERIFY")
                setResult(Activity.RESULT_OK)
            } else {
                // Any reply other than RESULT_OK from the PIN screen, including the user backing
                // out of it, reports cancellation.
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns false for a null or empty stored string without parsing it; otherwise returns true
     * unless an expiration date is present and not later than the current epoch milliseconds.
     */
    private fun checkVcData(): Boolean {
        val vc =
            ServiceDataSet.getInstance().getVcByNameAndTypeOfAA("mobile", "CiCredential")
        if (vc.isNullOrEmpty()) {
            return false
        }

        val vcJwt = SignedJWT.parse(vc)
        val vcObject = VerifiableSignedJWT.toVerifiable(vcJwt) as VerifiableCredential

        // A credential without an expiration date counts as valid
        var valid = true
        if (vcObject.expriationDate != null) {
            valid = vcObject.expriationDate.time > System.currentTimeMillis()
        }
        return valid
    }

    private fun authInfoDialogShow() {
        val builder = AlertDialog.Builder(this@WalletRequestAuthActivity, R.style.MyDialogTheme)
        builder.setMessage(getString(R.string.service_auth_request_auth_info))
        builder.setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Besides dismissing, OK also stops the base class's progress dialog; the dialog
                // cannot be cancelled with back or an outside tap.
                stopProgressDialog()
                dialog.dismiss()
            }
        }).setCancelable(false)
        builder.show()
    }

    /**
     * OK closes the screen without calling setResult, so the caller gets whatever result was set
     * earlier, RESULT_CANCELED by default.
     */
    fun netWorkTimeoutDialogShow(text: String) {
        val builder = AlertDialog.Builder(this@WalletRequestAuthActivity, R.style.MyDialogTheme)
        builder.setMessage(text)
        builder.setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                finish()
            }
        }).setCancelable(false)
        builder.show()
    }

    private fun setTime() {
        // Month, day and hour print without zero padding on a 24-hour clock; the time is read
        // once, when the screen is built.
        val sdfMDate =
            SimpleDateFormat(
                "yyyy. M. d. H:mm",
                Locale.getDefault()
            )
        val format = sdfMDate.format(Date())
        binding.timeTv.text = format
    }

    private fun setAuthType() {
        binding.purposeTv.text = getString(R.string.dpaper_auth_purpose)
    }

    private fun setAuthData() {
        binding.authData.text = getString(R.string.dpaper_auth_data)
    }

}

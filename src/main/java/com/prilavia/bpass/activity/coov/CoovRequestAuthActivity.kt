/*
 * Shows a request-authorization screen with the current time, a purpose picked from an intent
 * extra and fixed organization and data labels. It also checks whether a stored "CiCredential"
 * credential for "mobile" exists and has not expired. If that check fails, a dialog that cannot be
 * cancelled is shown and the OK button is disabled. OK opens PIN verification for a result, and
 * that outcome is passed back to the caller as RESULT_OK or RESULT_CANCELED before this screen
 * finishes.
 */
package com.prilavia.bpass.activity.coov

import android.app.Activity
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

class CoovRequestAuthActivity : BaseActivity() {

    private lateinit var binding: ActivityRequestAuthBinding

    companion object{
        /**
         * onActivityResult uses this code to recognise the PIN screen's reply; any other request
         * code is only passed on to super.
         */
        private const val REQUEST_CODE_PIN_VERIFY = 0x101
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
        // This branch runs when the credential is missing, empty or expired. Only OK is disabled,
        // so cancel still lets the user leave with RESULT_CANCELED.
        if(!checkVcData()){
            authInfoDialogShow()
            binding.okBtn.isEnabled = false
        }
        binding.organizationTv.text = getString(R.string.coov_auth_organization)


        binding.cancelBtn.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        binding.okBtn.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The reply is handled in onActivityResult, which finishes this screen whatever
                // the PIN result is.
                startActivityForResult(
                    VerifyPinActivity.verifyTo(
                        this@CoovRequestAuthActivity,
                        getString(R.string.request_auth_pin_title)
                    ), REQUEST_CODE_PIN_VERIFY
                )
            }
        })
    }

    /**
     * The cancel button calls this too, so both ways out report RESULT_CANCELED to the caller
     * before finishing.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PIN_VERIFY -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        PrintLog.e("REQUEST_CODE_PIN_VERIFY")
                        setResult(Activity.RESULT_OK)
                    }
                    else -> {
                        setResult(Activity.RESULT_CANCELED)
                    }
                }
                // Finishing here for every result code means the user is never returned to this
                // screen after the PIN step.
                finish()
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns false when nothing is stored or the stored string is empty. A parsed credential with
     * a null expriationDate falls through to the final return true. For example, an expiry one
     * second in the past is less than the current millis, so the result is false.
     */
    private fun checkVcData(): Boolean{
        val vc = ServiceDataSet.getInstance().getVcByNameAndTypeOfAA("mobile","CiCredential")

        if(vc.isNullOrEmpty()){
            return false
        }
        // The stored value is treated as a compact signed JWT and cast to VerifiableCredential so
        // its expiry can be read.
        val verifiable = VerifiableSignedJWT.toVerifiable(SignedJWT.parse(vc)) as VerifiableCredential
        verifiable.let {
            if (it.expriationDate != null)
                if(it.expriationDate.time > System.currentTimeMillis())  //만료여부 판단
                    return true
                else
                    return false
        }

        return true
    }


    private fun authInfoDialogShow() {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setMessage(getString(R.string.service_auth_request_auth_info))

        builder.setPositiveButton(getString(R.string.ok)
        ) { dialog, _ ->
            stopProgressDialog()
            dialog.dismiss()
        }
            .setCancelable(false)
        builder.show()
    }

    fun netWorkTimeoutDialogShow(text: String?) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setMessage(text)

        builder.setPositiveButton(getString(R.string.ok)
        ) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
            .setCancelable(false)
        builder.show()
    }

    private fun setTime() {
        val date = Date()
        // Month, day and hour have no leading zeros and minutes always have two digits. The time
        // is taken once, when the screen is built, and is not refreshed.
        val format = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())
        binding.timeTv.text = format.format(date)
    }

    private fun setAuthType() {
        // If the "new" extra is true, coov_auth_purpose is used; if it is missing or false,
        // coov_auth_purpose1 is used.
        if(intent.getBooleanExtra("new", false)) binding.purposeTv.text = getString(R.string.coov_auth_purpose)
        else binding.purposeTv.text = getString(R.string.coov_auth_purpose1)
    }

    private fun setAuthData() {
        binding.authData.text = getString(R.string.coov_auth_data)
    }

}

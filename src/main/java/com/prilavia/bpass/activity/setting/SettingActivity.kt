/*
 * Builds a settings screen whose switches and rows control app lock, fingerprint unlock, push
 * notifications and three system power or data settings. onCreate wires the click handlers once,
 * and onResume rebuilds every switch and status label from stored preferences and system services,
 * so onResume is where the screen takes its values from. Turning app lock off goes through a PIN
 * check whose outcome comes back in onActivityResult. The biometric switch goes through a
 * fingerprint dialog. Notifications go through a server request whose reply decides the final
 * switch state.
 */
package com.prilavia.bpass.activity.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.prilavia.android.util.BiometricUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.pincode.AppLockBase
import com.prilavia.bpass.activity.pincode.BiometricDialog
import com.prilavia.bpass.activity.pincode.RegisterPinActivity
import com.prilavia.bpass.activity.pincode.VerifyPinActivity
import com.prilavia.bpass.alarm.VCExpireAlarm
import com.prilavia.bpass.api.pushAPI.PushAPI
import com.prilavia.bpass.api.pushAPI.PushAPIResponseVo
import com.prilavia.bpass.databinding.ActivitySettingBinding
import com.prilavia.bpass.fcm.FCMService
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.widget.ToastUtils

class SettingActivity : BaseActivity() {

    lateinit var binding: ActivitySettingBinding
    /**
     * Tags the PIN check started when app lock is switched off, so onActivityResult can pick out
     * that result.
     */
    private val REQUEST_CODE_SET_APPLOCK = 258

    /**
     * Selector strings passed to checkPush and checkBatteryOptimize to choose which state to read;
     * they are only compared in memory.
     */
    private val normalType = "NORMAL"
    private val adType = "AD"

    private val optimizeType = "BATTERY_OPTIMIZE"
    private val saveType = "BATTERY_SAVE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.setting_activity_title))

        binding.changePinCode.setOnClickListener {
            this@SettingActivity.startActivity(RegisterPinActivity.createChange(this@SettingActivity))
        }
        binding.appLock.setOnClickListener {
            // A switch has already flipped when its click listener runs, so isChecked holds the
            // state the user asked for.
            if (binding.appLock.isChecked) {
                // show toast applock enable
                AppLockBase.setAppLock(this@SettingActivity, true)
                ToastUtils.custom(Toast.makeText(this@SettingActivity, R.string.setting_enable_applock, Toast.LENGTH_SHORT)).show()

            } else {
                // verify pin before disabling app lock
                this@SettingActivity.startActivityForResult(VerifyPinActivity.verifyTo(this@SettingActivity, this@SettingActivity.getString(R.string.setting_app_lock)), REQUEST_CODE_SET_APPLOCK)
            }

        }
        binding.biometric.setOnClickListener {
            if (binding.biometric.isChecked) {
                // request bio-metric identification
                val dialog = BiometricDialog(this, getString(R.string.request_auth_pin_title), getString(R.string.bio_auth_title_desc1), getString(R.string.bio_auth_title_desc2), object : BiometricDialog.OnAuthenticationListener {
                    // On cancel or error nothing is stored, so the refresh in the dismiss listener
                    // turns the switch back off.
                    override fun onCancel() {

                    }

                    override fun onError(errorCode: Int, errString: CharSequence, errorDialog: AlertDialog?) {
                    }

                    override fun onSuccess(result: FingerprintManager.AuthenticationResult) {
                        // enable bio-metric
                        AppLockBase.enableBioMetric(this@SettingActivity)
                        ToastUtils.custom(Toast.makeText(this@SettingActivity, R.string.setting_enable_bio, Toast.LENGTH_SHORT)).show()
                    }
                })

                // Re-runs the onResume refresh so the switch matches what was stored, whether or
                // not authentication succeeded.
                dialog.setOnDismissListener {
                    this@SettingActivity.onResume()
                }
                dialog.show()

            } else {
                AppLockBase.disableBioMetric(this@SettingActivity)
                ToastUtils.custom(Toast.makeText(this@SettingActivity, R.string.setting_disable_bio, Toast.LENGTH_SHORT)).show()
                // Refreshes the screen right away, since no dialog is involved in disabling.
                this@SettingActivity.onResume()

            }


        }

        binding.normalNotification.setOnClickListener {

            // A new LiveData is made for each click, so each server reply reaches only the
            // observer registered for that click.
            var liveData = MutableLiveData<PushAPIResponseVo>()
            liveData.observe(this@SettingActivity, Observer {
                if (it != null) {
                    PrintLog.e("code = ${it.status}")
                    // revert the switch when the server request failed
                    if (it.status != 200) {
                        binding.normalNotification.toggle()
                    }
                    // Subscription and expiry alarms follow the switch state after any revert, not
                    // the state the user asked for.
                    if (binding.normalNotification.isChecked) {
                        FCMService.subscribeNormalNotice()
                        VCExpireAlarm.registerAll(this@SettingActivity)
                        ToastUtils.custom(Toast.makeText(this@SettingActivity, R.string.setting_alarm_enable, Toast.LENGTH_SHORT)).show()
                    } else {
                        FCMService.unsubscribeNormalNotice()
                        VCExpireAlarm.unregisterAll(this@SettingActivity)
                        ToastUtils.custom(Toast.makeText(this@SettingActivity, R.string.setting_alarm_disable, Toast.LENGTH_SHORT)).show()
                    }
                } else {
                    PrintLog.e("error")
                }

            })

            // Chooses the request from the state the tap produced: on registers the push token,
            // off deletes it.
            if (binding.normalNotification.isChecked) {
                PushAPI.getInstance(this@SettingActivity).registerToken(liveData)
            } else {
                PushAPI.getInstance(this@SettingActivity).deleteToken(liveData)
            }
        }


    }

    private fun initBtn() {

        // A row gets a click handler that opens the system screen only while its setting is not
        // yet in the wanted state; otherwise it is made unclickable. Called from every onResume,
        // so a row locks once the user has changed the setting.
        if (!checkBatteryOptimize(optimizeType)) {
            binding.batteryOptimization.isClickable = true
            binding.batteryOptimization.setOnClickListener {
                val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                this.startActivity(intent)
            }
        } else {
            binding.batteryOptimization.isClickable = false
        }

        if (!checkBatteryOptimize(saveType)) {
            binding.batterPowerSave.isClickable = true
            binding.batterPowerSave.setOnClickListener {
                val intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
                this.startActivity(intent)
            }
        } else {
            binding.batterPowerSave.isClickable = false
        }
        // Background data restriction status exists only from Android N, so below N this row is
        // left as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 1 is ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED, meaning Data Saver is
            // off; any other status leaves the row clickable.
            if (checkBackgroundNetwork() != 1) {
                binding.backgroundData.isClickable = true
                binding.backgroundData.setOnClickListener {

                    val intent = Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS)
                    // The package URI points the system screen at this app's own entry.
                    intent.data = Uri.parse("package:" + packageName)

                    this.startActivity(intent)

                }
            } else {
                binding.backgroundData.isClickable = false
            }
        }

    }

    override fun onResume() {
        super.onResume()
        initBtn()
        binding.appLock.isChecked = AppLockBase.isAppLock(this)
        // Shown as on only when the preference is set and fingerprint is available; without
        // fingerprint the switch is also disabled.
        binding.biometric.isChecked = AppLockBase.isEnableBioMetric(this) && BiometricUtils.checkFingerprint(this)
        binding.biometric.isEnabled = BiometricUtils.checkFingerprint(this)
        binding.normalNotification.isChecked = checkPush(normalType)

        // Each label goes dim with the done text when its setting is in the wanted state, or
        // accent coloured with an underlined prompt otherwise. The colour is set inside the if
        // expression, before the text is assigned.
        binding.optimizationDesc2.text =
                if (checkBatteryOptimize(optimizeType)) {
                    binding.optimizationDesc2.setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.colorPrimaryDark50))
                    getString(R.string.setting_battery_setted)
                } else {
                    binding.optimizationDesc2.setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.colorAccent))
                    SpannableString(getString(R.string.setting_battery_setting)).apply {
                        setSpan(UnderlineSpan(), 0, length, 0)
                    }
                }

        binding.batteryPowerSaveDesc2.text =
                if (checkBatteryOptimize(saveType)) {
                    binding.batteryPowerSaveDesc2.setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.colorPrimaryDark50))
                    getString(R.string.setting_battery_setted)
                } else {
                    binding.batteryPowerSaveDesc2.setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.colorAccent))
                    SpannableString(getString(R.string.setting_battery_setting)).apply {
                        setSpan(UnderlineSpan(), 0, length, 0)
                    }
                }
        binding.backgroundDataDesc2.text =
                if (checkBackgroundNetwork() != 1) {
                    binding.backgroundDataDesc2.setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.colorAccent))
                    SpannableString(getString(R.string.setting_battery_setting)).apply {
                        setSpan(UnderlineSpan(), 0, length, 0)
                    }
                } else {
                    binding.backgroundDataDesc2.setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.colorPrimaryDark50))
                    getString(R.string.setting_battery_setted)
                }

    }

    private fun checkPush(type: String): Boolean {
        // Every branch reads the same PushAPI.SET_PUSH preference with a default of false, so the
        // result does not depend on type.
        return if (type == normalType) {
            KeepinPreference.getInstance(this).getBooleanValue(PushAPI.SET_PUSH, false)
        } else if (type == adType) {
            KeepinPreference.getInstance(this).getBooleanValue(PushAPI.SET_PUSH, false)
        } else {
            KeepinPreference.getInstance(this).getBooleanValue(PushAPI.SET_PUSH, false)
        }
    }

    /**
     * Returns true when the setting is already where the screen wants it. For optimizeType that
     * means the app is exempt from battery optimization. For saveType it means power save mode is
     * off. Any other type is checked like optimizeType.
     */
    private fun checkBatteryOptimize(type: String): Boolean {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        return if (type == optimizeType) {
            pm.isIgnoringBatteryOptimizations(this.packageName)
        } else if (type == saveType) {
            PrintLog.e("save mode = ${pm.isPowerSaveMode}")
            !pm.isPowerSaveMode
        } else {
            pm.isIgnoringBatteryOptimizations(this.packageName)
        }
    }

    /**
     * Returns the system restrict-background status from Android N and 0 below it.
     */
    private fun checkBackgroundNetwork(): Int {
        val restrictBackState: Int

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cm.restrictBackgroundStatus
            restrictBackState = cm.restrictBackgroundStatus
            restrictBackState
        } else {
            0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only a successful PIN check turns app lock off; any other result leaves the stored lock
        // on.
        if (requestCode == REQUEST_CODE_SET_APPLOCK) {
            if (resultCode == Activity.RESULT_OK) {
                AppLockBase.setAppLock(this, false)
                ToastUtils.custom(Toast.makeText(this@SettingActivity, R.string.setting_disable_applock, Toast.LENGTH_SHORT)).show()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

}

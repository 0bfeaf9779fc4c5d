package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.activity.zalbenix.response.HceUsedApp
import com.prilavia.bpass.databinding.ActivityZalbeNixSettingHceDefaultAppBinding
import com.prilavia.bpass.widget.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Guide to make this app the phone's default HCE (transit payment) app. It lists the other HCE
 * apps ([HceUsedApp]) that can take the role, shown dimmed when not installed. "Set up" registers
 * the card's ownership and AIDs on this phone; if the app is still not the default, the NFC payment
 * settings open. Returns RESULT_OK as soon as the app is the default HCE app; back returns
 * RESULT_CANCELED.
 */
class ZalbeNixSettingHceDefaultAppActivity : ZalbeNixBaseActivity() {

    private lateinit var binding: ActivityZalbeNixSettingHceDefaultAppBinding

    /** On return from the NFC payment settings the default app is checked again. */
    private val nfcSettingResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Thread { checkDefaultApp(false) }.start()
        }

    override fun needCheckServerStatus(): Boolean {
        // This screen is itself the answer to "not the default HCE app", so it skips that check.
        return false
    }

    override fun successServerStatus(start: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixSettingHceDefaultAppBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_hce_default_title))

        binding.list1.setText(R.string.bpass_traffic_hce_default_mandatory)
        binding.list2.setText(R.string.bpass_traffic_hce_default_option)

        binding.mandatoryApps.layoutManager = GridLayoutManager(this, APP_COLUMNS)
        binding.mandatoryApps.adapter = HceAppAdapter(HceUsedApp.nonOptionals())
        binding.optionApps.layoutManager = GridLayoutManager(this, APP_COLUMNS)
        binding.optionApps.adapter = HceAppAdapter(HceUsedApp.optionals())

        binding.setup.setOnClickListener {
            Thread(::registerOwnership).start()
        }
    }

    /**
     * Registers the card's ownership and AIDs on this phone, then checks the default app; the
     * NFC payment settings open when it is still not the default.
     */
    private fun registerOwnership() {
        showProgressDialog()
        zalbeNixHce.setRegistrationOwnerShip { _: Int, code: Int, message: String? ->
            stopProgressDialog()
            log("setRegistrationOwnerShip code=$code message=$message")
            if (code == 0) {
                checkDefaultApp(true)
            } else {
                runOnUiThread { ToastUtils.show(this, errorMessage(message!!)) }
            }
        }
    }

    /**
     * Finishes with RESULT_OK when this app is the default HCE app; otherwise, if [openSettings],
     * opens the NFC payment settings.
     */
    private fun checkDefaultApp(openSettings: Boolean) {
        zalbeNixHce.isHceDefaultApp { _: Int, code: Int, message: String ->
            if (code != 0) {
                runOnUiThread { ToastUtils.show(this, errorMessage(message)) }
                return@isHceDefaultApp
            }
            val isDefault = Gson().fromJson(message, JsonObject::class.java)["isHceDefaultApp"].asBoolean
            log("isHceDefaultApp=$isDefault")
            runOnUiThread {
                if (isDefault) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (openSettings) {
                    nfcSettingResultLauncher.launch(Intent(Settings.ACTION_NFC_PAYMENT_SETTINGS))
                }
            }
        }
    }

    /** True when any package of [app] is installed. */
    private fun isInstalled(app: HceUsedApp): Boolean {
        return app.packageList.any {
            try {
                packageManager.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    /** Grid of HCE apps: icon (dimmed icon when not installed) over the app name. */
    private inner class HceAppAdapter(private val apps: List<HceUsedApp>) :
        RecyclerView.Adapter<HceAppAdapter.ViewHolder>() {

        inner class ViewHolder(
            view: LinearLayout,
            val icon: ImageView,
            val name: TextView
        ) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val context = parent.context
            val icon = ImageView(context)
            val name = TextView(context).apply { gravity = Gravity.CENTER }
            val item = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                addView(icon)
                addView(name)
            }
            return ViewHolder(item, icon, name)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val app = apps[position]
            holder.icon.setImageResource(if (isInstalled(app)) app.icon else app.disableIcon)
            holder.name.text = app.appName
        }

        override fun getItemCount(): Int = apps.size
    }

    private companion object {
        const val APP_COLUMNS = 4
    }
}

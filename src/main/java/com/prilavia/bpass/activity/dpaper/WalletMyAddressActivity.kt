/*
 * Shows the wallet address stored under the "ecdwAdres" key in the secure shared preferences as a
 * QR code and as text, and lets the user copy or share it. onCreate reads the address once into
 * ecdwAdres before setUi runs. The copy and share handlers reuse that field, so every view and
 * action uses the value read at creation.
 */
package com.prilavia.bpass.activity.dpaper

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import com.prilavia.android.util.SystemServiceUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityWalletMyAddressBinding
import com.prilavia.bpass.util.BarCodeUtils
import com.prilavia.bpass.util.KeepinPreference

/** My ECDW address */
class WalletMyAddressActivity : BaseActivity()  {

    private lateinit var binding: ActivityWalletMyAddressBinding
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Null when no address is stored under the key; it is set only in onCreate and never refreshed
     * afterward.
     */
    private var ecdwAdres: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletMyAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sharedPreferences = KeepinPreference.getInstance(this).getSecureSharedPreferences()
        ecdwAdres = sharedPreferences.getString("ecdwAdres", null)

        // Runs after the preference read so the QR code and label are built from the loaded
        // address rather than the initial null.
        setUi()

        binding.back.setOnClickListener {
            onBackPressed()
        }

        binding.copyaddress.setOnClickListener {
            SystemServiceUtils.copyTextClipBoard(this, "ecdwAdres", ecdwAdres)
            Toast.makeText(this, R.string.dpaper_wallet_copy, Toast.LENGTH_SHORT).show()
        }

        binding.shareLayout.setOnClickListener {
            val text = this.getString(R.string.dpaper_wallet_share_desc) + ecdwAdres
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            sendIntent.type = "text/plain"

            // Wrapping the ACTION_SEND intent in a chooser lets the user pick the receiving app on
            // every share.
            val shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.dpaper_wallet_share_address))
            startActivity(shareIntent)
        }
    }

    private fun setUi() {
        updateStatusBarColor(this, "#0056d0")
        BarCodeUtils.setQrCodeImage(binding.qrCode, ecdwAdres)
        binding.walletAddress.text = ecdwAdres

    }
}

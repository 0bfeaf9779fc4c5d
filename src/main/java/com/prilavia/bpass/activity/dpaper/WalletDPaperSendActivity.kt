/*
 * Lets the user send the documents passed in as JSON under the "checkData" extra to a recipient
 * address, which comes from a QR scan, the clipboard or an address search screen. Each of those
 * three sources feeds into checkAddress, which asks the server whether the address is valid and
 * then turns the send button on or off and shows or hides the error text. The send button either
 * calls sendDPaper directly or first asks for confirmation through walletInfoDialog. sendDPaper
 * posts the document IDs and the user's stored address. A successful reply either opens a share
 * chooser with the returned link and pin code or shows a completion dialog. Results from both API
 * calls come back through a fresh MutableLiveData observed with this activity as the lifecycle
 * owner.
 */
package com.prilavia.bpass.activity.dpaper

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.QRCodeScanActivity
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.adapter.SendCertificationRecyclerViewAdapter
import com.prilavia.bpass.api.dpaper.DPaperAPI
import com.prilavia.bpass.api.dpaper.model.DPaperResponseVo
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.api.dpaper.model.DocIdVo
import com.prilavia.bpass.api.dpaper.model.RequestElecDocPresentURLBody
import com.prilavia.bpass.api.dpaper.model.RequestElecDocPresentURLResponse
import com.prilavia.bpass.databinding.ActivityWalletDpaperSendBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util
import com.google.gson.reflect.TypeToken
import com.google.zxing.integration.android.IntentIntegrator

class WalletDPaperSendActivity : BaseActivity() {
    internal lateinit var binding: ActivityWalletDpaperSendBinding

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var api: DPaperAPI
    /**
     * The user's own address, read from secure preferences. It is sent as the first field of every
     * present request, and checkAddress compares against it to reject sending to oneself.
     */
    private lateinit var ecdwAdres: String
    /**
     * The documents decoded from the "checkData" extra. The list shows them, and sendDPaper builds
     * one DocIdVo per entry from them.
     */
    private lateinit var docData: ArrayList<DistributionsVo>

    /**
     * These hold the last result from the address search screen; name ends up in searchText, which
     * later decides which confirmation message the send button uses.
     */
    private var address: String? = null
    private var name: String? = null

    companion object {
        const val GET_ADDRESS_NAME = "addressName"
        const val GET_ADDRESS_DATA = "addressData"
    }

    /**
     * Registering in a property initializer runs during construction, which meets the Activity
     * Result API rule that registration happen before the activity is started.
     */
    private val requestGetAddress =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                address = it.data?.getStringExtra(GET_ADDRESS_DATA)
                name = it.data?.getStringExtra(GET_ADDRESS_NAME)
                binding.adressEdit.apply {
                    setText(address)
                    setTextColor(
                        ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null)
                    )
                }
                binding.searchText.setText(name)
                // The server check only runs when the search screen actually returned an address;
                // the name is written to searchText either way.
                address?.apply {
                    checkAddress(this)
                }
                PrintLog.e("address = $address")
                PrintLog.e("name = $name")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletDpaperSendBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.dpaper_certi_send), true)

        val checkData = intent.getStringExtra("checkData")
        PrintLog.e("check data = $checkData")

        // The extra is expected to be a JSON array of DistributionsVo; the TypeToken keeps the
        // generic element type so Gson builds DistributionsVo objects rather than maps.
        docData = BPassApplication.gson.fromJson(checkData,
                object : TypeToken<ArrayList<DistributionsVo>>() {}.type)
        PrintLog.e("check data size = ${docData.size}")

        sharedPreferences = KeepinPreference.getInstance(this).secureSharedPreferences
        // The `!!` makes a null API instance fail here at creation instead of at the first
        // request.
        api = DPaperAPI.getInstance(this)!!
        // With a missing key, getString returns null and Kotlin's toString turns it into the
        // literal text "null", so ecdwAdres is never a Kotlin null.
        ecdwAdres = sharedPreferences.getString("ecdwAdres", null).toString()

        initUi()
        initRecyclerView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request code used by the ZXing scanner
        if (requestCode == 49374) {
            if (resultCode == RESULT_OK) {
                val result =
                        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                val qrData = result.contents
                PrintLog.e("qr data = $qrData")

                // A scan result opens the bottom panel the same way the else branch of
                // changeDialog does, but only if it is not already open.
                if (binding.dialogMiddleLayout.visibility != View.VISIBLE) {
                    binding.dialogMiddleLayout.visibility = View.VISIBLE
                    binding.arrow.setBackgroundResource(R.drawable.ic_arrow_down_n)
                    binding.bluerLayout.visibility = View.VISIBLE
                    binding.toolbar.back.apply {
                        isEnabled = false
                    }
                    updateStatusBarColor(this, "#33000000")
                }

                if (binding.errorText.visibility == View.VISIBLE) {
                    binding.errorText.visibility = View.GONE
                }

                // The 32dp bottom margin is the layout used while no error text is shown;
                // checkAddress shrinks it to 8dp when it shows an error.
                binding.adressEdit.apply {
                    val params = (binding.addressLayout.layoutParams as RelativeLayout.LayoutParams)
                    params.setMargins(
                            params.leftMargin,
                            params.topMargin,
                            params.rightMargin,
                            Util.dpToPx(this@WalletDPaperSendActivity, 32f)
                    )
                    setText(qrData)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null))
                }

                // The scanned text is shown at once, but the send button state is only settled
                // when the server check answers.
                checkAddress(qrData)
            } else {
                PrintLog.e("QR Error")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initUi() {
        val description = getString(R.string.dpaper_send_desc)
        val descriptionSpan = SpannableStringBuilder(description)
        // Bolds from character index 37 up to nine characters before the end of the string, so the
        // translated text must be at least 46 characters long or setSpan rejects the range.
        descriptionSpan.setSpan(
                StyleSpan(Typeface.BOLD), 37, description.length - 9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.cancel.setOnClickListener {
            finish()
        }

        binding.arrow.setOnClickListener {
            changeDialog()
        }

        binding.qrBtn.setOnClickListener {
            if (binding.errorText.visibility == View.VISIBLE) {
                binding.errorText.visibility = View.GONE
            }
            // Clearing the selected name makes the send button fall back to the address-based
            // confirmation message instead of the name-based one.
            binding.searchText.setText("")

            // launch QR scanner
            QRCodeScanActivity.startScan(this, 4)
        }

        binding.searchBtn.setOnClickListener {
            sendGetAddressActivity()
        }

        binding.searchText.setOnClickListener {
            sendGetAddressActivity()
        }


        binding.textDesc.apply {
            text = descriptionSpan
        }

        binding.pasteBtn.setOnClickListener {
            // An empty clipboard yields "", which is still shown and sent to checkAddress.
            val address = pasteAddress()
            if (binding.errorText.visibility == View.VISIBLE) {
                binding.errorText.visibility = View.GONE
            }
            binding.searchText.setText("")

            val params = (binding.addressLayout.layoutParams as RelativeLayout.LayoutParams)
            params.setMargins(
                    params.leftMargin,    // left
                    params.topMargin,    // top
                    params.rightMargin,    // right
                    Util.dpToPx(this, 32f)            // bottom
            )
            // The button is enabled before the server answers; checkAddress turns it off again if
            // the pasted address is rejected or equals the user's own.
            binding.send.apply {
                isEnabled = true
            }
            binding.buttonDivider.visibility = View.GONE
            binding.send.setBackgroundResource(R.drawable.button_rect)

            checkAddress(address)
        }

        binding.send.setOnClickListener {
            val selAdressName = binding.searchText.text.toString()
            // With no name selected, the code sends right away only when the address field is
            // empty or still shows the hint text. Otherwise it opens a type "2" dialog whose OK
            // button calls sendDPaper. A selected name always goes through that dialog, with the
            // name inserted into the message.
            if (selAdressName.isEmpty()) {
                if (binding.adressEdit.text.isNullOrEmpty() || binding.adressEdit.text == getString(R.string.dpaper_send_address_hint)) {
                    sendDPaper(binding.adressEdit.text.toString())
                } else {
                    walletInfoDialog(type = "2", msg = getString(R.string.dpaper_send_address))
                }
            } else {
                walletInfoDialog(type = "2", msg = getString(R.string.dpaper_send_name, selAdressName))
            }
        }
    }

    private fun sendDPaper(presentAddress: String) {
        showProgressDialog()
        // A new LiveData is created and observed for each call, so every request gets exactly one
        // observer tied to this activity's lifecycle.
        val response = MutableLiveData<RequestElecDocPresentURLResponse>()

        var docId: DocIdVo
        val certiDocIdvo: ArrayList<DocIdVo> = arrayListOf()
        for (i in docData) {
            PrintLog.e("DocId = ${i.docId}")
            docId = DocIdVo(i.docId)
            certiDocIdvo.add(docId)
        }
        // The body always carries the user's address and all document IDs. The recipient slot is
        // filled only when presentAddress is neither empty nor the hint text, for example "" gives
        // null and a real address is sent as is.
        var body = RequestElecDocPresentURLBody(ecdwAdres, certiDocIdvo, null)
        if (presentAddress != getString(R.string.dpaper_send_address_hint) && !presentAddress.isEmpty()) {
            body = RequestElecDocPresentURLBody(ecdwAdres, certiDocIdvo, presentAddress)
        }

        response.observe(this, object : Observer<RequestElecDocPresentURLResponse?> {
            override fun onChanged(it: RequestElecDocPresentURLResponse?) {
                // The progress dialog is stopped before any branch, including the null reply,
                // which is handled as a network failure.
                stopProgressDialog()
                if (it != null) {
                    PrintLog.e("code = " + it.rspnsCode)
                    // Code "100" with no link shows the type "1" completion dialog. Code "100"
                    // with a link shares it instead. Any other code shows the server message as a
                    // type "0" dialog, whose OK closes this screen.
                    if (it.rspnsCode == "100") {
                        if (it.instPresentnUrl.isNullOrEmpty()) {
                            walletInfoDialog("1", null)
                        } else {
                            // The shared text is the link, a label and the pin code in one
                            // plain-text string; this screen finishes right after the chooser
                            // opens.
                            val sendIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(
                                        Intent.EXTRA_TEXT,
                                        it.instPresentnUrl + " 문서열람번호:" + it.pinCode
                                )
                                type = "text/plain"
                            }
                            val shareIntent = Intent.createChooser(
                                    sendIntent,
                                    getString(R.string.dpaper_wallet_share_address)
                            )
                            startActivity(shareIntent)
                            finish()
                        }
                    } else {
                        walletInfoDialog("0", it.rspnsMssage)
                    }
                } else {
                    networkErrorDialog(this@WalletDPaperSendActivity)
                }
            }
        })
        api.requestElecDocPresentURLPost(body, response)
    }

    private fun sendGetAddressActivity() {
        requestGetAddress.launch(
            Intent(this, WalletDPaperSearchAddressActivity::class.java)
        )
    }

    /**
     * Toggles the bottom panel. While it is open, the dim layer is visible, the toolbar back
     * button is disabled and the status bar is tinted; closing reverses all of this.
     */
    private fun changeDialog() {
        if (binding.dialogMiddleLayout.visibility == View.VISIBLE) {
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.adressEdit.windowToken, 0)
            binding.adressEdit.clearFocus()
            // Hiding waits 500 ms after the keyboard is dismissed, presumably to let the keyboard
            // finish closing before the panel disappears.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.dialogMiddleLayout.visibility = View.GONE
                binding.bluerLayout.visibility = View.INVISIBLE
                binding.arrow.setBackgroundResource(R.drawable.ic_arrow_up_n)
                binding.toolbar.back.apply {
                    isEnabled = true
                }
                updateStatusBarColor(this, "#ffffff")
            }, 500L)
        } else {
            binding.dialogMiddleLayout.visibility = View.VISIBLE
            binding.arrow.setBackgroundResource(R.drawable.ic_arrow_down_n)
            binding.bluerLayout.visibility = View.VISIBLE
            binding.toolbar.back.apply {
                isEnabled = false
            }
            updateStatusBarColor(this, "#33000000")
        }
    }

    /**
     * The adapter receives the same docData list that sendDPaper later reads for document IDs.
     */
    private fun initRecyclerView() {
        val adapter = SendCertificationRecyclerViewAdapter(this, docData)
        binding.certiList.apply {
            this.adapter = adapter
        }
    }

    /**
     * Type "1" shows the fixed completion message and ignores msg. Its OK closes the certificate
     * screen (if any), opens the history screen and finishes this one. Type "2" shows msg with OK
     * and Cancel, and OK sends to the current address field. Any other type shows msg, and its OK
     * just finishes this screen.
     */
    private fun walletInfoDialog(type: String, msg: String?) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        // ok marks the dialogs that offer only an OK button; only type "2" leaves it false and so
        // gets a Cancel button.
        var ok = false
        // Not cancelable, so the dialog can only be left through its buttons and each path runs
        // its action.
        builder.setCancelable(false)
        when (type) {
            "1" -> {
                ok = true
                builder.setMessage(R.string.dpaper_send_ok)
            }
            "2" -> {
                builder.setMessage(msg)
            }
            else -> {
                ok = true
                builder.setMessage(msg)
            }
        }
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
            when (type) {
                "1" -> {
                    WalletCertificateActivity.activity?.finish()
                    startActivity(Intent(this, WalletHistoryActivity::class.java))
                    finish()
                }
                "2" -> {
                    sendDPaper(binding.adressEdit.text.toString())
                }
                else -> {
                    finish()
                }
            }
        }
        if (!ok) {
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
        }
        builder.show()
    }

    internal fun pasteAddress(): String {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        return if (clipboard.hasPrimaryClip()) {
            // The `!!` relies on the hasPrimaryClip check above; only the first clip item is read,
            // and a non-text item gives "".
            val item = clipboard.primaryClip!!.getItemAt(0)
            item.text?.toString() ?: ""
        } else {
            ""
        }
    }

    /**
     * Validates an address with the server and updates the address field, error text, button
     * divider and send button from the reply. A null reply shows the network error dialog and
     * leaves the controls unchanged.
     */
    internal fun checkAddress(address: String) {
        val response = MutableLiveData<DPaperResponseVo>()
        response.observe(this, object : Observer<DPaperResponseVo?> {
            override fun onChanged(dPaperResponseVo: DPaperResponseVo?) {
                if (dPaperResponseVo != null) {
                    PrintLog.e("code = ${dPaperResponseVo.rspnsCode}")
                    PrintLog.e("주소 = ${dPaperResponseVo.rspnsMssage}")

                    // Only code "100" counts as valid; any other code shows the generic address
                    // error.
                    val success: Boolean = dPaperResponseVo.rspnsCode == "100"

                    // The field is rewritten with the checked address, so it always shows the
                    // value the current button state belongs to.
                    binding.adressEdit.apply {
                        setText(address)
                        setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryDark,
                                null))
                    }

                    if (!success) {
                        val params = (binding.addressLayout.layoutParams as RelativeLayout.LayoutParams)
                        params.setMargins(
                                params.leftMargin,    // left
                                params.topMargin,    // top
                                params.rightMargin,    // right
                                Util.dpToPx(this@WalletDPaperSendActivity, 8f)    // bottom
                        )

                        binding.errorText.visibility = View.VISIBLE
                        binding.errorText.text = getString(R.string.dpaper_send_address_error)

                        binding.send.apply {
                            isEnabled = false
                        }

                        binding.buttonDivider.visibility = View.VISIBLE
                        binding.send.setBackgroundResource(R.drawable.button_rect_disable)
                        PrintLog.e("address error")
                    } else {
                        // A valid address equal to the user's own ecdwAdres is still rejected,
                        // with its own message, using the same 8dp margin and disabled-button
                        // layout as an invalid one.
                        if (address == ecdwAdres) {
                            val params = (binding.addressLayout.layoutParams as RelativeLayout.LayoutParams)
                            params.setMargins(
                                    params.leftMargin,    // left
                                    params.topMargin,    // top
                                    params.rightMargin,    // right
                                    Util.dpToPx(this@WalletDPaperSendActivity, 8f)    // bottom
                            )

                            binding.errorText.visibility = View.VISIBLE
                            binding.errorText.text = getString(R.string.dpaper_send_self_address_error)

                            binding.send.apply {
                                isEnabled = false
                            }

                            binding.buttonDivider.visibility = View.VISIBLE
                            binding.send.setBackgroundResource(R.drawable.button_rect_disable)
                            PrintLog.e("address error")
                        } else {
                            // Only this branch enables sending: valid and different from the
                            // user's address, with error text and divider hidden.
                            binding.send.apply {
                                isEnabled = true
                            }
                            binding.buttonDivider.visibility = View.GONE

                            binding.errorText.visibility = View.GONE
                            binding.send.setBackgroundResource(R.drawable.button_rect)
                        }
                    }
                } else {
                    networkErrorDialog(this@WalletDPaperSendActivity)
                }
            }
        })
        // Calls made in quick succession each get their own LiveData, so whichever reply arrives
        // last decides the final UI state.
        api.checkAddressGet(address, response)
    }
}

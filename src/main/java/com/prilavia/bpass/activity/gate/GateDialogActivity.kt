/*
 * Shows an access QR code for one service and keeps it valid on a timer. onCreate calls getQrData,
 * which requests a code and nonce from GateAPI and gets the reply through a LiveData observer. The
 * first reply launches RequestAuthActivity; when it returns OK, requestAuth draws a JSON QR and
 * starts countDownTimer. Later refreshes skip that screen: sendSigData signs the nonce and posts
 * it to the auth server, and on success makeJwt's HS256 token becomes the QR. The fields uuid,
 * code, vp and firstQr carry state between these steps, so the order of calls matters.
 */
package com.prilavia.bpass.activity.gate

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.authAPI.AuthAPI
import com.prilavia.bpass.api.authAPI.model.AddSigRequestVo
import com.prilavia.bpass.api.authAPI.model.AddSigResponseVo
import com.prilavia.bpass.api.authAPI.model.GetQrCodeResponseVo
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo
import com.prilavia.bpass.api.gateAPI.GateAPI
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityGateDialogBinding
import com.prilavia.bpass.util.AuthVCManager
import com.prilavia.bpass.util.BarCodeUtils
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.widget.ToastUtils
import com.prilavia.metadium.core.crypto.KeyManager
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.MACSigner
import com.nimbusds.jwt.JWTClaimsSet
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.util.UUID
import kotlin.text.Charsets
import org.web3j.crypto.Hash
import android.widget.Toast

/**
 * Each QR shown stays live for one countdown, after which the user must tap refreshText to fetch a
 * new code.
 */
class GateDialogActivity : BaseActivity() {
    /**
     * Read once from the "serviceId" intent extra; later calls force-unwrap it with !!.
     */
    private var serviceId: String? = null
    /**
     * Regenerated on every getQrData call and sent as the request state, the JWT "state" claim and
     * the QrDataVo field.
     */
    private var uuid: String? = null
    /**
     * Overwritten by each successful getQrData reply; used in the QR payloads and the
     * add-signature request.
     */
    private var code: String? = null
    /**
     * Filled from the auth result; it stays null until then and is then reused in every later
     * AddSigRequestVo.
     */
    private var vp: String? = null
    private var service: ServiceInfoDataVo? = null
    private var counterTimer: CountDownTimer? = null
    /**
     * Set true in startAuthActivity and never reset, so only the first reply of this activity goes
     * through RequestAuthActivity.
     */
    private var firstQr = false //두번째부터 auth 거치지 않음
    private lateinit var authVc: AuthVCManager
    private lateinit var binding: ActivityGateDialogBinding
    private lateinit var api: GateAPI
    private val authApi = AuthAPI.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGateDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        api = GateAPI.getInstance(this)!!
        serviceId = intent.getStringExtra("serviceId")

        PrintLog.e("serviceId check = $serviceId")

        // Later code force-unwraps service to read qr_code, so a serviceId unknown to
        // ServiceDataSet fails on first use.
        service = ServiceDataSet.getInstance().getSp(serviceId)
        authVc = AuthVCManager.getInstance(this)

        // Stays hidden until a refresh is possible, after expiry or a failed signature request.
        binding.refreshText.visibility = View.INVISIBLE

        getQrData()

        binding.close.setOnClickListener {
            counterTimer?.cancel()
            finish()
        }

        // Touches outside the window do not finish the activity; only close and a cancelled auth
        // end it.
        setFinishOnTouchOutside(false)

        // Hidden again at once so repeated taps cannot start parallel requests while one is
        // pending.
        binding.refreshText.setOnClickListener {
            binding.refreshText.visibility = View.INVISIBLE
            getQrData()
        }

    }

    override fun onPause() {
        super.onPause()
        // Zero resource ids turn off the transition animation.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // Stops ticks that would otherwise write to views after destruction.
        counterTimer?.cancel()
        super.onDestroy()
    }

    private fun getQrData(){
        // Each call makes its own LiveData and observer, tied to this activity's lifecycle.
        val loginInfo = MutableLiveData<GetQrCodeResponseVo>()
        loginInfo.observe(this, Observer {
            // A null value is shown as a network error; a non-200 status shows the server message.
            if (it != null) {
                val code_response_status = it.status
                PrintLog.e("status = $code_response_status")

                if (code_response_status == 200) {

                    code = it.data!!.code

                    PrintLog.e("code = $code")

                    val nonce = it.data!!.nonce
                    PrintLog.e("nonce = $nonce")
                    PrintLog.e("firstQr = $firstQr")

                    // The branch is picked by firstQr: false means the user has not authenticated
                    // yet in this activity.
                    if(firstQr){
                        refreshQRCode(nonce, uuid!!)
                    }else{
                        startAuthActivity(nonce, uuid!!, code!!, service!!.qr_code)
                    }

                } else  {

                    Toast.makeText(
                        this,
                        it.message,
                        Toast.LENGTH_SHORT
                    ).let { ToastUtils.custom(it) }.show()
                }
            } else {
                Toast.makeText(
                    this,
                    "network error ",
                    Toast.LENGTH_SHORT
                ).let { ToastUtils.custom(it) }.show()
            }
        })
        // Must be set before the request because the observer reads uuid when the reply arrives.
        uuid = UUID.randomUUID().toString()
        api.getQrCode(serviceId!!, uuid!!, service!!.qr_code.toString(), loginInfo)
    }

    /**
     * Builds a compact HS256 JWS (header.payload.signature) whose claims are state = uuid and code
     * = code.
     */
    fun makeJwt(uuid:String, code:String, serviceId:String):String{
        val payload = JWTClaimsSet.Builder()
            .claim("state", uuid)
            .claim("code", code)
            .build()

        val apiKey = "YOUR_API_KEY"
        val secret = serviceId + apiKey
        val bytes = secret.toByteArray(Charsets.UTF_8)
        // web3j's sha3 is Keccak-256, so the HMAC key is always 32 bytes, which meets HS256's
        // 256-bit minimum.
        val encryptKey = Hash.sha3(bytes)

        val jwsSigner = MACSigner(encryptKey)

        val jwsObject = JWSObject(JWSHeader(JWSAlgorithm.HS256), Payload(payload.toJSONObject()))
        jwsObject.sign(jwsSigner)
        val jws = jwsObject.serialize()

        PrintLog.e("jws = $jws")

        return jws
    }

    private fun startAuthActivity(nonce:String, uuid:String, code:String, qrcode_type:Int){

        // Set before launch so the next getQrData reply takes the refreshQRCode path.
        firstQr = true

        val did = KeyManager.getInstance().getDid(this)

        // The DID from KeyManager goes to the auth screen along with the nonce, uuid and code.
        val intent = RequestAuthActivity.create(this, serviceId, nonce, uuid, code, qrcode_type, did)
        requestAuth.launch(intent)

    }

    /**
     * Refresh path: reuses the already stored vp instead of asking the user to authenticate again.
     */
    private fun refreshQRCode(nonce: String, uuid: String) {
        val did = KeyManager.getInstance().getDid(this)
        sendSigData(nonce, did, uuid)
    }

    fun sendSigData(nonce:String, did:String, state:String) {

        PrintLog.e("nonce = $nonce")

        //nonce 서명 후 인증 서버로 전송
        val signature = KeyManager.getInstance().signMessage(this, serviceId, nonce.toByteArray(Charsets.UTF_8))

        // The nonce signature is bound to serviceId through KeyManager.signMessage; vp comes from
        // the first authentication.
        val requestAddSignatureVo = AddSigRequestVo(
            signature,
            did,
            vp
        )

        sendSignDataToAuthServer(requestAddSignatureVo, serviceId!!, state)

    }

    private fun sendSignDataToAuthServer(data : AddSigRequestVo, serviceId: String, state: String){

        // The current code field is sent with the signature, so it must belong to the same
        // getQrData reply as the nonce.
        val addSigInfo = authApi.authAPIInfo.requestAddSignature(authApi.headers, data, serviceId, state, code)

        addSigInfo.enqueue(object : retrofit2.Callback<AddSigResponseVo> {
            override fun onResponse(
                call: retrofit2.Call<AddSigResponseVo>,
                response: retrofit2.Response<AddSigResponseVo>
            ) {
                // Success needs both HTTP 200 with a body and a status of 200 inside that body.
                if (response?.code() == 200 && response?.body() != null) {
                    val response_status = response.body()!!.status

                    if (response_status == 200) {
                        // Uses the uuid field, which equals state here because refreshQRCode
                        // passed uuid in.
                        val payload = makeJwt(uuid!!, code!!, serviceId)

                        PrintLog.e("qrData = $payload")

                        runOnUiThread {
                            binding.qrCode.post { binding.qrCode.requestLayout() }
                            BarCodeUtils.setQrCodeImage(binding.qrCode, payload)

                            countDownTimer()

                            // Restores full opacity after onFinish dimmed the expired code to 25.
                            binding.qrCode.imageAlpha = 255
                        }

                    } else {
                        binding.refreshText.visibility = View.VISIBLE
                        netWorkTimeoutDialogShow(getString(R.string.network_error))
                    }
                } else {
                    try {
                        // Reads the error body and reports it through networkErrorEvent before
                        // trying to parse it as AddSigResponseVo.
                        val errorStr = response.errorBody()!!.string()

                        BPassApplication.networkErrorEvent("requestAddSignature", errorStr, response.code())

                        PrintLog.e("error = $errorStr")
                        val errorVo = BPassApplication.gson.fromJson(errorStr, AddSigResponseVo::class.java)

                        netWorkTimeoutDialogShow(getString(R.string.network_error))

                    } catch (e: JsonSyntaxException) {
                        // Unparseable error bodies still show the error dialog.
                        e.printStackTrace()
                        netWorkTimeoutDialogShow(getString(R.string.network_error))
                    } catch (e: IOException) {
                        // An error body that cannot be read is only logged; no dialog is shown.
                        e.printStackTrace()
                    }
                }
            }

            // Transport failures such as timeouts show the same dialog, but refreshText stays
            // hidden.
            override fun onFailure(call: retrofit2.Call<AddSigResponseVo>, t: Throwable) {
                PrintLog.e("onFailure" + t.message)
                netWorkTimeoutDialogShow(getString(R.string.network_error))
            }
        })
    }

    /** 에러 메시지 다이얼로그를 보여준다 */
    fun netWorkTimeoutDialogShow(errorMsg : String) {
        // Not cancelable, so only the OK button dismisses the dialog.
        val alertDialog = AlertDialog.Builder(this, R.style.MyDialogTheme)

        alertDialog.setMessage(errorMsg)
            .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                dialog.dismiss()
            }
            .setCancelable(false)
        alertDialog.show()
    }

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    private val requestAuth =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                binding.mainView.visibility = View.VISIBLE
                PrintLog.e("auth OK")
                // A successful auth result is expected to carry a "vp" extra, which is stored for
                // later signature requests.
                vp = result!!.data!!.getStringExtra("vp")

                // The first QR holds a plain JSON QrDataVo of uuid and code, not the signed JWT
                // used on refresh.
                val qrData = QrDataVo(uuid!!, code!!).let {BPassApplication.gson.toJson(it)}

                PrintLog.e("qrData = $qrData")

                binding.qrCode.post { binding.qrCode.requestLayout() }
                BarCodeUtils.setQrCodeImage(binding.qrCode, qrData)

                countDownTimer()

            } else {
                PrintLog.e("cancel")
                // Cancelling authentication closes the whole dialog activity.
                finish()
            }
        }

    internal fun countDownTimer() {
        // Any running timer is cancelled first, so only one countdown drives the label.
        counterTimer?.cancel()

        binding.countTime.visibility = View.VISIBLE
        binding.countTime.text = "3:00"

        // Lasts 301000 ms and ticks about every 1000 ms.
        counterTimer = object : CountDownTimer(301000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val SECOND = millisUntilFinished / 1000
                val MINUTE = SECOND / 60
                // For example, 125000 ms left gives SECOND 125, MINUTE 2, SECOND_REMAIN 5, which
                // shows "2 : 05".
                val SECOND_REMAIN = SECOND - 60 * MINUTE

                val strMinute = MINUTE.toString() + " : "
                val strSecond: String
                strSecond =
                    if (SECOND_REMAIN >= 10) {
                        SECOND_REMAIN.toString() + ""
                    } else {
                        "0$SECOND_REMAIN"
                    }
                val strTimer = strMinute + strSecond
                binding.countTime.text = strTimer
            }

            override fun onFinish() {
                // On expiry the code is dimmed rather than removed, and the refresh action is
                // offered.
                binding.qrCode.imageAlpha = 25
                binding.refreshText.visibility = View.VISIBLE
                binding.countTime.visibility = View.INVISIBLE
            }
        }.start()
    }
}

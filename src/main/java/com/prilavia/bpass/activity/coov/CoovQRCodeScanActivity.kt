/*
 * Scans barcodes with the camera and sends qualifying QR text to a remote verification endpoint.
 * onCreate sets up the layout, builds the HTTP client, widens the scan area and starts continuous
 * decoding into callback. A text is acted on only after two consecutive reads match and it
 * contains did:infra:. The scanner is then paused and requestVp posts the text with a short-lived
 * HS256-signed JWT. Each response outcome is shown as a toast via runOnUiThread, and onPause and
 * onResume pause and resume the scanner along with the activity.
 */
package com.prilavia.bpass.activity.coov

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.Toast
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.databinding.ActivityCoovQrcodeScanBinding
import com.prilavia.bpass.util.PrintLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.journeyapps.barcodescanner.Size
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.MACSigner
import com.nimbusds.jwt.JWTClaimsSet
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import org.json.JSONObject

class CoovQRCodeScanActivity : BaseActivity() {
	private var barcodeView: DecoratedBarcodeView? = null
	/**
	 * Holds the most recent decoded text, so that callback can require a second identical read
	 * before acting.
	 */
	private var lastText: String? = null
	private var counterTimer: CountDownTimer? = null

	internal var binding: ActivityCoovQrcodeScanBinding? = null

	private val ISSUER = "example-issuer"
	/**
	 * The same value builds both the request URL and the signed path claim, so the two always
	 * match.
	 */
	private var API_VERIFY = "/v1/verify/qr"

	/**
	 * Built once from the key bytes. Nimbus's MACSigner rejects keys shorter than 256 bits, so a
	 * shorter key fails when the activity is constructed.
	 */
	private val signer = MACSigner("REPLACE_WITH_HMAC_SECRET_KEY_AT_LEAST_32_BYTES".toByteArray())
	private lateinit var okHttpClient: OkHttpClient
	private val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityCoovQrcodeScanBinding.inflate(layoutInflater)
		setContentView(binding?.root)

		// Must run before any scan can reach requestVp, which uses the lateinit client.
		initHttp()

		binding?.back?.setOnClickListener {
			onBackPressed()
		}

		barcodeView = binding?.zxingBarcodeScanner
		val sv = binding!!.zxingBarcodeScanner.viewFinder

		// Hide the viewfinder's scanning laser
		try {
			// Replaces the viewfinder's private SCANNER_ALPHA array with a single zero value. If
			// the field is absent, the exception is swallowed and the default drawing stays.
			val f = sv.javaClass.getDeclaredField("SCANNER_ALPHA")
			f.isAccessible = true
			val newValue = IntArray(1)
			f.set(sv, newValue)
		} catch (se: Exception) {
		}


		// Use the whole preview as the scanning area
		binding?.zxingBarcodeScanner?.barcodeView?.let {
			// Runs on every layout pass, so the framing rectangle follows the view's current width
			// and height, for example 1080x1920, rather than the library's default centred box.
			it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					binding?.zxingBarcodeScanner?.let {
						val rect = Size(it.barcodeView.width, it.barcodeView.height)
						it.barcodeView.framingRectSize = rect
					}
				}
			})
		}

		// Only these two formats are decoded, but any format whose text contains did:infra: will
		// trigger verification.
		val formats = listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39)
		barcodeView?.barcodeView?.decoderFactory = DefaultDecoderFactory(formats)
		barcodeView?.initializeFromIntent(intent)
		barcodeView?.decodeContinuous(callback)
	}

	private fun initHttp() {
		val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
			override fun log(message: String) {
				Log.d("QRCodeScan", message)
			}
		}).apply {
			// BASIC logs only the request and response lines. The Authorization value is masked if
			// headers are ever logged.
			level = HttpLoggingInterceptor.Level.BASIC
			redactHeader("Authorization")
		}

		okHttpClient = OkHttpClient.Builder()
			.addInterceptor(loggingInterceptor)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.connectTimeout(30, TimeUnit.SECONDS)
			.build()
	}

	/**
	 * Builds a JWT valid from now until one minute later. It carries the HTTP method and path,
	 * signs it with HS256 and sends it as the raw Authorization header alongside a JSON body
	 * holding the scanned text.
	 */
	private fun requestVp(qr: String) {
		val time = Calendar.getInstance()
		val startTime = time.time
		time.add(Calendar.MINUTE, 1)
		val endTime = time.time
		val claimsSet = JWTClaimsSet.Builder()
			.issuer(ISSUER)
			.claim("key_id", "YOUR_KEY_ID")
			.expirationTime(endTime)
			.issueTime(startTime)
			.claim("method","POST")
			.claim("path", API_VERIFY)
			.build()

		// The serialized compact form (header.payload.signature) is only available after sign
		// succeeds.
		val jwsObj = JWSObject(JWSHeader(JWSAlgorithm.HS256), Payload(claimsSet.toJSONObject()))
		jwsObj.sign(signer)
		val jwt = jwsObj.serialize()

		val json = JSONObject()
		json.put("qr", qr)
		json.put("module", "meta")
		json.put("responseBuilder", "default")

		val request = Request.Builder()
			.url("https://api.pass-verify.example${API_VERIFY}")
			.post(RequestBody.create(MEDIA_TYPE_JSON, json.toString()))
			.header("Authorization", jwt)
			.build()

		// enqueue runs both callbacks on an OkHttp worker thread, which is why every toast goes
		// through runOnUiThread.
		okHttpClient.newCall(request).enqueue(object: Callback{
			override fun onFailure(call: Call, e: IOException) {
				PrintLog.e("verifyResponse = $e")
				runOnUiThread {
					Toast.makeText(this@CoovQRCodeScanActivity,"네트워크오류 "+e.localizedMessage, Toast.LENGTH_LONG).show()
				}
			}

			override fun onResponse(call: Call, response: Response) {
				// The body can be read only once. string() consumes it, and a null body produces
				// no toast at all.
				val verifyResponseBody = response.body
				val verifyResponse = verifyResponseBody?.string()
				PrintLog.e( "verifyResponse : $verifyResponse" )
				verifyResponse?.let {
					val jo = try {
						JSONObject(it)
					} catch (e: JSONException) {
						PrintLog.e("verifyResponse = $e")
						runOnUiThread {
							Toast.makeText(this@CoovQRCodeScanActivity,"Error",Toast.LENGTH_LONG).show()
						}
						// Leaves only the let block, so no further checks run on unparsable text.
						return@let
					}
					// isNull is true both when the key is missing and when it holds JSON null, and
					// both cases give the generic error toast.
					if(jo.isNull("isValid")) {
						runOnUiThread {
							Toast.makeText(this@CoovQRCodeScanActivity,"Error",Toast.LENGTH_LONG).show()
						}
					} else {
						// A true value shows the vp string. Any other boolean shows the failure
						// message.
						val isValid = jo.getBoolean("isValid")
						if(isValid) {
							val vp = jo.getString("vp")
							runOnUiThread {
								Toast.makeText(this@CoovQRCodeScanActivity,"VP : ${vp}",Toast.LENGTH_LONG).show()
							}
						} else {
							runOnUiThread {
								Toast.makeText(this@CoovQRCodeScanActivity,"검증실패",Toast.LENGTH_LONG).show()
							}
						}
					}
				}
			}

		})
	}


	/**
	 * Example: reads "X" then "X" sends X on the second read. Reads "X", "Y", "X" never send,
	 * because each differing text only replaces lastText.
	 */
	private val callback = object : BarcodeCallback {
		override fun barcodeResult(result: BarcodeResult) {
			// A new text is only remembered; it is handled when the same text is read again
			if (result.text != null && result.text != lastText) {
				lastText = result.text
				return
			}

			PrintLog.e("result = ${result.text}")

			if(result.text.contains("did:infra:")) {
				// Stops further decoding while the request is in flight, so one code does not fire
				// repeated requests.
				barcodeView?.pause()
				requestVp(result.text)
			}
		}

		override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
		}
	}


	/**
	 * Cancels any running timer first, so at most one 20-second countdown with 1-second ticks
	 * exists at a time.
	 */
	private fun countDownTimer() {
		counterTimer?.cancel()
		var millisInFuture: Long = 20 * 1000

		var countDownInterval: Long = 1 * 1000
		counterTimer =
			object : CountDownTimer(millisInFuture, countDownInterval) {
				override fun onTick(l: Long) {
				}

				override fun onFinish() {
					binding?.let {
					}
				}
			}
		counterTimer?.start()
	}

	override fun onBackPressed() {
		super.onBackPressed()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Stops a pending timer so that its callbacks cannot run after the activity is destroyed.
		counterTimer?.cancel()
	}

	private fun setUi() {
	}

	/**
	 * Releases the camera while the activity is in the background. onResume reacquires it and
	 * restarts decoding.
	 */
	override fun onPause() {
		super.onPause();
		barcodeView!!.pause();
	}


	override fun onResume() {
		super.onResume();
		barcodeView!!.resume();
	}
}

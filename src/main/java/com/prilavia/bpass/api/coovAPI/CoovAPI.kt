package com.prilavia.bpass.api.coovAPI

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.api.coovAPI.model.CoovRequestVo
import com.prilavia.bpass.api.coovAPI.model.CoovResponseVo
import com.prilavia.bpass.util.PrintLog
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.MACSigner
import com.nimbusds.jwt.JWTClaimsSet
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Client of the COOV (vaccination pass) issuing server. Every request carries an HS256 JWT in the
 * Authorization header, made by [makeJwt] for the method and API path it is for. Each call posts
 * the server's reply (the parsed error body on a non-200 status) to the LiveData it is given, or
 * null when the request never completed. Errors arrive as `success == false` with
 * `error.message` set to one of the error constants below.
 */
class CoovAPI private constructor() {

    private val coovAPIInfo: CoovAPIInfo

    /** `error.message` when a COOV VC was already issued to this person. */
    val errorCodeDuplicate = "ALREADY_ISSUED"
    /** `error.message` when there is no vaccination record for the person. */
    val errorNoVaccinationRecord = "NO_VACCINATION_RECORD"
    /** `error.message` when the person's patient number is unknown. */
    val errorPatnum = "NO_PATNUM"
    /** `error.message` when the stored VCs already reflect the latest record. */
    val errorUpToDate = "ALREADY_UP_TO_DATE"
    /** `error.message` when there is no VC to act on. */
    val errorNovc = "NO_VC"
    /** `result` of a successful revoke. */
    val success = "SUCCESS"

    companion object {
        private const val LOG_TAG = "CoovAPI"

        /** Retrofit requires a base URL that ends in "/". */
        private const val URL = "https://coov.service.example/"

        /** Absolute URL of the DID verification endpoint (JWT path "/verify/did"). */
        private const val VERIFY_URL = URL + "v1/verify/did"

        private const val ISSUER = "example-issuer"
        private const val API_KEY_ID = "YOUR_COOV_KEY_ID"
        private const val API_SECRET = "REPLACE_WITH_COOV_HMAC_SECRET_KEY_32B"
        private const val CI_KEY = "REPLACE_WITH_COOV_CI_ENCRYPTION_KEY"

        private var instance: CoovAPI? = null

        /**
         * Returns the single instance, building it on the first call. The client keeps no context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CoovAPI? {
            if (instance == null) instance = CoovAPI()
            return instance
        }
    }

    init {
        val log = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Log.d(LOG_TAG, message)
            }
        }).apply {
            level = HttpLoggingInterceptor.Level.BASIC
            redactHeader("Authorization")
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(log)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        coovAPIInfo = Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(URL)
            .client(client)
            .build()
            .create(CoovAPIInfo::class.java)
    }

    /**
     * Encrypts the person's CI for the server: AES-256-GCM under the shared CI key (SHA-256 of
     * [CI_KEY]), sent as Base64 of the 12-byte nonce followed by ciphertext and tag.
     */
    fun setEncCi(ci: String): String {
        val key = MessageDigest.getInstance("SHA-256").digest(CI_KEY.toByteArray(Charsets.UTF_8))
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        val sealed = cipher.doFinal(ci.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    /**
     * Makes the HS256 JWT that authorises one request: issuer, API key id, method and path (the
     * API path after "/v1/public/issue", or "/verify/did"), valid for one minute.
     */
    fun makeJwt(method: String, path: String): String {
        val time = Calendar.getInstance()
        val startTime = time.time
        time.add(Calendar.MINUTE, 1)
        val claims = JWTClaimsSet.Builder()
            .issuer(ISSUER)
            .claim("key_id", API_KEY_ID)
            .issueTime(startTime)
            .expirationTime(time.time)
            .claim("method", method)
            .claim("path", path)
            .build()
        val jws = JWSObject(JWSHeader(JWSAlgorithm.HS256), Payload(claims.toJSONObject()))
        jws.sign(MACSigner(API_SECRET.toByteArray(Charsets.UTF_8)))
        return jws.serialize()
    }

    private fun headers(jwt: String): Map<String, String> = mapOf("Authorization" to jwt)

    /** Issues the COOV VCs of the person in data (encrypted CI, DID, ADID); result is the JWT list. */
    fun getVC(jwt: String, data: CoovRequestVo, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("getVC", coovAPIInfo.getVC(headers(jwt), data), liveData)

    /** Revokes the person's COOV VCs; result is [success] when done. */
    fun revokeVC(jwt: String, data: CoovRequestVo, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("revokeVC", coovAPIInfo.revokeVC(headers(jwt), data), liveData)

    /** Checks the VC whose id is data.did; isValid tells whether it still stands. */
    fun verifyVC(jwt: String, data: CoovRequestVo, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("verifyVC", coovAPIInfo.verifyVC(VERIFY_URL, headers(jwt), data), liveData)

    /** Test server: creates a test user (ci, patnum). */
    fun createUserData(jwt: String, data: CoovRequestVo, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("createUserData", coovAPIInfo.createUserData(headers(jwt), data), liveData)

    /** Test server: deletes a test user. */
    fun deleteUserData(jwt: String, data: CoovRequestVo, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("deleteUserData", coovAPIInfo.deleteUserData(headers(jwt), data), liveData)

    /** Test server: lists the test users. */
    fun getAllUser(jwt: String, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("getAllUser", coovAPIInfo.getAllUser(headers(jwt)), liveData)

    /** Test server: lists the test vaccination records. */
    fun getVaccinationData(jwt: String, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("getVaccinationData", coovAPIInfo.getVaccinationData(headers(jwt)), liveData)

    /** Test server: deletes the vaccination records of patient patnum. */
    fun deleteVaccinationData(jwt: String, patnum: String, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("deleteVaccinationData", coovAPIInfo.deleteVaccinationData(headers(jwt), patnum), liveData)

    /** Test server: adds a vaccination record (patnum, brandCode, date, isOverseas). */
    fun setVaccinationData(jwt: String, data: CoovRequestVo, liveData: MutableLiveData<CoovResponseVo>) =
        enqueue("setVaccinationData", coovAPIInfo.setVaccinationData(headers(jwt), data), liveData)

    /**
     * Posts the body on 200, the parsed error body otherwise, and null on a transport failure.
     */
    private fun enqueue(name: String, call: Call<CoovResponseVo>, liveData: MutableLiveData<CoovResponseVo>) {
        call.enqueue(object : Callback<CoovResponseVo> {
            override fun onResponse(call: Call<CoovResponseVo>, response: Response<CoovResponseVo>) {
                if (response.code() == 200) {
                    PrintLog.e("response.code() = " + response.code())
                    liveData.value = response.body()
                } else {
                    var errorData: CoovResponseVo? = null
                    try {
                        val errorMessage = response.errorBody()?.string()
                        PrintLog.e("errorMessage = $errorMessage")
                        BPassApplication.networkErrorEvent(name, errorMessage, response.code())
                        errorData = BPassApplication.gson.fromJson(errorMessage, CoovResponseVo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    liveData.value = errorData
                }
            }

            override fun onFailure(call: Call<CoovResponseVo>, t: Throwable) {
                liveData.value = null
                PrintLog.crash("onFailure" + t.message)
            }
        })
    }
}

package com.prilavia.bpass.api.gateAPI

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.api.authAPI.AuthAPIInfo
import com.prilavia.bpass.api.authAPI.model.GetQrCodeResponseVo
import com.prilavia.bpass.util.PrintLog
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Client for gate entry by QR code: asks the auth server for a DID-auth session (code and nonce)
 * that the app signs and shows as a QR code.
 */
class GateAPI private constructor() {

    private val gateAPIInfo: GateAPIInfo

    companion object {
        private const val LOG_TAG = "GateAPI"

        private var instance: GateAPI? = null

        /**
         * Returns the single instance, building it on the first call. The client keeps no context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GateAPI? {
            if (instance == null) instance = GateAPI()
            return instance
        }
    }

    init {
        val log = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Log.d(LOG_TAG, message)
            }
        }).apply { level = HttpLoggingInterceptor.Level.BASIC }
        val client = OkHttpClient.Builder()
            .addInterceptor(log)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        gateAPIInfo = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(AuthAPIInfo.BaseUrl)
            .client(client)
            .build()
            .create(GateAPIInfo::class.java)
    }

    /**
     * Opens a session for serviceId under the state uuid with the service's QR type, and posts the
     * reply (status 200 with data{code, nonce}), the parsed error body, or null when the request
     * never completed.
     */
    fun getQrCode(serviceId: String, uuid: String, qrCodeType: String, liveData: MutableLiveData<GetQrCodeResponseVo>) {
        gateAPIInfo.getQrCode(serviceId, uuid, qrCodeType).enqueue(object : Callback<GetQrCodeResponseVo> {
            override fun onResponse(call: Call<GetQrCodeResponseVo>, response: Response<GetQrCodeResponseVo>) {
                if (response.code() == 200) {
                    PrintLog.e("response.code() = " + response.code())
                    liveData.value = response.body()
                } else {
                    var errorData: GetQrCodeResponseVo? = null
                    try {
                        val errorMessage = response.errorBody()?.string()
                        PrintLog.e("errorMessage = $errorMessage")
                        BPassApplication.networkErrorEvent("getQrCode", errorMessage, response.code())
                        errorData = BPassApplication.gson.fromJson(errorMessage, GetQrCodeResponseVo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    liveData.value = errorData
                }
            }

            override fun onFailure(call: Call<GetQrCodeResponseVo>, t: Throwable) {
                liveData.value = null
                PrintLog.crash("onFailure" + t.message)
            }
        })
    }
}

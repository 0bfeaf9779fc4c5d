package com.prilavia.bpass.api.gateAPI

import com.prilavia.bpass.api.authAPI.model.GetQrCodeResponseVo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The auth server's endpoint that opens a DID-auth session for a gate QR code.
 */
interface GateAPIInfo {

    /**
     * Opens a session for the service under the app-chosen state; the reply's data holds the
     * session code and the nonce to sign.
     */
    @GET("/didauth/v1/authorize/code")
    fun getQrCode(
        @Query("service_id") serviceId: String,
        @Query("state") state: String,
        @Query("type") type: String
    ): Call<GetQrCodeResponseVo>
}

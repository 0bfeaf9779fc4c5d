package com.prilavia.bpass.api.verification;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the verification server. Each body is a compact ES256K JWS signed by the
 * user's DID management key (iss = DID, kid = key id) carrying the request fields as claims.
 */
public interface VerificationAPIInfo {

    @Headers("Content-Type: application/jwt")
    @POST("v1/mobile/code")
    Call<VerificationResponse> sendMobileCode(@Body String jws);

    @Headers("Content-Type: application/jwt")
    @POST("v1/mobile/code/resend")
    Call<VerificationResponse> resendMobileCode(@Body String jws);

    @Headers("Content-Type: application/jwt")
    @POST("v1/mobile/verify")
    Call<VerificationResponse> verifyMobileCode(@Body String jws);

    @Headers("Content-Type: application/jwt")
    @POST("v1/email/code")
    Call<VerificationResponse> sendEmailCode(@Body String jws);

    @Headers("Content-Type: application/jwt")
    @POST("v1/email/verify")
    Call<VerificationResponse> verifyEmailCode(@Body String jws);
}

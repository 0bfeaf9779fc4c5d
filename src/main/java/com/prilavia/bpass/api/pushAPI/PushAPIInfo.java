/*
 * Declares the push server's Retrofit endpoints for deleting and registering a token, inserting a
 * message and reading history, each answering with a PushAPIResponseVo envelope.
 */
package com.prilavia.bpass.api.pushAPI;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PushAPIInfo {

    // token delete
    @Headers({"Content-Type: application/json"})
    @DELETE("api/v1/token/{token}/did/{did}")
    Call<PushAPIResponseVo> deleteToken(@Path(encoded = true, value = "token") String token,
                                        @Path(encoded = true, value = "did") String did);

    // token register
    @Headers({"Content-Type: application/json"})
    @PUT("api/v1/token")
    Call<PushAPIResponseVo> requestRegisterToken(@Body String credentialId);

    /**
     * Gson writes InsertMessageRequest as the JSON body, since the Scalars converter handles only
     * strings and primitives.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v1/message")
    Call<PushAPIResponseVo> insertAlarmMessage(@Body InsertMessageRequest insertMessageRequest);

    /**
     * Because encoded is true, the DID goes into the query without URL encoding; max is sent as
     * given, and PushAPI passes 36.
     */
    @Headers({"Content-Type: application/json"})
    @GET("api/v1/message")
    Call<PushAPIResponseVo> getPushHistory(@Query(encoded = true, value = "did") String did, @Query("max") Integer max);

}

/*
 * Declares the Retrofit endpoints of the visitor card service: a department list, a service status
 * call, certificate info submission, create, fetch and delete of a certificate by request id,
 * usage posting, two paged history queries and an issued check by DID. Each method returns an
 * unexecuted Call that the caller enqueues or executes, and response bodies are converted into the
 * VO types.
 */
package com.prilavia.bpass.api.busanCityhall;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VisitorCardAPIInfo {

    // 부서 서비스 목록 조회
    @GET("/api/v1/sp/department/list")
    Call<DepartmentDataListVo> getDepartmentList();

    @Headers("Content-Type: application/json")
    @GET("/api/v1/sp/service")
    Call<VisitorCardAPICertStatusResponseVo> getSpService();

    @Headers("Content-Type: application/json")
    @POST("/api/v1/cert/info")
    Call<VisitorCardAPICertInfoResponseVo> postCertInfo(@Body VisitorCardAPICertInfoRequestVo visitorCardAPICertInfoRequestVo);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/cert")
    Call<VisitorCardAPIResponseVo> postCert(@Body VisitorCardAPIPostCertRequestVo request);

    /**
     * encoded = true makes Retrofit insert requestId as-is without percent-encoding, so the value
     * must already be URL-safe; the same holds for every query parameter on this interface.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v1/cert")
    Call<VisitorCardAPIResponseVo> getCert(@Query(value = "requestId", encoded = true) String requestId);

    @Headers("Content-Type: application/json")
    @DELETE("/api/v1/cert")
    Call<VisitorCardAPIResponseVo> deleteCert(@Query(value = "requestId", encoded = true) String requestId);

    @Headers("Content-Type: application/json")
    @GET("/api/v1/cert/id")
    Call<VisitorCardAPIResponseVo> getCertId();

    @Headers("Content-Type: application/json")
    @POST("/api/v1/cert/usage")
    Call<VisitorCardAPIResponseVo> postCertUsage(@Body VisitorCardAPICertUsageRequestVo request);

    /**
     * fromDate and toDate are written as plain decimal longs; limit and offset select a page, e.g.
     * limit 1000 with offset 0 asks for the first 1000 entries.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v1/cert/history")
    Call<VisitorCardAPIHistoryResponseVo> getHistory(
            @Query(value = "fromDate", encoded = true) long fromDate,
            @Query(value = "limit", encoded = true) int limit,
            @Query(value = "offset", encoded = true) int offset,
            @Query(value = "sort", encoded = true) String sort,
            @Query(value = "status", encoded = true) String status,
            @Query(value = "toDate", encoded = true) long toDate);

    @Headers("Content-Type: application/json")
    @GET("/api/v1/cert/info/history")
    Call<VisitorCardAPIHistoryResponseVo> getVisitorCardRegisterHistory(
            @Query(value = "limit", encoded = true) int limit,
            @Query(value = "offset", encoded = true) int offset);

    /**
     * Call<Void> discards any body, so the answer lies only in the HTTP status; the did path value
     * is percent-encoded by Retrofit because encoded is not set, and unlike most calls here no
     * Content-Type header is added.
     */
    @GET("/api/v1/cert/issued/{did}")
    Call<Void> isHaveBeenIssuedVC(@Path("did") String did);
}

/*
 * Declares the Retrofit endpoints of the auth server, which AuthAPI turns into a working client.
 * Calls take per-request headers through a HeaderMap, a lang query for localized reference data,
 * or explicit DID, TIMESTAMP and SIG headers. Each method returns a Call that the caller executes
 * or enqueues.
 */
package com.prilavia.bpass.api.authAPI;

import com.prilavia.bpass.api.authAPI.model.AddSigRequestVo;
import com.prilavia.bpass.api.authAPI.model.AddSigResponseVo;
import com.prilavia.bpass.api.authAPI.model.AttestationListVo;
import com.prilavia.bpass.api.authAPI.model.AuthHistoryListVo;
import com.prilavia.bpass.api.authAPI.model.ConfigResponseVo;
import com.prilavia.bpass.api.authAPI.model.GroupInfoResponse;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoListVo;
import com.prilavia.bpass.api.authAPI.model.VCDataListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuthAPIInfo
{
	String BaseUrl = "https://auth.service.example/";

	/**
	 * Retrofit resolves a path that starts with a slash against the base URL's host root and a
	 * path without one relative to the base URL's path; with this base URL both land on the same
	 * path.
	 */
	@GET("/api/v1/ref/app/config")
	Call<ConfigResponseVo> getConfig();

	@GET("api/v1/ref/attestations")
	Call<AttestationListVo> requestAttestationData(
			@HeaderMap Map<String, String> headers,
			@Query("lang") String lang);

	/**
	 * Takes only the DID in the path; the overload below adds the signed headers and cursor.
	 */
	@GET("api/v1/history/auth/{did}")
	Call<AuthHistoryListVo> requestAuthHistory(@Path("did") String did);

	/**
	 * Retrofit leaves out a query parameter whose value is null, so a null cursor requests the
	 * first page.
	 */
	@GET("api/v1/history/auths/{svc_id}")
	Call<AuthHistoryListVo> requestAuthHistory(
			@Header("DID") String did,
			@Header("TIMESTAMP") String timestamp,
			@Header("SIG") String sig,
			@Path("svc_id") String svc_id,
            @Query("after") String cursor);

	/**
	 * The int type is sent as its decimal text in the query string.
	 */
	@GET("/didauth/v1/authorize/code")
	Call<AddSigResponseVo> requestCodeState(
			@HeaderMap Map<String, String> headers,
			@Query("service_id") String serviceId,
			@Query("state") String state,
			@Query("type") int type,
			@Query("data")String data);

	//timeout 요청
	@GET("/didauth/timeout")
	Call<AddSigResponseVo> requestTimeout();

	/**
	 * The three path values fill the URL segments in order, and addSigRequestVo is serialized by
	 * the first converter that accepts it.
	 */
	@PUT("didauth/v1/signature/{serviceid}/{state}/{code}")
	Call<AddSigResponseVo> requestAddSignature(
			@HeaderMap Map<String, String> headers,
			@Body AddSigRequestVo addSigRequestVo,
			@Path("serviceid")String serviceid,
			@Path("state")String state,
			@Path("code")String code
	);

	@GET("api/v1/ref/vcs")
	Call<VCDataListVo> requestVCData(
			@HeaderMap Map<String, String> headers,
			@Query("lang") String lang);


	@GET("api/v1/ref/services")
	Call<ServiceInfoListVo> requestServiceInfoDatas(
			@HeaderMap Map<String, String> headers,
			@Query("lang") String lang);


	@GET("api/v1/ref/services/{serviceId}")
	Call<ServiceInfoListVo> requestServiceInfoData(
			@HeaderMap Map<String, String> headers,
			@Path("serviceId") String serviceId,
			@Query("lang") String lang);


	/**
	 * Sent without a header map, so no per-request headers are added to this call.
	 */
	@GET("/api/v1/ref/groups")
	Call<GroupInfoResponse> groupInfo(@Query("lang") String lang);

}

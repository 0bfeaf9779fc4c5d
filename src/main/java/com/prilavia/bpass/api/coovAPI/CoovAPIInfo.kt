/*
 * Declares the Retrofit service for a remote issuing API covering test user records, test
 * vaccination records and verifiable credentials (VC). Retrofit builds the implementation from
 * these annotations. Each method returns an unexecuted Call whose JSON reply is read into
 * CoovResponseVo. The caller passes every request header through the map argument.
 */
package com.prilavia.bpass.api.coovAPI

import com.prilavia.bpass.api.coovAPI.model.CoovRequestVo
import com.prilavia.bpass.api.coovAPI.model.CoovResponseVo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface CoovAPIInfo {

    @POST("/v1/public/issue/testuser")
    fun createUserData(@HeaderMap params: Map<String, String>, @Body data : CoovRequestVo) : Call<CoovResponseVo>

    @HTTP(method = "DELETE", path = "/v1/public/issue/testuser", hasBody = true)
    fun deleteUserData(@HeaderMap params : Map<String, String>, @Body data : CoovRequestVo) : Call<CoovResponseVo>

    @GET("/v1/public/issue/testuser")
    fun getAllUser(@HeaderMap params : Map<String, String>) : Call<CoovResponseVo>

    @POST("/v1/public/issue/testVaccination")
    fun setVaccinationData(@HeaderMap params: Map<String, String>, @Body data : CoovRequestVo) : Call<CoovResponseVo>

    /**
     * Here the patnum string goes into the URL path, so this delete sends no body.
     */
    @DELETE("/v1/public/issue/testVaccination/{patnum}")
    fun deleteVaccinationData(@HeaderMap params : Map<String,String>, @Path("patnum") patnum : String) : Call<CoovResponseVo>

    @GET("/v1/public/issue/testVaccination")
    fun getVaccinationData(@HeaderMap params : Map<String, String>) : Call<CoovResponseVo>

    // ================================================ VC =========================================================
    @POST("/v1/public/issue/vaccination/vc")
    fun getVC(@HeaderMap params : Map<String,String>, @Body data : CoovRequestVo) : Call<CoovResponseVo>

    /**
     * There is no fixed path, so the target address comes from the url argument each time the
     * method is called.
     */
    @POST
    fun verifyVC(@Url url : String, @HeaderMap params : Map<String,String>, @Body data : CoovRequestVo) : Call<CoovResponseVo>

    @HTTP(method = "DELETE", path = "/v1/public/issue/vaccination/vc", hasBody = true)
    fun revokeVC(@HeaderMap params : Map<String, String>, @Body data : CoovRequestVo) : Call<CoovResponseVo>
}

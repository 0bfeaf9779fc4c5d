/*
 * Declares the Retrofit HTTP endpoints for the electronic document wallet service: address checks
 * and lookups, personal address issue, change and disuse, institution and enterprise search,
 * document issue and viewing, notices, and distribution lists. Retrofit generates the
 * implementation from the annotations, and each method only builds a Call, which the caller must
 * execute or enqueue to send the request. GET methods carry every argument as a query parameter.
 * POST methods send one object as a body, serialized by the Retrofit instance's converter, except
 * issueElecDoc, which posts with only a query parameter. Several search and notice methods share
 * response types with other lists.
 */
package com.prilavia.bpass.api.dpaper

import com.prilavia.bpass.api.dpaper.model.ChangeElecDocPackageDistInfoBody
import com.prilavia.bpass.api.dpaper.model.ChangeElecDocPackageDistInfoResponse
import com.prilavia.bpass.api.dpaper.model.ChangeIndiECDWInfoBody
import com.prilavia.bpass.api.dpaper.model.DPaperResponseVo
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocIssueListBody
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocPackageDistListBody
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocPackageDistListResponse
import com.prilavia.bpass.api.dpaper.model.DisuseIndiECDWBody
import com.prilavia.bpass.api.dpaper.model.InquireElecDocDistListResponse
import com.prilavia.bpass.api.dpaper.model.InquireElecDocInfoResponse
import com.prilavia.bpass.api.dpaper.model.InquireElecDocIssueListResponse
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWInfoResponse
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWNotiListResponse
import com.prilavia.bpass.api.dpaper.model.InquireIndiStipAgreeResponse
import com.prilavia.bpass.api.dpaper.model.IssueElecDocResponse
import com.prilavia.bpass.api.dpaper.model.IssueIndiECDWBody
import com.prilavia.bpass.api.dpaper.model.IssueIndiECDWResponseVo
import com.prilavia.bpass.api.dpaper.model.RequestElecDocPresentURLBody
import com.prilavia.bpass.api.dpaper.model.RequestElecDocPresentURLResponse
import com.prilavia.bpass.api.dpaper.model.VerifyIndiECDWResponse
import com.prilavia.bpass.api.dpaper.model.ViewElecDocResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every path lacks a leading slash, so Retrofit resolves it under the base URL's path, and
 * checkAddress is the only path outside the ecid prefix. All arguments are String, so paging
 * values such as pgngNo and pgngSize and the flag-like parameters ending in At are sent as text
 * exactly as given. The ci and srchwrd parameters are marked encoded, so Retrofit inserts them
 * unchanged and the caller must percent-encode them first. Otherwise a raw value containing '&' or
 * '=' would split into extra query parameters.
 */
interface DPaperAPIInfo {
    // check exist e-cdw address
    @GET("api/v1/verify")
    fun checkAddress(
        @Query("ecdwAdres") ecdwAdres: String
    ): Call<DPaperResponseVo>

    // inquire indi eCDW info
    @GET("ecid/api/wallet/v2.0/address/person")
    fun inquireIndiECDWInfo(
        @Query("ecdwAdres") ecdwAdres: String,
        @Query("ci", encoded = true) ci: String
    ): Call<InquireIndiECDWInfoResponse>

    // inquire indi eCDW notification list
    @GET("ecid/api/wallet/v2.0/address/person/notification")
    fun inquireIndiECDWNotiList(
        @Query("ecdwAdres") ecdwAdres: String,
        @Query("ci", encoded = true) ci: String,
        @Query("pgngNo") pgngNo: String,
        @Query("pgngSize") pgngSize: String,
        @Query("registBgnde") registBgnde: String,
        @Query("registEndde") registEndde: String
    ): Call<InquireIndiECDWNotiListResponse>

    // inquire indi eCDW popup notification list
    @GET("ecid/api/wallet/v2.0/address/person/notification/popup")
    fun inquireIndiECDWPopupList(
        @Query("ecdwAdres") ecdwAdres: String,
        @Query("ci", encoded = true) ci: String,
        @Query("notInqireOnlyAt") notInqireOnlyAt: String,
        @Query("pgngNo") pgngNo: String,
        @Query("pgngSize") pgngSize: String,
        @Query("registBgnde") registBgnde: String,
        @Query("registEndde") registEndde: String
    ): Call<InquireIndiECDWNotiListResponse>

    // inquire indi agreement
    @GET("ecid/api/wallet/v2.0/address/person/agreement")
    fun inquireIndiStipAgree(
        @Query("agrmntSeCode") agrmntSeCode: String
    ): Call<InquireIndiStipAgreeResponse>

    // verify indi eCDW
    @GET("ecid/api/wallet/v2.0/address/person/verify")
    fun verifyIndiECDW(
        @Query("ecdwAdres") ecdwAdres: String,
        @Query("ci", encoded = true) ci: String,
        @Query("moblphonNo") moblphonNo: String
    ): Call<VerifyIndiECDWResponse>

    // search inst eCDW
    @GET("ecid/api/wallet/v2.0/address/government/search")
    fun searchInstECDW(
        @Query("searchSeCode") searchSeCode: String,
        @Query("adresSeCode") adresSeCode: String,
        @Query("srchwrd", encoded = true) srchwrd: String,
        @Query("pgngNo") pgngNo: String,
        @Query("pgngSize") pgngSize: String
    ): Call<InquireIndiECDWNotiListResponse>

    // issue indi eCDW
    @POST("ecid/api/wallet/v2.0/address/person")
    fun issueIndiECDW(
        @Body issueIndiECDW: IssueIndiECDWBody
    ): Call<IssueIndiECDWResponseVo>

    // change indi eCDW Info
    @POST("ecid/api/wallet/v2.0/address/person/put")
    fun changeIndiECDWInfo(
        @Body changeIndiECDWInfoBody: ChangeIndiECDWInfoBody
    ): Call<DPaperResponseVo>

    // disuse indi eCDW
    @POST("ecid/api/wallet/v2.0/address/person/delete")
    fun disuseIndiECDW(
        @Body disuseIndiECDWBody: DisuseIndiECDWBody
    ): Call<DPaperResponseVo>

    // search corp eCDW Info
    @GET("ecid/api/wallet/v2.0/address/enterprise/search")
    fun searchCorpECDW(
        @Query("searchSeCode") searchSeCode: String,
        @Query("adresSeCode") adresSeCode: String,
        @Query("srchwrd", encoded = true) srchwrd: String,
        @Query("pgngNo") pgngNo: String,
        @Query("pgngSize") pgngSize: String
    ): Call<InquireIndiECDWNotiListResponse>

    // issue elec doc
    @POST("ecid/api/issue/v2.0/proof")
    fun issueElecDoc(
        @Query("ecdwAdres") ecdwAdres: String
    ): Call<IssueElecDocResponse>

    // delete elec doc issue list
    @POST("ecid/api/issue/v2.0/proofs/delete")
    fun deleteElecDocIssueList(
        @Body deleteElecDocIssueListBody: DeleteElecDocIssueListBody
    ): Call<DPaperResponseVo>

    // inquire elec doc issue list
    @GET("ecid/api/issue/v2.0/proofs")
    fun inquireElecDocIssueList(
        @Query("ecdwAdres") ecdwAdres: String,
        @Query("pgngNo") pgngNo: String,
        @Query("pgngSize") pgngSize: String,
        @Query("issuBgnde") issuBgnde: String,
        @Query("issuEndde") issuEndde: String,
        @Query("issuTyCode") issuTyCode: String
    ): Call<InquireElecDocIssueListResponse>

    // inquire elec doc info
    @GET("ecid/api/issue/v2.0/proof")
    fun inquireElecDocInfo(
        @Query("presentnEcdwAdres") presentnEcdwAdres: String,
        @Query("docId") docId: String,
        @Query("receptEcdwAdres") receptEcdwAdres: String,
        @Query("docPackageId") docPackageId: String,
        @Query("elcrtMetaInfoReqstAt") elcrtMetaInfoReqstAt: String
    ): Call<InquireElecDocInfoResponse>

    // view elec doc
    @GET("ecid/api/issue/v2.0/proof/view/url")
    fun viewElecDoc(
        @Query("presentnEcdwAdres") presentnEcdwAdres: String,
        @Query("docId") docId: String,
        @Query("receptEcdwAdres") receptEcdwAdres: String,
        @Query("docPackageId") docPackageId: String,
        @Query("setupBttonAt") setupBttonAt: String,
        @Query("closeBttonAt") closeBttonAt: String,
        @Query("exeViewerAt") exeViewerAt: String
    ): Call<ViewElecDocResponse>

    // util notice inquire
    @GET("ecid/api/issue/v2.0/util/notice")
    fun utilNoticeInquire(
        @Query("pgngNo") pgngNo: String,
        @Query("pgngSize") pgngSize: String,
        @Query("registBgnde") registBgnde: String,
        @Query("registEndde") registEndde: String
    ): Call<InquireElecDocDistListResponse>

    // inquire elec doc dist list
    @GET("ecid/api/dist/v2.0/proofs/distribution")
    fun inquireElecDocDistList(
        @Query("ecdwAdres") ecdwAdres: String,
        @Query("insttCode") insttCode: String,
        @Query("dbxStatsCode") dbxStatsCode: String,
        @Query("docPackageId") docPackageId: String,
        @Query("pgngNo") pgngNo: String,
        @Query("pgngSize") pgngSize: String,
        @Query("issuBgnde") issuBgnde: String,
        @Query("issuEndde") issuEndde: String,
        @Query("presentnBgnde") presentnBgnde: String,
        @Query("presentnEndde") presentnEndde: String,
        @Query("presentnNm") presentnNm: String,
        @Query("birthDe") birthDe: String,
        @Query("pinNo") pinNo: String,
        @Query("presentnDe") presentnDe: String,
        @Query("allBelowReceptEcdwAt") allBelowReceptEcdwAt: String,
        @Query("sortColmn") sortColmn: String,
        @Query("dsndngAt") dsndngAt: String,
        @Query("presentnAt") presentnAt: String
    ): Call<InquireElecDocDistListResponse>

    // change elec doc package dist info
    @POST("ecid/api/dist/v2.0/proofs/distribution/package/put")
    fun changeElecDocPackageDistInfo(
        @Body changeElecDocPackageDistInfoBody: ChangeElecDocPackageDistInfoBody
    ): Call<ChangeElecDocPackageDistInfoResponse>

    // delete elec doc package dist list
    @POST("ecid/api/dist/v2.0/proofs/distribution/package/delete")
    fun deleteElecDocPackageDistList(
        @Body changeElecDocPackageDistInfoResponse: DeleteElecDocPackageDistListBody
    ): Call<DeleteElecDocPackageDistListResponse>

    // request elec doc present URL
    @POST("ecid/api/dist/v2.0/proofs/distribution/present")
    fun requestElecDocPresentURL(
        @Body requestElecDocPresentURLBody: RequestElecDocPresentURLBody
    ): Call<RequestElecDocPresentURLResponse>
}

/*
 * Wraps the dpaper wallet server's Retrofit interface in one process-wide client that signs every
 * request and reports each reply through LiveData. The first getInstance call builds the client:
 * init reads the device id, chains the HMAC interceptor and then the logger into OkHttp, and
 * creates the DPaperAPIInfo proxy. Each public method maps its query or body object onto one proxy
 * call, turning optional query fields into empty strings. It then hands that call to the reified
 * enqueue, which supplies the reply class so the generic enqueue can parse error bodies into the
 * same type the caller observes. The only shared state is the singleton and its proxy, and both
 * are fixed once built.
 */
package com.prilavia.bpass.api.dpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.api.DPaperHMacInterceptor
import com.prilavia.bpass.api.dpaper.model.ChangeElecDocPackageDistInfoBody
import com.prilavia.bpass.api.dpaper.model.ChangeElecDocPackageDistInfoResponse
import com.prilavia.bpass.api.dpaper.model.ChangeIndiECDWInfoBody
import com.prilavia.bpass.api.dpaper.model.DPaperResponseVo
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocIssueListBody
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocPackageDistListBody
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocPackageDistListResponse
import com.prilavia.bpass.api.dpaper.model.DisuseIndiECDWBody
import com.prilavia.bpass.api.dpaper.model.InquireElecDocDistListQuery
import com.prilavia.bpass.api.dpaper.model.InquireElecDocDistListResponse
import com.prilavia.bpass.api.dpaper.model.InquireElecDocInfoQuery
import com.prilavia.bpass.api.dpaper.model.InquireElecDocInfoResponse
import com.prilavia.bpass.api.dpaper.model.InquireElecDocIssueListQuery
import com.prilavia.bpass.api.dpaper.model.InquireElecDocIssueListResponse
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWInfoResponse
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWNotiListQuery
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWNotiListResponse
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWPopupListQuery
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWQuery
import com.prilavia.bpass.api.dpaper.model.InquireIndiStipAgreeResponse
import com.prilavia.bpass.api.dpaper.model.IssueElecDocResponse
import com.prilavia.bpass.api.dpaper.model.IssueIndiECDWBody
import com.prilavia.bpass.api.dpaper.model.IssueIndiECDWResponseVo
import com.prilavia.bpass.api.dpaper.model.RequestElecDocPresentURLBody
import com.prilavia.bpass.api.dpaper.model.RequestElecDocPresentURLResponse
import com.prilavia.bpass.api.dpaper.model.SearchCorpECDWQuery
import com.prilavia.bpass.api.dpaper.model.UtilNoticeInquireQuery
import com.prilavia.bpass.api.dpaper.model.VerifyIndiECDWQuery
import com.prilavia.bpass.api.dpaper.model.VerifyIndiECDWResponse
import com.prilavia.bpass.api.dpaper.model.ViewElecDocQuery
import com.prilavia.bpass.api.dpaper.model.ViewElecDocResponse
import com.prilavia.bpass.util.PrintLog
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Client of the dpaper (electronic document wallet) server. Every request is signed by
 * [DPaperHMacInterceptor] (HMAC-SHA256 with the API secret; headers apiKey, nonce, sign,
 * deviceId). Each `<call>Get/Post` sends one [DPaperAPIInfo] request from the query or body given
 * and posts the reply to the LiveData: the body on 200, the parsed error body otherwise, null when
 * the request never completed. Query fields left null go out as empty values.
 */
class DPaperAPI private constructor(context: Context) {

    /**
     * The proxy is built once in init, and every public method uses it, so all requests share one
     * OkHttp client, one interceptor chain and one device id.
     */
    private val dPaperAPIInfo: DPaperAPIInfo

    /**
     * Holds the server address, API credentials and the singleton, so they exist once per process
     * rather than once per client.
     */
    companion object {
        private const val LOG_TAG = "DPaperAPI"

        /**
         * Retrofit needs this base URL to end in "/", so that relative endpoint paths in
         * DPaperAPIInfo resolve under it.
         */
        private const val URL = "https://dpaper.service.example/"

        /**
         * Passed to the HMAC interceptor as the key value it sends with each request.
         */
        private const val API_KEY = "YOUR_DPAPER_API_KEY"
        /**
         * Used only as UTF-8 bytes, as the HMAC key handed to the interceptor in init.
         */
        private const val API_SECRET = "REPLACE_WITH_DPAPER_API_SECRET"

        /**
         * Nothing in this class clears this field, so the first client built lives for the rest of
         * the process.
         */
        private var instance: DPaperAPI? = null

        /**
         * Returns the single instance, building it on the first call with that call's context
         * (for the device id).
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DPaperAPI? {
            // Runs under @Synchronized, so two threads calling at once cannot build two clients;
            // contexts passed on later calls are ignored.
            if (instance == null) instance = DPaperAPI(context)
            // Declared nullable, although at this point the field has just been set, so callers
            // must still handle the nullable type.
            return instance
        }
    }

    /**
     * The constructor's context is a plain parameter, not a property, so it is used only here and
     * no Activity is kept alive by the singleton.
     */
    init {
        // The annotation sits on the local declaration so that lint accepts the ANDROID_ID read;
        // orEmpty turns a null result into an empty string, so the interceptor always receives a
        // non-null String.
        @SuppressLint("HardwareIds")
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        // Sends OkHttp's log lines to logcat under this class's tag.
        val log = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Log.d(LOG_TAG, message)
            }
        }).apply {
            // Checks the debuggable flag of the running app, not a build constant, so a debuggable
            // install logs full traffic while a release install logs none.
            level = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                // BODY logs request and response lines, headers and bodies, including whatever
                // headers the HMAC interceptor has added by then.
                HttpLoggingInterceptor.Level.BODY
            } else {
                // NONE makes the interceptor pass requests through without writing anything.
                HttpLoggingInterceptor.Level.NONE
            }
        }
        // The interceptors run in the order they are added, so the logger, added second, sees each
        // request as the HMAC interceptor passed it on. The connect timeout stays at OkHttp's
        // default, and only reads and writes get 30 seconds.
        val client = OkHttpClient.Builder()
            .addInterceptor(
                DPaperHMacInterceptor(
                    "application/json",
                    API_KEY,
                    API_SECRET.toByteArray(Charsets.UTF_8),
                    "apiKey",
                    "nonce",
                    "sign",
                    deviceId
                )
            )
            .addInterceptor(log)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        // Retrofit uses the first converter that accepts a type, so String and primitive
        // parameters and replies go through the scalars converter as plain text, and all other
        // types go through Gson.
        dPaperAPIInfo = Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(URL)
            .client(client)
            .build()
            .create(DPaperAPIInfo::class.java)
    }

    /** Whether the wallet address exists (GET api/v1/verify). */
    fun checkAddressGet(ecdwAdres: String, liveData: MutableLiveData<DPaperResponseVo>) =
        enqueue("checkAddress", dPaperAPIInfo.checkAddress(ecdwAdres), liveData)

    /** The person's wallet, by address or CI. */
    fun inquireIndiECDWInfoGet(query: InquireIndiECDWQuery, liveData: MutableLiveData<InquireIndiECDWInfoResponse>) =
        enqueue("inquireIndiECDWInfo", dPaperAPIInfo.inquireIndiECDWInfo(query.ecdwAdres.orEmpty(), query.ci.orEmpty()), liveData)

    /** The wallet's notifications, one page. */
    fun inquireIndiECDWNotiListGet(query: InquireIndiECDWNotiListQuery, liveData: MutableLiveData<InquireIndiECDWNotiListResponse>) =
        enqueue(
            "inquireIndiECDWNotiList",
            dPaperAPIInfo.inquireIndiECDWNotiList(
                query.ecdwAdres.orEmpty(), query.ci.orEmpty(), query.pgngNo.orEmpty(),
                query.pgngSize.orEmpty(), query.registBgnde.orEmpty(), query.registEndde.orEmpty()
            ),
            liveData
        )

    /** The wallet's pop-up notifications, one page. */
    fun inquireIndiECDWPopupListGet(query: InquireIndiECDWPopupListQuery, liveData: MutableLiveData<InquireIndiECDWNotiListResponse>) =
        enqueue(
            "inquireIndiECDWPopupList",
            dPaperAPIInfo.inquireIndiECDWPopupList(
                query.ecdwAdres.orEmpty(), query.ci.orEmpty(), query.notInqireOnlyAt.orEmpty(),
                query.pgngNo.orEmpty(), query.pgngSize.orEmpty(), query.registBgnde.orEmpty(),
                query.registEndde.orEmpty()
            ),
            liveData
        )

    /** The wallet terms to agree to, of the given agreement kind (all when null). */
    fun inquireIndiStipAgreeGet(agrmntSeCode: String?, liveData: MutableLiveData<InquireIndiStipAgreeResponse>) =
        enqueue("inquireIndiStipAgree", dPaperAPIInfo.inquireIndiStipAgree(agrmntSeCode.orEmpty()), liveData)

    /** Whether the person (address or CI, with mobile number) has a wallet, and of which kind. */
    fun verifyIndiECDWGet(query: VerifyIndiECDWQuery, liveData: MutableLiveData<VerifyIndiECDWResponse>) =
        enqueue(
            "verifyIndiECDW",
            dPaperAPIInfo.verifyIndiECDW(query.ecdwAdres.orEmpty(), query.ci.orEmpty(), query.mobile.orEmpty()),
            liveData
        )

    /** Searches enterprise wallet addresses. */
    fun searchCorpECDWGet(query: SearchCorpECDWQuery, liveData: MutableLiveData<InquireIndiECDWNotiListResponse>) =
        enqueue(
            "searchCorpECDW",
            dPaperAPIInfo.searchCorpECDW(
                query.searchSeCode, query.adresSeCode, query.srchwrd,
                query.pgngNo.orEmpty(), query.pgngSize.orEmpty()
            ),
            liveData
        )

    /** Searches government wallet addresses. */
    fun searchInstECDWGet(query: SearchCorpECDWQuery, liveData: MutableLiveData<InquireIndiECDWNotiListResponse>) =
        enqueue(
            "searchInstECDW",
            dPaperAPIInfo.searchInstECDW(
                query.searchSeCode, query.adresSeCode, query.srchwrd,
                query.pgngNo.orEmpty(), query.pgngSize.orEmpty()
            ),
            liveData
        )

    /** Creates the person's wallet. */
    fun issueIndiECDWPost(body: IssueIndiECDWBody, liveData: MutableLiveData<IssueIndiECDWResponseVo>) =
        enqueue("issueIndiECDW", dPaperAPIInfo.issueIndiECDW(body), liveData)

    /** Changes the wallet's registration (e.g. device id, phone). */
    fun changeIndiECDWInfoPost(body: ChangeIndiECDWInfoBody, liveData: MutableLiveData<DPaperResponseVo>) =
        enqueue("changeIndiECDWInfo", dPaperAPIInfo.changeIndiECDWInfo(body), liveData)

    /** Closes the wallet. */
    fun disuseIndiECDWPost(body: DisuseIndiECDWBody, liveData: MutableLiveData<DPaperResponseVo>) =
        enqueue("disuseIndiECDW", dPaperAPIInfo.disuseIndiECDW(body), liveData)

    /** Asks the server to issue a document to the wallet. */
    fun issueElecDocPost(ecdwAdres: String, liveData: MutableLiveData<IssueElecDocResponse>) =
        enqueue("issueElecDoc", dPaperAPIInfo.issueElecDoc(ecdwAdres), liveData)

    /** Deletes issued documents from the wallet. */
    fun deleteElecDocIssueListPost(body: DeleteElecDocIssueListBody, liveData: MutableLiveData<DPaperResponseVo>) =
        enqueue("deleteElecDocIssueList", dPaperAPIInfo.deleteElecDocIssueList(body), liveData)

    /** The documents issued to the wallet, one page. */
    fun inquireElecDocIssueListGet(query: InquireElecDocIssueListQuery, liveData: MutableLiveData<InquireElecDocIssueListResponse>) =
        enqueue(
            "inquireElecDocIssueList",
            dPaperAPIInfo.inquireElecDocIssueList(
                query.ecdwAdres, query.pgngNo.orEmpty(), query.pgngSize.orEmpty(),
                query.issuBgnde.orEmpty(), query.issuEndde.orEmpty(), query.issuTyCode
            ),
            liveData
        )

    /** One document's details. */
    fun inquireElecDocInfoGet(query: InquireElecDocInfoQuery, liveData: MutableLiveData<InquireElecDocInfoResponse>) =
        enqueue(
            "inquireElecDocInfo",
            dPaperAPIInfo.inquireElecDocInfo(
                query.presentnEcdwAdres, query.docId, query.receptEcdwAdres.orEmpty(),
                query.docPackageId.orEmpty(), query.elcrtMetaInfoReqstAt.orEmpty()
            ),
            liveData
        )

    /** The viewer URL of one document. */
    fun viewElecDocGet(query: ViewElecDocQuery, liveData: MutableLiveData<ViewElecDocResponse>) =
        enqueue(
            "viewElecDoc",
            dPaperAPIInfo.viewElecDoc(
                query.presentnEcdwAdres, query.docId, query.receptEcdwAdres.orEmpty(),
                query.docPackageId.orEmpty(), query.setupBttonAt, query.closeBttonAt, query.exeViewerAt
            ),
            liveData
        )

    /** Service notices, one page. */
    fun utilNoticeInquireGet(query: UtilNoticeInquireQuery, liveData: MutableLiveData<InquireElecDocDistListResponse>) =
        enqueue(
            "utilNoticeInquire",
            dPaperAPIInfo.utilNoticeInquire(
                query.pgngNo.orEmpty(), query.pgngSize.orEmpty(),
                query.registBgnde.orEmpty(), query.registEndde.orEmpty()
            ),
            liveData
        )

    /** Documents sent or received (distribution list), one page. */
    fun inquireElecDocDistListGet(query: InquireElecDocDistListQuery, liveData: MutableLiveData<InquireElecDocDistListResponse>) =
        enqueue(
            "inquireElecDocDistList",
            dPaperAPIInfo.inquireElecDocDistList(
                query.ecdwAdres.orEmpty(), query.insttCode.orEmpty(), query.dbxStatsCode,
                query.docPackageId.orEmpty(), query.pgngNo.orEmpty(), query.pgngSize.orEmpty(),
                query.issuBgnde.orEmpty(), query.issuEndde.orEmpty(), query.presentnBgnde.orEmpty(),
                query.presentnEndde.orEmpty(), query.presentnNm.orEmpty(), query.birthDe.orEmpty(),
                query.pinNo.orEmpty(), query.presentnDe.orEmpty(), query.allBelowReceptEcdwAt.orEmpty(),
                query.sortColmn.orEmpty(), query.dsndngAt.orEmpty(), query.presentnAt.orEmpty()
            ),
            liveData
        )

    /** Changes the state of sent or received document packages (e.g. cancel, return). */
    fun changeElecDocPackageDistInfoPost(body: ChangeElecDocPackageDistInfoBody, liveData: MutableLiveData<ChangeElecDocPackageDistInfoResponse>) =
        enqueue("changeElecDocPackageDistInfo", dPaperAPIInfo.changeElecDocPackageDistInfo(body), liveData)

    /** Deletes sent or received document packages. */
    fun deleteElecDocPackageDistListPost(body: DeleteElecDocPackageDistListBody, liveData: MutableLiveData<DeleteElecDocPackageDistListResponse>) =
        enqueue("deleteElecDocPackageDistList", dPaperAPIInfo.deleteElecDocPackageDistList(body), liveData)

    /** Sends documents to an address, or makes a share link for them. */
    fun requestElecDocPresentURLPost(body: RequestElecDocPresentURLBody, liveData: MutableLiveData<RequestElecDocPresentURLResponse>) =
        enqueue("requestElecDocPresentURL", dPaperAPIInfo.requestElecDocPresentURL(body), liveData)

    /**
     * Keeps call sites short: because T is reified, T::class.java is the reply class, e.g.
     * InquireIndiECDWInfoResponse for a MutableLiveData<InquireIndiECDWInfoResponse>, and error
     * bodies are parsed into that same class.
     */
    private inline fun <reified T> enqueue(name: String, call: Call<T>, liveData: MutableLiveData<T>) =
        enqueue(name, call, liveData, T::class.java)

    /**
     * Posts the body on 200, the error body parsed as type otherwise, and null on a transport
     * failure.
     */
    private fun <T> enqueue(name: String, call: Call<T>, liveData: MutableLiveData<T>, type: Class<T>) {
        // On Android, Retrofit delivers these callbacks on the main thread, which is what the
        // setValue calls below on liveData.value require.
        call.enqueue(object : Callback<T> {
            // Also receives replies that OkHttp completed with an error status, since Retrofit
            // reports a non-2xx status here rather than in onFailure.
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Only exactly 200 counts as success. A 201 or 204 takes the else branch, where
                // Retrofit gives no error body, so errorMessage is null, Gson returns null for a
                // null string, and null is posted.
                if (response.code() == 200) {
                    // Logs through PrintLog's error level even on success, tagged with the call
                    // name.
                    PrintLog.e("$name response.code() = " + response.code())
                    // The body was already converted by Gson or the scalars converter; a 200 whose
                    // body fails conversion never reaches here, because Retrofit reports it
                    // through onFailure.
                    liveData.value = response.body()
                } else {
                    // Starts as null so that any failure inside the try still leaves a value to
                    // post, and observers are never left waiting.
                    var errorData: T? = null
                    try {
                        // string() consumes the error body, which can be read only once, so the
                        // text is kept in one local and used for logging, reporting and parsing.
                        val errorMessage = response.errorBody()?.string()
                        PrintLog.e("$name errorMessage = $errorMessage")
                        // Reports the call name, the raw error text (possibly null) and the HTTP
                        // status to the application's network error handler before parsing.
                        BPassApplication.networkErrorEvent(name, errorMessage, response.code())
                        // Gson fills only the fields whose keys match, so an error JSON shaped
                        // differently from type yields an object with default or null fields
                        // rather than an exception.
                        errorData = BPassApplication.gson.fromJson(errorMessage, type)
                    } catch (e: Exception) {
                        // Catches read IOExceptions and Gson syntax errors alike, so a malformed
                        // error body ends as a posted null instead of a crash.
                        e.printStackTrace()
                    }
                    // Observers receive either the parsed error object or null, and distinguish it
                    // from success only by the fields of the reply.
                    liveData.value = errorData
                }
            }

            // Covers connection failures, timeouts, cancellation and failed conversion of a 200
            // body.
            override fun onFailure(call: Call<T>, t: Throwable) {
                // Posts null, so observers see the same value as for an unparseable error body.
                liveData.value = null
                // A Throwable without a message is logged as "onFailurenull", because string
                // concatenation renders the null message as "null".
                PrintLog.crash("onFailure" + t.message)
            }
        })
    }
}

/*
 * Drives a panel of test buttons. Each handler builds a request from fixed literals and the user's
 * credential claims, observes a fresh MutableLiveData, then hands both to a DPaperAPI method;
 * responses mostly go to the log, and one handler opens EDocActivity with a returned URL. onCreate
 * must finish first, because it fills the lateinit api, claim strings, binding and preferences
 * that the handlers read. The nullable ecdwAdres is shared state across handlers: it is loaded
 * from secure preferences, set by the verify handler, cleared by the disuse handler and written
 * back by the inquiry handler. Address-dependent handlers read it at click time.
 */
package com.prilavia.bpass.api.dpaper

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.EDocActivity
import com.prilavia.bpass.api.dpaper.model.ChangeElecDocPackageDistInfoBody
import com.prilavia.bpass.api.dpaper.model.ChangeElecDocPackageDistInfoResponse
import com.prilavia.bpass.api.dpaper.model.ChangeIndiECDWInfoBody
import com.prilavia.bpass.api.dpaper.model.DPaperResponseVo
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocIssueListBody
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocPackageDistListBody
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocPackageDistListResponse
import com.prilavia.bpass.api.dpaper.model.DisuseIndiECDWBody
import com.prilavia.bpass.api.dpaper.model.DocIdVo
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
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityTestBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util

/**
 * Every lateinit property below is assigned once in onCreate, so none of them may be read before
 * onCreate has run.
 */
class TestActivity : BaseActivity() {

    lateinit var api : DPaperAPI
    /**
     * Each of these four strings is filled from a claim of the credential set looked up under
     * "mobile".
     */
    lateinit var name : String
    lateinit var birth : String
    lateinit var mobile : String
    lateinit var ci : String
    lateinit var binding : ActivityTestBinding
    /**
     * Comes from KeepinPreference's secureSharedPreferences; the "ecdwAdres" key keeps the address
     * across launches of this activity.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Null means no address is known. Buttons 4, 5, 7 and 8 then switch to a ci-based query, and
     * buttons 11 to 18 and 20 to 22 return early, while button 3 sends it as it is.
     */
    var ecdwAdres : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // getInstance returns a nullable value; the !! turns a null result into a crash here
        // rather than at the first click.
        api = DPaperAPI.getInstance(this)!!
        // The as String cast throws if a claim is null or not a String, so a missing credential
        // stops the activity in onCreate instead of inside a click handler.
        name = ServiceDataSet.getInstance().getClaimOfVc("mobile", "NameCredential") as String
        birth = ServiceDataSet.getInstance().getClaimOfVc("mobile", "DateOfBirthCredential") as String
        mobile = ServiceDataSet.getInstance().getClaimOfVc("mobile", "MobileNumberCredential") as String
        ci = ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential") as String
        sharedPreferences = KeepinPreference.getInstance(this).secureSharedPreferences
        // Loaded before setUi, and the listeners read ecdwAdres when clicked, not when registered.
        // The verify call also updates the field, so an address it saves reaches the buttons at once.
        ecdwAdres = sharedPreferences.getString("ecdwAdres",null)
        setUi()

    }

    /**
     * Only registers listeners; no request is sent until a click. Every click creates its own
     * MutableLiveData and observer tied to this activity's lifecycle, so repeated clicks do not
     * share results, and LiveData removes these observers when the activity is destroyed.
     */
    private fun setUi() {
        binding.button1.setOnClickListener{
            // Fixed flag and literal arguments are mixed with the birth, ci, mobile and name
            // claims, and the fifth argument is left null.
            val body = IssueIndiECDWBody("Y", "20210302",birth,ci,null,mobile,name,"Y","Y")
            val liveData = MutableLiveData<IssueIndiECDWResponseVo>()
            // The observer is attached before the call, so any value the call sets on this
            // LiveData is delivered while the activity is started; a null value is skipped by the
            // let.
            liveData.observe(this, {
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                }
            })
            api.issueIndiECDWPost(body,liveData)
        }
        binding.button2.setOnClickListener {
            val liveData = MutableLiveData<String>()
            // getADID receives the LiveData before the observer is attached. LiveData keeps its
            // latest value and replays it to a newly active observer, so an ID set in between is
            // still seen.
            Util.getADID(this,liveData)
            liveData.observe(this, {
                PrintLog.e( "adid = " + it)
                // The change request is built inside the ADID observer, so it waits for the ID and
                // is sent again each time that LiveData emits a new value. Empty strings fill the
                // fourth and sixth slots.
                val body = ChangeIndiECDWInfoBody("Y","20210305",ci,"",it,"",mobile,"Y")
                val liveData1 = MutableLiveData<DPaperResponseVo>()
                liveData1.observe(this,{
                    it?.let {
                        PrintLog.e( "code = " + it.rspnsCode)
                        PrintLog.e( "code = " + it.rspnsMssage)
                    }
                })
                api.changeIndiECDWInfoPost(body,liveData1)
            })
        }
        binding.button3.setOnClickListener {
            // Sends the ci claim together with the current address, which may be null when nothing
            // is stored or verified yet.
            val body = DisuseIndiECDWBody(ci,ecdwAdres)
            val liveData = MutableLiveData<DPaperResponseVo>()
            liveData.observe(this, {
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    PrintLog.e( "code = " + it.rspnsMssage)
                    // After any non-null response, whatever its rspnsCode, the address is dropped
                    // from memory and from preferences. Later clicks then use ci-based queries or
                    // return early.
                    ecdwAdres = null
                    sharedPreferences.edit().remove("ecdwAdres").apply()
                }
            })
            api.disuseIndiECDWPost(body,liveData)
        }
        binding.button4.setOnClickListener {
            val liveData = MutableLiveData<InquireIndiECDWInfoResponse>()
            // Exactly one identifier is sent. For example, with ecdwAdres null or "" the query is
            // (null, ci); with a stored address it is (address, null).
            val query = if(ecdwAdres.isNullOrEmpty()) InquireIndiECDWQuery(null,ci)
                else InquireIndiECDWQuery(ecdwAdres,null)
            liveData.observe(this, {
                it?.let{
                    PrintLog.e( "code = " + it.rspnsCode)
                    PrintLog.e( "message = " + it.rspnsMssage)
                    PrintLog.e( "moblphonNo = " + it.moblphonNo)
                    PrintLog.e( "ci = " + it.ci)
                    PrintLog.e( "birthDe = " + it.birthDe)
                    PrintLog.e( "nm = " + it.nm)
                    // Saves the in-memory address rather than a value from the response, so
                    // nothing is written when ecdwAdres is null.
                    ecdwAdres?.let {
                        sharedPreferences.edit().putString("ecdwAdres", ecdwAdres).apply()
                    }
                }
            })
            api.inquireIndiECDWInfoGet(query,liveData)
        }
        binding.button5.setOnClickListener {
            val liveData = MutableLiveData<VerifyIndiECDWResponse>()
            // Uri.encode's second argument lists extra characters to leave unencoded, and every
            // character in it is already unreserved, so the result matches Uri.encode(ci).
            PrintLog.e( "encodeCi = " + Uri.encode(ci,"utf-8"))
            // The encoded ci is sent only when no address is known. The address branch passes ci
            // as null, and mobile is sent in both cases.
            val query = if(ecdwAdres.isNullOrEmpty()) VerifyIndiECDWQuery(null, Uri.encode(ci,"utf-8"),mobile)
                else VerifyIndiECDWQuery(ecdwAdres,null,mobile)
            liveData.observe(this, {
                it?.let{
                    PrintLog.e( "code = " + it.rspnsCode)
                    PrintLog.e( "ecdwTyCode = " + it.ecdwTyCode)
                    PrintLog.e( "ecdwAdres = " + it.ecdwAdres)
                    // Both the preference and the in-memory ecdwAdres are updated, so buttons 11 to
                    // 22 use this address right away.
                    it.ecdwAdres?.let {
                        ecdwAdres = it
                        sharedPreferences.edit().putString("ecdwAdres", it).apply()

                    }
                }
            })
            api.verifyIndiECDWGet(query,liveData)
        }
        binding.button6.setOnClickListener {
            val liveData = MutableLiveData<InquireIndiStipAgreeResponse>()
            liveData.observe(this, {
                it?.let{
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.agrmnts.forEach { vo->
                        PrintLog.e( "agrmntDe = " + vo.agrmntDe)
                        PrintLog.e( "agrmntNm = " + vo.agrmntNm)
                        PrintLog.e( "agrmntSeCode = " + vo.agrmntSeCode)
                    }

                }
            })
            // Passes null as the query, so this request carries no parameters built by this
            // activity.
            api.inquireIndiStipAgreeGet(null,liveData)
        }
        binding.button7.setOnClickListener {
            val liveData = MutableLiveData<InquireIndiECDWNotiListResponse>()
            // The notification list query takes the address or ci in its first two slots and
            // leaves the remaining four null, the same choice that button 4 makes.
            val query = if(ecdwAdres.isNullOrEmpty()) InquireIndiECDWNotiListQuery(null,ci,null,null,null,null)
                else InquireIndiECDWNotiListQuery(ecdwAdres,null,null,null,null,null)
            liveData.observe(this, {
                it?.let{
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.searchResults?.forEach { vo->
                        PrintLog.e( "알림메세지 = " + vo.ntcnMssage)
                        PrintLog.e( "조회일시 = " + vo.readDt)
                        PrintLog.e( "등록일시 = " + vo.registDt)
                    }
                }
            })
            api.inquireIndiECDWNotiListGet(query,liveData)
        }
        binding.button8.setOnClickListener {
            val liveData = MutableLiveData<InquireIndiECDWNotiListResponse>()
            // Same address-or-ci choice as button 7, with seven slots instead of six. The response
            // is read as the notification list type, and its items also supply ntcnTyCode.
            val query = if(ecdwAdres.isNullOrEmpty()) InquireIndiECDWPopupListQuery(null,ci,null,null,null,null,null)
                else InquireIndiECDWPopupListQuery(ecdwAdres,null,null,null,null,null,null)
            liveData.observe(this, {
                it?.let{
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.searchResults?.forEach { vo->
                        PrintLog.e( "알림메세지 = " + vo.ntcnMssage)
                        PrintLog.e( "팝업 유형  = " + vo.ntcnTyCode)
                        PrintLog.e( "조회일시 = " + vo.readDt)
                        PrintLog.e( "등록일시 = " + vo.registDt)
                    }
                }
            })
            api.inquireIndiECDWPopupListGet(query,liveData)
        }
        binding.button9.setOnClickListener {
            val liveData = MutableLiveData<InquireIndiECDWNotiListResponse>()
            // Searches with two fixed leading arguments and a keyword, with the last two null;
            // button 10 sends the same shape with another keyword to searchInstECDWGet and logs
            // lowestInsttNm instead of cprNm.
            val query = SearchCorpECDWQuery("2","0","주식",null,null)
            liveData.observe(this, {
                it?.let{
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.searchResults?.forEach { vo->
                        PrintLog.e( "법인 이름 = " + vo.cprNm)
                        PrintLog.e( "법인 지갑주소 = " + vo.ecdwAdres)
                    }
                }
            })
            api.searchCorpECDWGet(query,liveData)
        }
        binding.button10.setOnClickListener {
            val liveData = MutableLiveData<InquireIndiECDWNotiListResponse>()
            val query = SearchCorpECDWQuery("2","0","교통",null,null)
            liveData.observe(this, {
                it?.let{
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.searchResults?.forEach { vo->
                        PrintLog.e( "법인 이름 = " + vo.lowestInsttNm)
                        PrintLog.e( "법인 지갑주소 = " + vo.ecdwAdres)
                    }
                }
            })
            api.searchInstECDWGet(query,liveData)
        }
        binding.button11.setOnClickListener {
            val liveData = MutableLiveData<InquireElecDocInfoResponse>()
            // This button and the ones after it do nothing until an address is known.
            val query = InquireElecDocInfoQuery(ecdwAdres ?: return@setOnClickListener,"120210308000000002",null,null,null)
            // Reached only when ecdwAdres was non-null: the elvis return ends the handler before
            // any observer is attached or any request is sent.
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    PrintLog.e("문서 이름 = " + it.docKndNm)
                }
            }
            api.inquireElecDocInfoGet(query,liveData)
        }
        binding.button12.setOnClickListener {
            val liveData = MutableLiveData<ViewElecDocResponse>()
            val query = ViewElecDocQuery(ecdwAdres ?: return@setOnClickListener,"120210308000000002",null,null,"N","N","N")
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    PrintLog.e("문서 이름 = " + it.viewUrl)
                    // Each non-null response starts a new EDocActivity, with the returned viewUrl
                    // passed as the "url" extra.
                    startActivity(Intent(this,EDocActivity::class.java).apply {
                        putExtra("url",it.viewUrl)
                    })
                }
            }
            api.viewElecDocGet(query,liveData)
        }
        binding.button13.setOnClickListener {
            val liveData = MutableLiveData<InquireElecDocIssueListResponse>()
            val query = InquireElecDocIssueListQuery(ecdwAdres ?: return@setOnClickListener,null,null,null,null,"1")
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.proofs
                    it.proofs.forEach { vo ->
                        PrintLog.e("문서이름 = " + vo.docKndNm)
                        PrintLog.e("문서번호 = " + vo.docId)
                    }
                }
            }
            api.inquireElecDocIssueListGet(query,liveData)
        }
        binding.button14.setOnClickListener {
            val liveData = MutableLiveData<DPaperResponseVo>()
            val list = arrayListOf<DocIdVo>()
            list.add(DocIdVo("111111111"))
            // Requests deletion of one fixed document id from the issue list tied to the current
            // address.
            val body = DeleteElecDocIssueListBody(list,ecdwAdres ?: return@setOnClickListener)
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                }
            }
            api.deleteElecDocIssueListPost(body,liveData)
        }
        binding.button15.setOnClickListener {
            val liveData = MutableLiveData<InquireElecDocDistListResponse>()
            // Positional query: the address goes first, "0" in the third slot and "Y" in the last,
            // with every other slot null. Button 20 sends the same query with "N" in the last
            // slot, and that is the only difference.
            val query = InquireElecDocDistListQuery(ecdwAdres ?: return@setOnClickListener,null,"0",null,null,null,null,null,null,null,null,null,null,null,null,null,null,"Y")
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.distributions?.let {
                        it.forEach { vo ->
                            PrintLog.e("유통 상태 구분 = " + vo.dbxStatsCode)
                            PrintLog.e("문서ID = " + vo.docId)
                            PrintLog.e("문서종류명 = " + vo.docKndNm)
                        }
                    }
                }
            }
            api.inquireElecDocDistListGet(query,liveData)
        }
        binding.button16.setOnClickListener {
            val liveData = MutableLiveData<ChangeElecDocPackageDistInfoResponse>()
            val list = arrayListOf<DocIdVo>()
            list.add(DocIdVo("111111111"))
            // The same address fills the fourth and fifth arguments. Arguments are evaluated left
            // to right, so a null address returns at the elvis before the !! is reached.
            val body = ChangeElecDocPackageDistInfoBody("","",list,ecdwAdres ?: return@setOnClickListener,ecdwAdres!!,null)
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                }
            }
            api.changeElecDocPackageDistInfoPost(body,liveData)
        }
        binding.button17.setOnClickListener {
            val liveData = MutableLiveData<DeleteElecDocPackageDistListResponse>()
            val list = arrayListOf<DocIdVo>()
            list.add(DocIdVo("111111111"))
            // Sends the same single-id list as button 14, with an empty first argument, to the
            // package distribution delete call.
            val body = DeleteElecDocPackageDistListBody("",list,ecdwAdres ?: return@setOnClickListener)
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                }
            }
            api.deleteElecDocPackageDistListPost(body,liveData)
        }
        binding.button18.setOnClickListener {
            val liveData = MutableLiveData<RequestElecDocPresentURLResponse>()
            val list = arrayListOf<DocIdVo>()
            list.add(DocIdVo("111111111"))
            // Asks for a presentation URL for one fixed document id; the response is only logged
            // by its code.
            val body = RequestElecDocPresentURLBody("",list,ecdwAdres ?: return@setOnClickListener)
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                }
            }
            api.requestElecDocPresentURLPost(body,liveData)

        }
        // setOnClickListener replaces any earlier listener on a view, so this block is the one
        // that button 18 runs. It builds the same request as the block above.
        binding.button18.setOnClickListener {
            val liveData = MutableLiveData<RequestElecDocPresentURLResponse>()
            val list = arrayListOf<DocIdVo>()
            list.add(DocIdVo("111111111"))
            val body = RequestElecDocPresentURLBody("",list,ecdwAdres ?: return@setOnClickListener)
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                }
            }
            api.requestElecDocPresentURLPost(body,liveData)

        }
        binding.button19.setOnClickListener {
            val liveData = MutableLiveData<InquireElecDocDistListResponse>()
            val list = arrayListOf<DocIdVo>()
            list.add(DocIdVo("111111111"))
            // Notice inquiry with all four parameters null. It does not use ecdwAdres, so it runs
            // even when no address is known.
            val body = UtilNoticeInquireQuery(null,null,null,null)
            // The response is read as InquireElecDocDistListResponse, and its distributions items
            // supply noticeNm and imageInfo.
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.distributions?.let {
                        it.forEach { vo ->
                            PrintLog.e("문서이름 = " + vo.noticeNm)
                            PrintLog.e("이미지 이름 = " + vo.imageInfo)
                        }
                    }
                }
            }
            api.utilNoticeInquireGet(body,liveData)
        }
        binding.button20.setOnClickListener {
            val liveData = MutableLiveData<InquireElecDocDistListResponse>()
            val query = InquireElecDocDistListQuery(ecdwAdres ?: return@setOnClickListener,null,"0",null,null,null,null,null,null,null,null,null,null,null,null,null,null,"N")
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    it.distributions?.let {
                        it.forEach { vo ->
                            PrintLog.e("유통 상태 구분 = " + vo.dbxStatsCode)
                            PrintLog.e("문서ID = " + vo.docId)
                            PrintLog.e("문서종류명 = " + vo.docKndNm)
                        }
                    }
                }
            }
            api.inquireElecDocDistListGet(query,liveData)
        }
        binding.button21.setOnClickListener {
            val liveData = MutableLiveData<InquireElecDocInfoResponse>()
            // Unlike button 11, the current address goes in the third slot. A fixed literal and a
            // document id take the first two slots, and a second document id takes the fourth.
            val query = InquireElecDocInfoQuery("1dyj4ZQahYK2QGwLujh2q2Rtvud9B8KZeZf7bbE","120210308000000001",ecdwAdres ?: return@setOnClickListener,"120210309000000004",null)
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    PrintLog.e( "문서 이름 = " + it.docKndNm)
                }
            }
            api.inquireElecDocInfoGet(query,liveData)
        }
        binding.button22.setOnClickListener {
            val liveData = MutableLiveData<ViewElecDocResponse>()
            // Same argument layout as button 21, plus the three "N" flags used by button 12.
            // Unlike button 12, it only logs viewUrl and opens no activity.
            val query = ViewElecDocQuery("1dyj4ZQahYK2QGwLujh2q2Rtvud9B8KZeZf7bbE","120210308000000001",ecdwAdres ?: return@setOnClickListener,"120210309000000004","N","N","N")
            liveData.observe(this){
                it?.let {
                    PrintLog.e( "code = " + it.rspnsCode)
                    PrintLog.e( "주소 = " + it.viewUrl)
                }
            }
            api.viewElecDocGet(query,liveData)
        }
    }
}

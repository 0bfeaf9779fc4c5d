/*
 * Provides a hand-driven test screen for the Coov API. Each button builds a CoovRequestVo and
 * creates a fresh MutableLiveData observed by this activity. It then makes a JWT from the HTTP
 * method and path and passes these to the matching CoovAPI call. onCreate must run before any
 * click, because it sets api, binding, ci and encCi, which the handlers read. Every non-null
 * response is shown as JSON through viewLog, and a successful VC request replaces the VC list held
 * by CoovData.
 */
package com.prilavia.bpass.api.coovAPI

import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.coovAPI.model.CoovData
import com.prilavia.bpass.api.coovAPI.model.CoovRequestVo
import com.prilavia.bpass.api.coovAPI.model.CoovResponseVo
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityCoovTestBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util
import com.prilavia.metadium.core.crypto.KeyManager

class TestActivity : BaseActivity() {

    private lateinit var sharedPreferences: SharedPreferences
    lateinit var api: CoovAPI
    lateinit var binding: ActivityCoovTestBinding
    /**
     * Comes from ci through api.setEncCi. The VC issue and revoke requests send this value, while
     * the test-user and vaccination requests send the plain ci.
     */
    lateinit var encCi: String
    lateinit var ci: String
    /**
     * Filled either from the stored "adid" preference or by Util.getADID. It holds null until one
     * of these sets it.
     */
    val adid = MutableLiveData<String>()
    /**
     * Evaluated when the instance is constructed, which is before onCreate runs.
     */
    val did: String = KeyManager.getInstance().getDid(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoovTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        api = CoovAPI.getInstance(this)!!
        // The cast to String throws if the claim is missing or of another type.
        ci = ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential") as String
        encCi = api.setEncCi(ci)
        sharedPreferences = KeepinPreference.getInstance(this).secureSharedPreferences
        // ADID
        val adID = KeepinPreference.getInstance(this).getStringValue("adid", null)
        // A null stored value and an empty one both lead to a fresh lookup instead of reuse.
        if (adID.isNullOrEmpty()) {
            // getADID
            Util.getADID(this, adid)
        } else {
            adid.value = adID
        }
        setUi()
    }

    private fun setUi() {
        val data = CoovData.getInstance(this)!!
        // Create VC
        binding.button1.setOnClickListener {
            PrintLog.e("Ci = " + ci)
            PrintLog.e("encci = " + encCi)
            PrintLog.e("did = " + did)
            PrintLog.e("adid = " + adid.value)
            // adid.value is read at click time, so it is null if the ADID has not been set yet.
            val mo = CoovRequestVo(encCi, did, adid.value, 0, false, null, 0)
            val livedata = MutableLiveData<CoovResponseVo>()
            // Each click gets its own LiveData and observer, so a response is only handled by the
            // click that started its request.
            livedata.observe(this, androidx.lifecycle.Observer { responseData ->
                if (responseData != null && responseData.success) {
                    PrintLog.e("code = " + responseData.result)
                    // Clearing before adding makes the returned list replace the stored VC data
                    // rather than append to it.
                    data.removeVCData()
                    data.addVCData(responseData.result as ArrayList<String>)
                } else {
                    val msg = responseData?.error?.message
                    PrintLog.e("message = " + msg)
                }
                // Runs for both the success and failure branches, so the log view shows every
                // delivered response.
                viewLog(responseData!!)
            })
            // The JWT is built from the same method and path that the following request targets,
            // here POST /vaccination/vc.
            val jwt = api.makeJwt("POST", "/vaccination/vc")
            api.getVC(jwt, mo, livedata)
        }
        // Revoke VC
        binding.button2.setOnClickListener {
            // Only the encrypted CI is filled in, because revocation identifies the VC by it
            // alone.
            val mo = CoovRequestVo(encCi, null, null, 0, false, null, 0) // encCI
            val livedata = MutableLiveData<CoovResponseVo>()
            livedata.observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    viewLog(it)
                }
            })
            val jwt = api.makeJwt("DELETE", "/vaccination/vc")
            api.revokeVC(jwt, mo, livedata)
        }
        // 사용자 생성
        binding.button3.setOnClickListener {
            // The emptiness check avoids calling toInt on a blank field, but text that is not a
            // number still throws NumberFormatException.
            if (binding.patnum.text.isNotEmpty()) {
                val num = binding.patnum.text.toString().toInt()
                PrintLog.e("ci = " + ci)
                PrintLog.e("encci = " + encCi)
                // The user number goes into the fourth field, where the VC requests pass 0.
                val mo = CoovRequestVo(ci, null, null, num, false, null, 0)
                val livedata = MutableLiveData<CoovResponseVo>()
                livedata.observe(this, androidx.lifecycle.Observer {
                    if (it != null) {
                        viewLog(it)
                    }
                })
                val jwt = api.makeJwt("POST", "/testuser")
                api.createUserData(jwt, mo, livedata)
            } else {
                binding.log.setText("사용자 번호를 넣으세요 ")
            }

        }
        // 사용자 삭제
        binding.button4.setOnClickListener {
            PrintLog.e("ci = " + ci)
            PrintLog.e("encci = " + encCi)
            val mo = CoovRequestVo(ci, null, null, 0, false, null, 0)
            val livedata = MutableLiveData<CoovResponseVo>()
            livedata.observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    viewLog(it)
                }
            })
            val jwt = api.makeJwt("DELETE", "/testuser")
            api.deleteUserData(jwt, mo, livedata)
        }
        // 사용자 전채 조회
        binding.button5.setOnClickListener {
            val livedata = MutableLiveData<CoovResponseVo>()
            livedata.observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    viewLog(it)
                }
            })
            val jwt = api.makeJwt("GET", "/testuser")
            // Takes no CoovRequestVo, only the JWT and the LiveData.
            api.getAllUser(jwt, livedata)
        }
        // local VCdata 삭제
        binding.verifyBtn.setOnClickListener {
            // Only clears the VC data held locally in CoovData and makes no API call.
            data.removeVCData()
        }
        // vaccine brand code
        binding.VEN0013.setOnClickListener {
            // Each brand button calls addVaccine with its own code string, and the patient number
            // and date come from the shared input fields.
            addVaccine("VEN00013")
        }
        binding.VEN0014.setOnClickListener {
            addVaccine("VEN00014")
        }
        binding.VEN0015.setOnClickListener {
            addVaccine("VEN00015")
        }
        binding.VEN0016.setOnClickListener {
            addVaccine("VEN00016")
        }
        //접종 VC & Disclosure 내역 전채 조회
        binding.button7.setOnClickListener {
            val livedata = MutableLiveData<CoovResponseVo>()
            livedata.observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    viewLog(it)
                }
            })
            val jwt = api.makeJwt("GET", "/testVaccination")
            api.getVaccinationData(jwt, livedata)
        }
        // 접종 VC & Disclosure 데이터 삭제
        binding.button8.setOnClickListener {
            val livedata = MutableLiveData<CoovResponseVo>()
            // Read once at click time and used both in the JWT path and as the call argument. An
            // empty field gives the path "/testVaccination/".
            val patNumber = binding.patnum.text.toString()
            livedata.observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    // Local VC data is cleared on any non-null response, whether or not the server
                    // reports success.
                    data.removeVCData()
                    viewLog(it)
                }
            })
            val jwt = api.makeJwt("DELETE", "/testVaccination/$patNumber")
            api.deleteVaccinationData(jwt, patNumber, livedata)
        }

    }
    // 접종내역 추가
    private fun addVaccine(code: String){
        val livedata = MutableLiveData<CoovResponseVo>()
        val patNumber = binding.patnum.text.toString()
        // Prefixes the typed date with "2021", so "0715" becomes 20210715. It is parsed before the
        // emptiness check below, so an empty date yields 2021, and non-digit input throws.
        val vaccineDate = ("2021" + binding.date.text.toString()).toInt()
        // Both the date and the patient number must be non-empty before a request is sent.
        // Otherwise only a hint is written to the log view.
        if(binding.date.text.length > 0 && binding.patnum.text.length > 0) {
            val mo = CoovRequestVo(ci, null, null, Integer.parseInt(patNumber), false, code, vaccineDate)
            livedata.observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    viewLog(it)
                }
            })
            val jwt = api.makeJwt("POST", "/testVaccination")
            api.setVaccinationData(jwt, mo, livedata)
        }else{
            binding.log.setText("사용자 번호와 접종날짜를 확인 하세요")
        }
    }
    /**
     * Serializes the response with the application-wide Gson, then writes the same JSON to the log
     * output and to the on-screen log field.
     */
    fun viewLog(result: CoovResponseVo){
        val json = BPassApplication.gson.toJson(result)
        PrintLog.e("result = $json")
        binding.log.setText(json)
    }
}

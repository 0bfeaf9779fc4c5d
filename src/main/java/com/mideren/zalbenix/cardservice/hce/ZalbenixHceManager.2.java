package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import android.os.Build;

import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.HceUtility;
import com.mideren.zalbenix.cardservice.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry points for HCE card-service calls. Each public operation reports exactly once through
 * ZalbeNixListener.onResult as (operation code, status, JSON text). Status is 0 on success and -1
 * on failure, except the -40006 case in the user-info lookups. Network failures are always
 * reported under code 1300, not under the operation's own code. Overloads without a listener
 * argument use mZalbenixListener.
 */
public class ZalbenixHceManager {
    protected Context mContext;
    protected ZalbenixHceTransactor mTransactor;
    protected ZalbeNixListener mZalbenixListener;

    public void changePersonalProvision(String[] stplCode, String[] agreeYn, ZalbeNixListener listener) {
        try {

            // -3: terms have not been agreed to
            if (-3 == mTransactor.isProvision("2", Common.AFFILIATES_KEY, "00")) {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00008, "약관 미동의 상태입니다.");
            }

            // The empty strings and the fixed "03" and "2" codes are passed through as given; only
            // the terms list comes from the caller.
            mTransactor.setTermsAgreeRegEssentialInZalbenix("", "", "", "", makeStpl(stplCode, agreeYn), "", Common.AFFILIATES_KEY, "03", "2", "");
            listener.onResult(6022, 0, "약관 동의상태 변경 성공");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(6022, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(6022, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04025, Constant.ERROR_CBAPP_04025_MSG).getJson());
        }
    }

    public void getPersonalProvision() {
        // Uses the listener held by this manager; the same pattern applies to every overload that
        // takes no listener argument.
        getPersonalProvision(mZalbenixListener);
    }

    public void getPersonalProvision(ZalbeNixListener listener) {
        try {
            // -3: terms have not been agreed to
            if (-3 == mTransactor.isProvision("2", Common.AFFILIATES_KEY, "00")) {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00008, "약관 미동의 상태입니다.");
            }
            JSONObject stpl = mTransactor.getStpl();

            // entries are comma separated, fields within an entry are colon separated
            String usStplAgYnVl = stpl.optString("usStplAgYnVl");
            // An absent field gives an empty string, which still splits into one entry; that entry
            // has no second field, so the generic catch reports ERROR_CBAPP_00008 instead of an
            // empty array.
            String arr[] = usStplAgYnVl.split(",");
            int length = arr.length;

            String resultArr[][] = new String[length][];
            for (int i = 0; i < arr.length; i++) {
                String array[] = arr[i].split(":");
                resultArr[i] = array;
            }

            JSONArray jsonData_o = new JSONArray();
            for (int i = 0; i < length; i++) {
                String[] arrayO = resultArr[i];

                JSONObject jsonData = new JSONObject();
                // Each entry must have at least five fields, in order: code, name, version,
                // required flag, agreed flag. For example, "A01:Name:1.0:Y:N" becomes one object
                // with those five values. A shorter entry throws, and the whole call then reports
                // failure, so no partial list is ever delivered.
                jsonData.put("약관코드", arrayO[0]);
                jsonData.put("약관명", arrayO[1]);
                jsonData.put("약관버전", arrayO[2]);
                jsonData.put("필수여부", arrayO[3]);
                jsonData.put("동의여부", arrayO[4]);
                jsonData_o.put(jsonData);
            }

            listener.onResult(6021, 0, jsonData_o.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(6021, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(6021, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00008, Constant.ERROR_CBAPP_00008_MSG).getJson());
        }
    }

    public void getUserInfoLookup() {
        getUserInfoLookup(mZalbenixListener);
    }

    public void getUserInfoLookup(ZalbeNixListener listener) {
        try {
            // The identifier is read from the EFPurseInfo singleton only after initPurseInfo() has
            // run; keep that order here and in the other methods that follow the same pattern.
            initPurseInfo();
            String unqNoContEp = EFPurseInfo.INSTANCE.getIdEpString();

            // The transactor result is passed on directly, while the in-app variant converts its
            // JSONObject with toString().
            listener.onResult(7001, 0, mTransactor.sendUserInfo(unqNoContEp, Common.AFFILIATES_KEY, "Y", Build.MODEL));
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            // Only this server response code is reported with status -40006; every other
            // ZalbenixException uses -1.
            if ("CBMAA10019".equals(e.getResponseCode()))
                listener.onResult(7001, -40006, e.getJson());
            else listener.onResult(7001, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(7001, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void getUserInfoLookupInApp() {
        getUserInfoLookupInApp(mZalbenixListener);
    }

    public void getUserInfoLookupInApp(ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String unqNoContEp = EFPurseInfo.INSTANCE.getIdEpString();

            JSONObject ret = mTransactor.sendUserInfoInapp(unqNoContEp, Common.AFFILIATES_KEY, "Y", Build.MODEL);
            listener.onResult(7001, 0, ret.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            // Same mapping as getUserInfoLookup: "CBMAA10019" gives -40006, anything else -1.
            if ("CBMAA10019".equals(e.getResponseCode()))
                listener.onResult(7001, -40006, e.getJson());
            else listener.onResult(7001, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(7001, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void getMainNotice() {
        getMainNotice(mZalbenixListener);
    }

    public void getMainNotice(ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String unqNoContEp = EFPurseInfo.INSTANCE.getIdEpString();

            // The merchant number is always MOB_ZALBENIX_HCE here; callers cannot choose another.
            String MchtNum = Common.MCHT_NUM.MOB_ZALBENIX_HCE;

            JSONObject ret = mTransactor.getMainNotice(unqNoContEp, MchtNum);
            listener.onResult(7010, 0, ret.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(7010, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(7010, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void getEventList(String eventDiv, String eventBnrDvCd, String eventBnrTitlCon, String SchIndt, JSONArray arr) {
        getEventList(eventDiv, eventBnrDvCd, eventBnrTitlCon, SchIndt, arr, mZalbenixListener);
    }

    public void getEventList(String eventDiv, String eventBnrDvCd, String eventBnrTitlCon, String SchIndt, JSONArray shpCtgCd, ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String unqNoContEp = EFPurseInfo.INSTANCE.getIdEpString();

            JSONObject ret = mTransactor.getEventList(Common.AFFILIATES_KEY, eventDiv, unqNoContEp, eventBnrDvCd, eventBnrTitlCon, SchIndt, shpCtgCd);
            listener.onResult(7044, 0, ret.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(7044, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(7044, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void updateUserInfoLookup(String values) {
        updateUserInfoLookup(values, mZalbenixListener);
    }

    public void updateUserInfoLookup(String values, ZalbeNixListener listener) {
        // This runs outside the try, so anything initPurseInfo throws reaches the caller instead
        // of being reported through the listener.
        initPurseInfo();
        try {
            String unqNoContEp = EFPurseInfo.INSTANCE.getIdEpString();

            mTransactor.setUserChangeInfo(unqNoContEp, values, Utility.getPhoneNumber(mContext), "", "1");
            // On success the payload is a fresh user-info lookup, not the change response. If the
            // change succeeds but this lookup fails, the listener gets 6012/-1 even though the
            // change was already sent.
            listener.onResult(6012, 0, mTransactor.sendUserInfo(unqNoContEp, Common.AFFILIATES_KEY, "Y", Build.MODEL));
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(6012, -1, e.getJson());
        } catch (Exception e) {
            // The exception log text is appended to the error type so it ends up inside the
            // reported JSON.
            listener.onResult(6012, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04014, Constant.ERROR_CBAPP_04014_MSG).getJson());
        }
    }

    public void membersInfoSyncAll(String affiliateCode, String changeRequestChannelCode, String value) {
        membersInfoSyncAll(affiliateCode, changeRequestChannelCode, value, mZalbenixListener);
    }

    public void membersInfoSyncAll(String ctn) {
        // The single ctn is passed both as the affiliate code and as the value, with the default
        // channel code "02".
        membersInfoSyncAll(ctn, "02", ctn, mZalbenixListener);
    }

    public void membersInfoSyncAll(String ctn, ZalbeNixListener lis) {
        membersInfoSyncAll(ctn, "02", ctn, lis);
    }

    public void membersInfoSyncAll(String affiliateCode, String value) {
        // Defaults the change-request channel code to "02".
        membersInfoSyncAll(affiliateCode, "02", value, mZalbenixListener);
    }

    public void membersInfoSyncAll(String affiliateCode, String value, ZalbeNixListener lis) {
        membersInfoSyncAll(affiliateCode, "02", value, lis);
    }

    public void membersInfoSyncAll(String affiliateCode, String changeRequestChannelCode, String value, ZalbeNixListener listener) {
        try {
            JSONObject ret = mTransactor.membersInfoSyncAll(affiliateCode, changeRequestChannelCode, value);
            // The local copy is written only after the server call returns. If this write throws,
            // the listener gets 6200/-1 even though the server call already completed.
            SQLiteHandler.INSTANCE.updateSyncAll(mContext, ret.toString());
            listener.onResult(6200, 0, ret.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            listener.onResult(6200, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(6200, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_000100, Constant.ERROR_CBAPP_000100_MSG).getJson());
        }
    }

    /**
     * Same as the four-argument form, but the local update depends on isSync.
     */
    public void membersInfoSyncAll(String affiliateCode, String changeRequestChannelCode, String value, String isSync, ZalbeNixListener listener) {
        try {
            JSONObject ret = mTransactor.membersInfoSyncAll(affiliateCode, changeRequestChannelCode, value);
            // Only the exact, case-sensitive "Y" stores the result locally. Null or any other
            // value skips the write but still reports success.
            if ("Y".equals(isSync)) SQLiteHandler.INSTANCE.updateSyncAll(mContext, ret.toString());
            listener.onResult(6200, 0, ret.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            listener.onResult(6200, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(6200, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_000100, Constant.ERROR_CBAPP_000100_MSG).getJson());
        }
    }

    public void getHceZalbenixCardNumber(String zalbenixCardNumber) {
        getHceZalbenixCardNumber(zalbenixCardNumber, mZalbenixListener);
    }

    public void getHceZalbenixCardNumber(String zalbenixCardNumber, ZalbeNixListener listener) {
        try {
            JSONObject ret = mTransactor.getHceZalbenixCardNumber(zalbenixCardNumber);
            listener.onResult(4016, 0, ret.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(4016, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(4016, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_000010, Constant.ERROR_CBAPP_000010_MSG).getJson());
        }
    }

    public void getHceSavingCardSubject(String crdNumb) {
        getHceSavingCardSubject(crdNumb, mZalbenixListener);
    }

    public void getHceSavingCardSubject(String crdNumb, ZalbeNixListener listener) {
        try {
            JSONObject ret = mTransactor.getHceSavingCardSubject(crdNumb);
            listener.onResult(4018, 0, ret.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(4018, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(4018, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_000020, Constant.ERROR_CBAPP_000020_MSG).getJson());
        }
    }

    public void registerTaxSave(String crdNumb, String wtaxDiviID, String CSHBCardNo, String CTN, String agencyMchtNo) {
        registerTaxSave(crdNumb, wtaxDiviID, CSHBCardNo, CTN, agencyMchtNo, mZalbenixListener);
    }

    public void registerTaxSave(String wtaxDiviID, String CSHBCardNo, String CTN, String NTSTxSgnLogYn, String agencyMchtNo, ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String unqNoContEp = EFPurseInfo.INSTANCE.getIdEpString();
            JSONObject ret = mTransactor.registerTaxSave(unqNoContEp, wtaxDiviID, CSHBCardNo, CTN, NTSTxSgnLogYn, agencyMchtNo);
            listener.onResult(6017, 0, ret.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            listener.onResult(6017, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(6017, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04006, Constant.ERROR_CBAPP_04006_MSG).getJson());
        }
    }

    public void getDeductionUrl(String crdNo) {
        getDeductionUrl(crdNo, mZalbenixListener);
    }

    public void getDeductionUrl(String crdNo, ZalbeNixListener listener) {
        try {
            JSONObject jObj = new JSONObject();
            // production server gets the production page, anything else the development page
            if (Common.SERVER_IP.equals("https://hce.card-service.example")) {
                // crdNo is concatenated as given, with no encoding; a null card number becomes the
                // text "null" in the query.
                jObj.put("url", "https://mob.card-service.example:60009/indct/initialIndct.do?cshbCrdno=" + crdNo + "&mchtNo=" + Common.AFFILIATES_KEY);
            } else {
                jObj.put("url", "https://dev-mob.card-service.example:60009/indct/initialIndct.do?cshbCrdno=" + crdNo + "&mchtNo=" + Common.AFFILIATES_KEY);
            }
            // No network call happens here; the only failure path is building the JSON, reported
            // as 6003/-1.
            listener.onResult(6003, 0, jObj.toString());
        } catch (Exception e) {
            listener.onResult(6003, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04001, Constant.ERROR_CBAPP_04001_MSG).getJson());
        }
    }

    public void getCheckDeductionIsReg() {
        getCheckDeductionIsReg(mZalbenixListener);
    }

    public void getCheckDeductionIsReg(ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String unqNoContEp = EFPurseInfo.INSTANCE.getIdEpString();
            JSONObject ret = mTransactor.getDeductionIsReg(unqNoContEp);
            listener.onResult(6005, 0, ret.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            listener.onResult(6005, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(6005, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04005, Constant.ERROR_CBAPP_04005_MSG).getJson());
        }
    }

    public void setTermsAgreeRegSelect(String appTrxAgreeDiva) {
        setTermsAgreeRegSelect(appTrxAgreeDiva, mZalbenixListener);
    }

    public void setTermsAgreeRegSelect(String appTrxAgreeDiva, ZalbeNixListener listener) {
        try {
            listener.onResult(9500, 0, mTransactor.setTermsAgreeRegSelection(appTrxAgreeDiva));
        } catch (NetworkException e) {
            // This method has no purse lookup; only the transactor call can fail here.
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9500, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9500, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04010, Constant.ERROR_CBAPP_04010_MSG).getJson());
        }
    }

    public void getCheckUserCode(String mchtNum) {
        getCheckUserCode(mchtNum, mZalbenixListener);
    }

    public void getCheckUserCode(String mchtNum, ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String unqNoContEp = EFPurseInfo.INSTANCE.getIdEpString();
            // The user code is converted by HceUtility before it is sent, so callers pass the raw
            // code, not the converted value.
            JSONObject ret = mTransactor.getCheckUserCode(unqNoContEp, HceUtility.convertUserCodeToDiscountType(mchtNum));
            listener.onResult(6016, 0, ret.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            listener.onResult(6016, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(6016, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04004, Constant.ERROR_CBAPP_04004_MSG).getJson());
        }
    }

    /**
     * Delegates with the listener held by this manager.
     */
    public void requestSignupInZalbenix(String userName, String birthDate, String phoneNum, String UserEmail, String passWord) {
        requestSignupInZalbenix(userName, birthDate, phoneNum, UserEmail, passWord, mZalbenixListener);
    }

}

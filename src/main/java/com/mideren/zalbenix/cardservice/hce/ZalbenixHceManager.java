package com.mideren.zalbenix.cardservice.hce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.os.Build;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.zalbenix.chipmanager.ChipManager;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.common.OnHceServiceListener;
import com.mideren.zalbenix.cardservice.hce.common.OnPurseDataUpdateListener;
import com.mideren.zalbenix.cardservice.hce.common.SavingZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFMembersInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixNetwork;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.Utility;
import com.mideren.zalbenix.cardservice.util.HceUtility;
import com.mideren.zalbenix.cardservice.hce.controller.SessionController;
import com.mideren.zalbenix.cardservice.util.BinaryUtil;
import com.mideren.zalbenix.cardservice.util.StringUtil;
import com.mideren.zalbenix.cardservice.hce.work.AutoChargeWork;
import com.mideren.zalbenix.cardservice.util.RSAUtil;
import com.mideren.zalbenix.cardservice.hce.data.DataTrans;
import com.mideren.zalbenix.cardservice.hce.data.EFTrans;
import com.mideren.zalbenix.cardservice.util.DateUtil;
import com.mideren.zalbenix.cardservice.util.AES256Cipher;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Iterator;
import java.util.List;
import java.security.PublicKey;
import java.util.concurrent.TimeUnit;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONObject;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Facade over the purse singletons and the network transactor. Each public operation reports
 * through ZalbeNixListener.onResult(requestType, resultCode, message): resultCode 0 means success
 * and -1 means failure. Network failures are reported with request type 1300 whatever the
 * operation was.
 */
public class ZalbenixHceManager {
    /**
     * Used for the SQLite and LocalPreference calls, so it must be set before any method that
     * touches local storage runs.
     */
    protected Context mContext;
    /**
     * Every server request goes through this transactor; a null value surfaces as a
     * NullPointerException inside the try blocks.
     */
    protected ZalbenixHceTransactor mTransactor;
    /**
     * Default listener used by every overload that takes no listener argument.
     */
    protected ZalbeNixListener mZalbenixListener;
    protected ChipManager mChipManager;
    /**
     * Produces 14-digit timestamps. SimpleDateFormat is not thread-safe, so this shared instance
     * must only be used from one thread at a time.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREAN);
    protected OnHceServiceListener mOnHceServiceListener;
    /**
     * Optional; only used after a successful purse list sync.
     */
    protected SavingZalbeNixListener mSavingZalbeNixListener;
    
    /**
     * Only the S Pay receiver is set up here. mContext, mTransactor and mZalbenixListener stay null
     * until assigned elsewhere, and every other method dereferences them.
     */
    public ZalbenixHceManager() {
        // A final field has to be assigned in every constructor, and it must be set before the
        // receiver can fire.
        SPAY_ACTION = "com.samsung.android.spay.action.TRANSPORTCARD_EXIST";
        mSPayBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other actions are ignored, so the receiver stays registered until the expected
                // action arrives.
                if (SPAY_ACTION.equals(intent.getAction())) {
                    // 삼성페이 교통카드 존재 여부를 전달하고 수신 해제
                    String transitExist = intent.getStringExtra("samsungpay_transit_exist");
                    // mSpayListener must be set before the broadcast arrives. The extra is passed
                    // as-is and is null if the sender omitted it.
                    mSpayListener.onResult(7043, 0, transitExist);
                    // The receiver unregisters itself, so each registration yields at most one
                    // answer.
                    context.unregisterReceiver(mSPayBR);
                }
            }
        };
    }
    
    public void setOnHceServiceListener(OnHceServiceListener onHceServiceListener) {
        this.mOnHceServiceListener = onHceServiceListener;
    }
    
    public OnHceServiceListener getOnHceServiceListener() {
        return mOnHceServiceListener;
    }
    
    public void setSavingZalbeNixListener(SavingZalbeNixListener savingZalbeNixListener) {
        this.mSavingZalbeNixListener = savingZalbeNixListener;
    }
    
    public SavingZalbeNixListener getmSavingZalbeNixListener() {
        return mSavingZalbeNixListener;
    }
    
    public void setOnPurseDataUpdateListener(OnPurseDataUpdateListener onPurseDataUpdateListener) {
        SQLiteHandler.INSTANCE.setOnPurseDataUpdateListener(onPurseDataUpdateListener);
    }
    
    public ZalbenixHceTransactor getTransactor() {
        return mTransactor;
    }
    
    public ChipManager getChipManager() {
        return mChipManager;
    }
    
    /**
     * Zalbenix 카드 발급 상태 가져오기
     *
     * @return boolean
     */
    public boolean isIssuedStatus() {
        // Loads purse info first; without this the singleton may not hold this card's data yet.
        initPurseInfo();
        return EFPurseInfo.INSTANCE.hasFCI();
    }
    
    /**
     * 캐쉬비 카드잔액 가져오기
     *
     * @return String
     */
    public String getZalbenixBalance() {
        initPurseData();
        DataPurse dataPurse = EFPurse.INSTANCE.read(0);
        // A missing purse record reads as "0" here, while the listener-based methods below report
        // such a missing purse as a failure.
        return dataPurse != null ? String.valueOf(dataPurse.getBalEpInt()) : "0";
    }
    
    /**
     * 사용자 구분 코드 가져오기
     *
     * @return String
     */
    public String getUserCode() {
        initPurseInfo();
        return EFPurseInfo.INSTANCE.getUserCodeString();
    }
    
    /**
     * 카드 번호 가져오기
     */
    public String getCardNumber() {
        initPurseInfo();
        return EFPurseInfo.INSTANCE.getIdEpString();
    }
    
    /**
     * 로컬 값들 삭제하기
     */
    public void deleteLocalZalbenixInfo(boolean syntf) {
        // Passing false does nothing; local data is wiped only when syntf is true.
        if (syntf) {
            SQLiteHandler.INSTANCE.clearAll(mContext);
            LocalPreference.clearAll(mContext);
        }
    }
    
    /**
     * 강제로 갱신하기
     */
    public void onUpdate() {
        DebugLog.d("메모리 갱신!");
        SQLiteHandler.INSTANCE.onUpdate(mContext);
    }
    
    /**
     * 카드 데이터 가져오기
     */
    @Deprecated
    public void getChipData() {
        // The no-arg overloads report to mZalbenixListener, which must be non-null, or the error
        // path itself throws.
        getChipData(mZalbenixListener);
    }
    
    /**
     * 카드 데이터 가져오기
     */
    @Deprecated
    public void getChipData(ZalbeNixListener zalbeNixListener) {
        initPurseInfoAndPurseData();
        JSONObject data = null;
        try {
            EFPurse efPurse = EFPurse.INSTANCE;
            EFPurseInfo efPurseInfo = EFPurseInfo.INSTANCE;
            EFMembersInfo efMembersInfo = EFMembersInfo.INSTANCE;
            
            DataPurse dataPurse = efPurse.read(0);
            data = new JSONObject();
            
            // A null purse record throws a NullPointerException here, which is reported below as
            // 2003 / -1 with ERROR_CBAPP_98003.
            data.put("tcrdBam", dataPurse.getBalEpInt());
            
            String cshbCrdno = efPurseInfo.getIdEpString();
            data.put("cshbCrdno", cshbCrdno);
            
            String memberCardNum = efMembersInfo.getCardNumberString();
            data.put("memberCardNum", memberCardNum);
            
            String tcrdUsrDvCd = efPurseInfo.getUserCodeString();
            data.put("tcrdUsrDvCd", tcrdUsrDvCd);
            
            String uicc = LocalPreference.getUiccId(mContext);
            data.put("uicc", uicc);
            
            zalbeNixListener.onResult(2003, 0, data.toString());
            
        } catch (Exception e) {
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_98003, Constant.ERROR_CBAPP_98003_MSG);
            zalbeNixListener.onResult(2003, -1, exception.getJson());
        }
    }
    
    /**
     * 카드 정보 가져오기
     */
    public void getCardInfo() {
        getCardInfo(mZalbenixListener);
    }
    
    /**
     * 카드 정보 가져오기
     */
    public void getCardInfo(ZalbeNixListener zalbenixListener) {
        initPurseInfoAndPurseData();
        JSONObject data = null;
        try {
            DataPurse dataPurse = EFPurse.INSTANCE.read(0);
            EFPurseInfo efPurseInfo = EFPurseInfo.INSTANCE;
            
            data = new JSONObject();
            
            // Balances go out as numbers here, but getChipBalance sends them as strings.
            data.put("카드잔액", dataPurse.getBalEpInt());
            
            data.put("선불잔액", dataPurse.getBalPreInt());
            
            data.put("후불잔액", dataPurse.getBalPostInt());
            
            String cardNumber = efPurseInfo.getIdEpString();
            data.put("카드번호", cardNumber);
            
            String grade = efPurseInfo.getUserCodeString();
            // Keeps only the second character of the user code and prefixes "0", e.g. "12" becomes
            // "02". A code shorter than two characters throws, and that is reported as 2001 / -1.
            data.put("권종", convertUserCodeToDiscountType("0" + grade.substring(1, 2)));
            
            zalbenixListener.onResult(2001, 0, data.toString());
            
        } catch (Exception e) {
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_98003, Constant.ERROR_CBAPP_98003_MSG);
            zalbenixListener.onResult(2001, -1, exception.getJson());
        }
    }
    
    /**
     * 카드 데이터 중 잔액 부분 가져오기
     */
    @Deprecated
    public void getChipBalance() {
        getChipBalance(mZalbenixListener);
    }
    
    /**
     * 카드 데이터 중 잔액 부분 가져오기
     */
    @Deprecated
    public void getChipBalance(ZalbeNixListener zalbeNixListener) {
        initPurseInfoAndPurseData();
        JSONObject data = null;
        try {
            EFPurse efPurse = EFPurse.INSTANCE;
            EFPurseInfo efPurseInfo = EFPurseInfo.INSTANCE;
            DataPurse dataPurse = efPurse.read(0);
            
            String cshbCrdno = efPurseInfo.getIdEpString();
            data = new JSONObject();
            data.put("cshbCrdno", cshbCrdno);
            // Balances are sent as strings here, unlike the numeric values in getCardInfo.
            data.put("balEp", String.valueOf(dataPurse.getBalEpInt()));
            data.put("balEvt", String.valueOf(dataPurse.getBalEvtInt()));
            data.put("balPre", String.valueOf(dataPurse.getBalPreInt()));
            data.put("balPost", String.valueOf(dataPurse.getBalPostInt()));
            zalbeNixListener.onResult(4017, 0, data.toString());
        } catch (Exception e) {
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_98003, Constant.ERROR_CBAPP_98003_MSG);
            zalbeNixListener.onResult(4017, -1, exception.getJson());
        }
    }
    
    /**
     * 서버 현재 상태값 및 회차값 요청
     */
    public void requestServerStatus() {
        requestServerStatus(mZalbenixListener);
    }
    
    /**
     * 서버 현재 상태값 및 회차값 요청
     */
    public void requestServerStatus(ZalbeNixListener zalbeNixListener) {
        // The session variant of the init is needed because the NTEP check reads EBSessionKey.
        initPurseInfoAndPurseDataSession();
        JSONObject data = null;
        // This sits outside the try, so a failure in init or in this read reaches the caller
        // rather than the listener.
        String csbldno = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            data = mTransactor.requestServerStatus(csbldno);
            int errorCode = 0;
            if (data == null) {
                // A null server reply is treated as a lost card state, and all local DB and
                // preference data is wiped below.
                errorCode = -9999;
            } else {
                // mobTrNo is parsed as hex, e.g. "1A" gives 26.
                int NTEP_SERVER = NumberUtil.parseInt(data.optString("mobTrNo"), 16);
                DataSessionKey sessionKey = EBSessionKey.INSTANCE.read();
                DebugLog.d("서버 사용한 NTEP : " + NTEP_SERVER + "  로컬 사용가능한 NTEP : " + (sessionKey == null ? "sessionKey is null" : sessionKey.getNtEpInt()));
                // Resyncs when there is no local session key or the local NTEP is behind the
                // server's (e.g. local 25, server 26). The sync result is discarded, and the sync
                // runs before updateBL.
                if (sessionKey == null || sessionKey.getNtEpInt() < NTEP_SERVER) {
                    sendPurseListSync("01", "2", new ZalbeNixListener() {
                        @Override
                        public void onResult(int requestType, int resultCode, String message) {

                        }
                    });
                }
            }
            if (errorCode == -9999) {
                // 데이터 제거
                SQLiteHandler.INSTANCE.clearAll(mContext);
                LocalPreference.clearAll(mContext);
            } else if (errorCode == 0) {
                SQLiteHandler sqLiteHandler = SQLiteHandler.INSTANCE;
                // The database must be opened before the blacklist update is written.
                sqLiteHandler.openSQLite(mContext);
                sqLiteHandler.updateBL(data);
            }
            // A successful status request and a -9999 wipe both report type 1301; only the
            // resultCode tells them apart, and the message is "" when data is null.
            zalbeNixListener.onResult(1301, errorCode, data == null ? "" : data.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1301, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            // Unexpected exceptions are wrapped as ERROR_CE_000001 so the listener always receives
            // JSON.
            zalbeNixListener.onResult(1301, -1, new ZalbenixException(Constant.ERROR_SERVER + Utility.addExcetionLog(e), Constant.ERROR_CE_000001, Constant.ERROR_CE_000001_MSG).getJson());
        }
    }
    
    /**
     * 서버 현재 상태값 및 회차값 요청
     *
     * @param isCheckLocalNtep true 로컬 NTEP와 서버 NTEP 비교
     */
    public void requestServerStatus(boolean isCheckLocalNtep, ZalbeNixListener zalbeNixListener) {
        // With isCheckLocalNtep false the NTEP comparison and resync are skipped, but a null reply
        // still wipes local data.
        initPurseInfoAndPurseDataSession();
        JSONObject data = null;
        String csbldno = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            data = mTransactor.requestServerStatus(csbldno);
            int errorCode = 0;
            if (data == null) {
                errorCode = -9999;
            } else if (isCheckLocalNtep) {
                int NTEP_SERVER = NumberUtil.parseInt(data.optString("mobTrNo"), 16);
                DataSessionKey sessionKey = EBSessionKey.INSTANCE.read();
                DebugLog.d("서버 사용한 NTEP : " + NTEP_SERVER + "  로컬 사용가능한 NTEP : " + (sessionKey == null ? "sessionKey is null" : sessionKey.getNtEpInt()));
                if (sessionKey == null || sessionKey.getNtEpInt() < NTEP_SERVER) {
                    sendPurseListSync("01", "2", new ZalbeNixListener() {
                        @Override
                        public void onResult(int requestType, int resultCode, String message) {

                        }
                    });
                }
            }
            
            if (errorCode == -9999) {
                // 데이터 제거
                SQLiteHandler.INSTANCE.clearAll(mContext);
                LocalPreference.clearAll(mContext);
            } else if (errorCode == 0) {
                SQLiteHandler sqLiteHandler = SQLiteHandler.INSTANCE;
                sqLiteHandler.openSQLite(mContext);
                sqLiteHandler.updateBL(data);
            }
            zalbeNixListener.onResult(1301, errorCode, data == null ? "" : data.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1301, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1301, -1, new ZalbenixException(Constant.ERROR_SERVER + Utility.addExcetionLog(e), Constant.ERROR_CE_000001, Constant.ERROR_CE_000001_MSG).getJson());
        }
    }
    
    /**
     * Zalbenix 소유권 등록을 수행합니다.
     */
    public void setRegistrationOwnerShip() {
        setRegistrationOwnerShip(mZalbenixListener);
    }
    
    /**
     * Zalbenix 소유권 등록을 수행합니다.
     */
    public void setRegistrationOwnerShip(ZalbeNixListener zalbeNixListener) {
        try {
            // Server ownership registration happens only for an issued card. AID registration and
            // the success broadcast run even when the card is not issued.
            if (isIssuedStatus()) {
                String csbldno = EFPurseInfo.INSTANCE.getIdEpString();
                mTransactor.setRegistOwnership(csbldno, "1", Common.AFFILIATES_KEY);
            }
            
            // If the server call above throws, AIDs are not registered and no broadcast is sent.
            CardService.registerAidsForService(mContext);
            
            // 성공 브로드 캐스터 전송
            ZalbenixBroadcast.send(mContext);
            
            zalbeNixListener.onResult(1200, 0, "");
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(1200, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(1200, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04015, Constant.ERROR_CBAPP_04015_MSG).getJson());
        }
    }
    
    /**
     * HCE DEFAULT APP 확인하기
     */
    public void isHceDefaultApp() {
        isHceDefaultApp(mZalbenixListener);
    }
    
    /**
     * HCE DEFAULT APP 확인하기
     */
    public void isHceDefaultApp(ZalbeNixListener zalbeNixListener) {
        try {
            boolean isDefaultService = CardService.isDefaultService(mContext);
            JSONObject data = new JSONObject();
            data.put("isHceDefaultApp", isDefaultService);
            
            zalbeNixListener.onResult(1203, 0, data.toString());
        } catch (Exception e) {
            // This overload uses a literal error code instead of a Constant entry.
            zalbeNixListener.onResult(1203, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), "ERROR_API_00000000", "Hce Default APP 확인 실패하였습니다.").getJson());
        }
    }
    
    /**
     * 간편 사용자 등록
     */
    public void simpleUserInfoReg(String csbldno, String gcCode, String name, String birtdt, String sex, String
            fornrYn, String agreeYn, String mobilePno, String email, String otpNum) {
        simpleUserInfoReg(csbldno, gcCode, name, birtdt, sex, fornrYn, agreeYn, mobilePno, email, otpNum,
                mZalbenixListener);
    }
    
    /**
     * 간편 사용자 등록 (gcCode: 02, name: csbldno, birtdt: "", sex: "", fornrYn: "", agreeYn: "Y",
     * mobilePno: csbldno, email: "", otpNum: csbldno)
     */
    public void simpleUserInfoReg(String csbldno) {
        // Shortcut overloads fill name, mobile number and OTP from csbldno, with gcCode "02" and
        // agreeYn "Y".
        simpleUserInfoReg(csbldno, "02", csbldno, "", "", "", "Y", csbldno, "", csbldno, mZalbenixListener);
    }
    
    /**
     * 간편 사용자 등록 (gcCode: 02, name: csbldno, birtdt: "", sex: "", fornrYn: "", agreeYn: "Y",
     * mobilePno: csbldno, email: "", otpNum: csbldno)
     */
    public void simpleUserInfoReg(String csbldno, ZalbeNixListener zalbeNixListener) {
        simpleUserInfoReg(csbldno, "02", csbldno, "", "", "", "Y", csbldno, "", csbldno, zalbeNixListener);
    }
    
    /**
     * 간편 사용자 등록 (gcCode: 02, name: csbldno, birtdt: "", sex: "", fornrYn: "", agreeYn: "Y",
     * mobilePno: csbldno, email: "")
     */
    public void simpleUserInfoReg(String csbldno, String otpNum) {
        simpleUserInfoReg(csbldno, "02", csbldno, "", "", "", "Y", csbldno, "", otpNum, mZalbenixListener);
    }
    
    /**
     * 간편 사용자 등록 (gcCode: 02, name: csbldno, birtdt: "", sex: "", fornrYn: "", agreeYn: "Y",
     * mobilePno: csbldno, email: "")
     */
    public void simpleUserInfoReg(String csbldno, String otpNum, ZalbeNixListener zalbeNixListener) {
        simpleUserInfoReg(csbldno, "02", csbldno, "", "", "", "Y", csbldno, "", otpNum, zalbeNixListener);
    }
    
    /**
     * 간편 사용자 등록 (gcCode: 02, name: csbldno, birtdt: "", sex: "", fornrYn: "", agreeYn: "Y",
     * email: "")
     */
    public void simpleUserInfoReg(String csbldno, String otpNum, String mobilNo) {
        simpleUserInfoReg(csbldno, "02", csbldno, "", "", "", "Y", mobilNo, "", otpNum, mZalbenixListener);
    }
    
    /**
     * 간편 사용자 등록
     */
    public void simpleUserInfoReg(String csbldno, String gcCode, String name, String birtdt, String sex, String
            fornrYn, String agreeYn, String mobilePno, String email, String otpNum, ZalbeNixListener zalbeNixListener) {
        try {
            // The network singleton must be initialised with the context before the transactor
            // call.
            ZalbenixNetwork.INSTANCE.init(mContext);
            JSONObject data = mTransactor.simpleUserInfoReg(csbldno, gcCode, name, birtdt, sex, fornrYn, agreeYn,
                    mobilePno, email, otpNum);
            // optString returns "" for a missing key, so absent fields are stored as empty strings
            // rather than left unchanged.
            String isuStsYn = data.optString("isuStsYn");
            String mobStsVersion = data.optString("mobStsVersion");
            String mobUsrUiccNo = data.optString("mobUsrUiccNo");
            String crdSrlNo = data.optString("crdSrlNo");
            String celno = data.optString("celno");
            
            LocalPreference.setIsuStsYn(mContext, isuStsYn);
            LocalPreference.setMobStsVersion(mContext, mobStsVersion);
            LocalPreference.setNetworkUiccid(mContext, mobUsrUiccNo);
            LocalPreference.setCrdSrlNo(mContext, crdSrlNo);
            LocalPreference.setCellNo(mContext, celno);
            
            // The listener is called only after all five preferences are written.
            zalbeNixListener.onResult(6018, 0, data.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6018, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6018, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04015, Constant.ERROR_CBAPP_04015_MSG).getJson());
        }
    }
    
    /**
     * 간편 사용자 로그인
     */
    public void simpleLogin(String zuid, String sno, String adsmAgreeType) {
        simpleLogin(zuid, sno, adsmAgreeType, mZalbenixListener);
    }
    
    /**
     * 간편 사용자 로그인
     */
    public void simpleLogin(String zuid) {
        simpleLogin(zuid, "02", "Y", mZalbenixListener);
    }
    
    /**
     * 간편 사용자 로그인
     */
    public void simpleLogin(String zuid, ZalbeNixListener zalbeNixListener) {
        simpleLogin(zuid, "02", "Y", zalbeNixListener);
    }
    
    /**
     * 간편 사용자 로그인
     */
    public void simpleLogin(String zuid, String sno, String adsmAgreeType, ZalbeNixListener zalbeNixListener) {
        try {
            initPurseInfo();
            String csbldno = EFPurseInfo.INSTANCE.getIdEpString();
            // A null login reply throws on toString and is reported as a failure. Note that
            // failures use type 6018 while success uses 6019.
            zalbeNixListener.onResult(6019, 0, mTransactor.simpleLogin(zuid, sno, csbldno, adsmAgreeType).toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(6018, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(6018, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04015, Constant.ERROR_CBAPP_04015_MSG).getJson());
        }
    }
    
    /**
     * 간편 개인정보 동의 등록
     */
    public void setPersonalProvision(String stlpAgreeClCode, String coraCode, String slapAgreeClCode, String
            finRegNum, String userName) {
        setPersonalProvision(stlpAgreeClCode, coraCode, slapAgreeClCode, finRegNum, userName, mZalbenixListener);
    }
    
    /**
     * 간편 개인정보 동의 등록
     */
    public void setPersonalProvision(String stlpAgreeClCode, String coraCode, String slapAgreeClCode, String
            finRegNum, String userName, ZalbeNixListener zalbeNixListener) {
        try {
            // Here the first four characters of slapAgreeClCode are parsed as a birth year, and
            // the age is the current year minus it. Fewer than four characters or non-digits
            // throw, which is reported as 6000 / -1.
            if (!TextUtils.isEmpty(finRegNum) && !finRegNum.equals("00")) {
                int age = convertAge(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(slapAgreeClCode
                        .substring(0, 4)));
                String ageMinor = "" + age;
                mTransactor.setTermsAgreeRegEssentialInZalbenix(stlpAgreeClCode, ageMinor, "00", "", 
                        makeStlp(userName, true), "2", Common.AFFILIATES_KEY, 
                        "03", "1", slapAgreeClCode);
                // This runs only if the terms registration above succeeded; a failure there skips
                // the change-info call.
                mTransactor.setUserChangeInfo(finRegNum, Utility.getPhoneNumber(mContext), "", "1", 
                        coraCode, slapAgreeClCode, stlpAgreeClCode);
                zalbeNixListener.onResult(6000, 0, "약관 등록 성공");
            } else {
                // 생년월일이 8자리가 아니면 기본값 사용
                String birthDate = slapAgreeClCode.length() != 8 ? "19860122" : slapAgreeClCode;
                // An empty or "00" finRegNum lands here. coraCode is passed where the other branch
                // passes the computed age, and finRegNum is passed on unchanged.
                mTransactor.setTermsAgreeRegEssentialInZalbenix(stlpAgreeClCode, coraCode, "00", 
                        finRegNum, makeStlp(userName, true), "2", 
                        Common.AFFILIATES_KEY, "03", "1", birthDate);
                zalbeNixListener.onResult(6000, 0, "약관 등록 성공");
            }
        } catch (NetworkException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6000, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other handlers, the exception details are not appended to ERROR_API here.
            zalbeNixListener.onResult(6000, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_10026, Constant.ERROR_CBAPP_10026_MSG).getJson());
        }
    }
    
    /**
     * 간편 약관 등록 재동의
     *
     * @param coraCode         약관코드
     */
    public void setPersonalProvisionSelection(String coraCode) {
        setPersonalProvisionSelection(coraCode, mZalbenixListener);
    }
    
    /**
     * 간편 약관 등록 재동의
     *
     * @param coraCode         약관코드
     */
    public void setPersonalProvisionSelection(String coraCode, ZalbeNixListener zalbeNixListener) {
        try {
            // Re-agreement calls makeStlp with false and sends "2" where first registration sends
            // "1"; the personal fields are all empty.
            mTransactor.setTermsAgreeRegEssentialInZalbenix("", "", "", "", makeStlp(coraCode, false), "", Common
                    .AFFILIATES_KEY, "03", "2", "");
            zalbeNixListener.onResult(6008, 0,
                    "약관 재동의 성공");
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(6008, -1, e.getJson
                    ());
        } catch (Exception e) {
            zalbeNixListener.onResult(6008, -1, new
                    ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04010, Constant.ERROR_CBAPP_04010_MSG).getJson());
        }
    }
    
    /**
     * 개인정보 약관 동의 변경
     */
    public void changePersonalProvision(String[] newCrgnYn, String[] previousCrgnYn) {
        changePersonalProvision(newCrgnYn, previousCrgnYn, mZalbenixListener);
    }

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

	/**
	 * 일반 회원 가입
	 * 클럽 회원 가입
	 * 어린이 회원 가입
	 * 청소년 회원 가입
	 * 청소년 전환 회원 가입
	 */
	public void requestSignupInZalbenix(String userCodeType, String parentName, String parentPhoneNumber, String parentRelation, String birthDate, ZalbeNixListener zalbeNixListener){
        String strOptDisToken = "00";
        // If no key is stored for tag "01", the purchase session key is used instead; if both are
        // null, getNtEpInt below throws and the generic catch reports ERROR_CBAPP_04004.
        DataSessionKey sessionKey = EBSessionKey.INSTANCE.readForTag("01");
        if (sessionKey == null) {
            sessionKey = SessionController.getPurchaseSessionKey(mContext);
        }
        
        try {
            initPurseInfoAndPurseData();

            DataPurse purse = EFPurse.INSTANCE.read(0);
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            String userCode = purseInfo.getUserCodeString();
            String idEp = purseInfo.getIdEpString();
            
            // Type "0" always drops the birth date, so it is sent empty to both steps and the age
            // checks that need a birth date are skipped.
            if("0".equals(userCodeType)){
                birthDate = "";
            }

            // 체크.
            // 부모님 이름/전화번호가 없는 경우 8자리 생년월일이 들어와야 하며 청소년/어린이 나이를 확인한다.
            if(TextUtils.isEmpty(parentName) && TextUtils.isEmpty(parentPhoneNumber) && !"0".equals(userCodeType)){
                // Only the length is checked here: the birth date must have exactly 8 characters
                // before getCurrentAge is called.
                if(TextUtils.isEmpty(birthDate) || birthDate.length() != 8){
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04020, Constant.ERROR_CBAPP_04020_MSG);
                }
                
                int age = HceUtility.getCurrentAge(birthDate);
                // Type "2" accepts ages 13 to 18 inclusive and type "3" accepts 12 or under; any
                // other type passes this block whatever the age.
                if("2".equals(userCodeType) && (age > 18 || age < 13)){
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04021, Constant.ERROR_CBAPP_04021_MSG);
                }else if("3".equals(userCodeType) && age > 12){
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04022, Constant.ERROR_CBAPP_04022_MSG);
                }
            }
            
            // 생년월일 없이 부모님 이름/전화번호가 들어오면 "1", "4" 타입 외에는 에러.
            if(TextUtils.isEmpty(birthDate)
                    && !TextUtils.isEmpty(parentName) && !TextUtils.isEmpty(parentPhoneNumber)){
                if(!("1".equals(userCodeType)
                        || "4".equals(userCodeType))){

                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04023, Constant.ERROR_CBAPP_04023_MSG);
                }
            }


            // 청년전환회원 체크.
            if(!TextUtils.isEmpty(birthDate)
                    && (!TextUtils.isEmpty(parentName) && !TextUtils.isEmpty(parentPhoneNumber))){
                int age = HceUtility.getCurrentAge(birthDate);
                // When a birth date and both parent fields are given, the age must be 19 to 24
                // inclusive for every userCodeType.
                if(age < 19 || age > 24){
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_04024, Constant.ERROR_CBAPP_04024_MSG);
                }
            }
            
            // 할인 코드 타입 설정.
            String discountCodeType = HceUtility.convertUserCodeToDiscountType(userCode);
            // Both values are zero-padded to 10 digits, so 1234 is sent as "0000001234".
            String ntepString = String.format("%010d", sessionKey.getNtEpInt());
            String bal_str = String.format("%010d", purse.getBalEpInt());
            String user_code = HceUtility.convertDiscountTypeToUserCode(userCodeType);

            JSONObject jsonObject = mTransactor.requestSignupInZalbenixStep1(idEp, userCodeType, discountCodeType, parentName, parentPhoneNumber, parentRelation, birthDate, ntepString, bal_str, "03", user_code, strOptDisToken);
                    
            jsonObject.optString("samMac");
            jsonObject.optString("updateParameterData");
            String par = jsonObject.optString("par");
            String par_var = jsonObject.optString("par_var");

            // A failure in the card update is only printed. isSug stays false, signup carries on,
            // and step 2 receives "N".
            boolean isSug = false;
            try {
                SQLiteHandler db = SQLiteHandler.INSTANCE;
                db.openSQLite(mContext);

                isSug = db.updateCard(par, par_var);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 세션키에 정보 추가.
            sessionKey.setUseYN("Y");
            sessionKey.setSyncYn("Y");

            SQLiteHandler db = SQLiteHandler.INSTANCE;
            db.insertSession(sessionKey);
            db.deleteSycSession();
            
            jsonObject = mTransactor.sendPurseListSync(idEp, null, null, null, null, "01", "1");
            
            // 세션 키 및 purse 데이터 동기화.
            db.syncSessionKeyAndPurseData(mContext, jsonObject);
            
            // Listeners are refreshed after the local session and purse data have been synced,
            // before step 2 is sent.
            onUpdate();
            
            String isSugStr = isSug?"Y":"N";
            
            jsonObject = mTransactor.requestSignupInZalbenixStep2(idEp, userCodeType, discountCodeType, birthDate, isSugStr, parentName, parentPhoneNumber);

            zalbeNixListener.onResult(6015, 0, jsonObject.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            // Network failures are reported under 1300 instead of this request's own code, as in
            // every method of this class, so callers must handle 1300 separately.
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6015, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike most fallbacks, this one appends Utility.addExcetionLog(e) to the ERROR_API
            // code so the cause travels with the result.
            zalbeNixListener.onResult(6015, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04004, Constant.ERROR_CBAPP_04004_MSG).getJson());
        }
	}
	
	/**
	 * 제휴 충전 결제결과 저장
     * - 결과 등록 전/후 잔액이 500,000원 미만인지 체크한다.
     * - 500,000원 이상인 경우 에러 발생.
	 */
    public void setChargePaymentCreditCardPartners(String chargeAmount, String txId, String saleDt, String bankCoreCd, String chargMethod, String paygCompCd, String payMethodClNm,
            String payResltCd, String payDt, String payTm, String coopPayMethodClCd, String payAmt, String coopPayMethodCd, String barcodeLen, String ci, String chargeProdName,
            String custName, String email, String scheduleDate, String userInfoCd, String transactionToken, String callType)
    {
        setChargePaymentCreditCardPartners(chargeAmount, txId, saleDt, bankCoreCd, chargMethod, paygCompCd, payMethodClNm, payResltCd, payDt, payTm, coopPayMethodClCd, payAmt, coopPayMethodCd, barcodeLen, ci, chargeProdName, custName, email, scheduleDate, userInfoCd, transactionToken, callType, mZalbenixListener);
    }
	
	/**
     * 제휴 충전 결제결과 저장
     * - 결과 등록 전/후 잔액이 500,000원 미만인지 체크한다.
     * - 500,000원 이상인 경우 에러 발생.
     */
    public void setChargePaymentCreditCardPartners(String chargeAmount, String txId, String saleDt, String bankCoreCd, String chargMethod, String paygCompCd, String payMethodClNm,
            String payResltCd, String payDt, String payTm, String coopPayMethodClCd, String payAmt, String coopPayMethodCd, String barcodeLen, String ci, String chargeProdName,
            String custName, String email, String scheduleDate, String userInfoCd, String transactionToken, String callType, ZalbeNixListener zalbeNixListener){
        // This call sits outside the try, so any exception from it reaches the caller and the
        // listener is never called; the same holds wherever an init call precedes the try.
        initPurseInfoAndPurseData();

        try {
            DataPurse purse = EFPurse.INSTANCE.read(0);
            String idEp = EFPurseInfo.INSTANCE.getIdEpString();
            // Unlike signup, the balance is sent as plain decimal without zero padding.
            String bal_str = String.valueOf(purse.getBalEpInt());
            int bal = purse.getBalEpInt();
            int cha = NumberUtil.parseInt(chargeAmount);
            int balance = cha + bal;
            
            // Both the balance before charging and the balance after it must stay under 500000.
            // For example, 450000 plus a charge of 60000 gives 510000 and is rejected, and a
            // stored balance of exactly 500000 is rejected even for a zero charge.
            if(bal >= MAX_BALANCE || balance >= MAX_BALANCE){
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
            }
            
            JSONObject jsonObject = mTransactor.setChargePaymentCreditCardPartners(idEp, chargeAmount, txId, saleDt, bal_str, bankCoreCd, chargMethod, paygCompCd, payMethodClNm, payResltCd, payDt, payTm, coopPayMethodClCd, payAmt, coopPayMethodCd, barcodeLen, ci, chargeProdName, custName, email, scheduleDate, userInfoCd, transactionToken, callType, "");
    
            SQLiteHandler.INSTANCE.insertPurseData(mContext, jsonObject);
    
            // Runs only after the server response has been written with insertPurseData.
            optimizeSessionKey();
            
            zalbeNixListener.onResult(3017, 0, jsonObject.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1300, -1, e.getJson());
        }catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(3017, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            zalbeNixListener.onResult(3017, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01029, Constant.ERROR_CBAPP_01029_MSG).getJson());
        }
	}
	
	public void sendPurseListSyncOnlyFamilyCard(){
        sendPurseListSyncOnlyFamilyCard(mZalbenixListener);
	}
	
	/**
	 * 거래 데이터 없이 서버와 세션 키 및 purse 데이터 동기화
	 */
	public void sendPurseListSyncOnlyFamilyCard(ZalbeNixListener zalbeNixListener){
        initPurseInfoAndPurseDataSession();

        try {

            SQLiteHandler db = SQLiteHandler.INSTANCE;
            db.updateSession();

            String idEp = EFPurseInfo.INSTANCE.getIdEpString();
            String syncCnt = "1";
            // Only the request type and count are sent, with no local purse, transaction, tollway
            // or parking lists.
            JSONObject jsonObject = mTransactor.sendPurseListSync(idEp, null, null, null, null, "01", syncCnt);

            // 세션 키 및 purse 데이터 동기화.
            db.syncSessionKeyAndPurseData(mContext, jsonObject);


            // 받은 세션 키 목록의 첫 mobTrNo 기준으로 하위 세션 삭제.
            JSONArray jsonListArray = jsonObject.optJSONArray("sesKeyList");
            // A missing or empty sesKeyList, or a first entry that is not an object, skips the
            // low-session deletion.
            if(jsonListArray != null && jsonListArray.length() > 0){
                JSONObject sycSessionJson= jsonListArray.optJSONObject(0);
                if(sycSessionJson != null){
                    db.deleteSessionLow(sycSessionJson.optString("mobTrNo"));
                }
            }

            onUpdate();

            // Success here carries an empty payload rather than the server response.
            zalbeNixListener.onResult(6201, 0, "");
        } catch (NetworkException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1300, -1, e.getJson());
        }catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6201, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6201, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_000101, Constant.ERROR_CBAPP_000101_MSG).getJson());
        }
	}
	
	/**
	 * purse목록 서버에 전달용
	 */
	public void sendPurseListSync(String requestType, String syncCnt, ZalbeNixListener zalbeNixListener){
        initPurseInfo();

        try {
            String idEp = EFPurseInfo.INSTANCE.getIdEpString();

            SQLiteHandler db = SQLiteHandler.INSTANCE;
            JSONArray purseList = db.getPurseDataForSync();
            JSONArray transList = db.getTransDataForSync();
            JSONArray tollwayList = db.getTollwayDataForSync();
            JSONArray parkingList = db.getParkingDataForSync();
            
            JSONObject jsonObject = mTransactor.sendPurseListSync(idEp, purseList, transList, tollwayList, parkingList, requestType, syncCnt);

            db.syncSessionKeyAndPurseData(mContext, jsonObject);

            // onUpdate runs twice: once after the server data is synced and again after the synced
            // sessions are removed.
            onUpdate();
            
            DebugLog.d("거래내역 동기화 시작");
            String ntepString = "";
            for(int i=0; purseList != null && i<purseList.length(); i++){
                JSONObject purse = purseList.optJSONObject(i);

                DebugLog.d("받은거래내역("+i+") : " + purse);
                // mobTrNo is turned into an int and then into an 8-wide hex string with
                // BinaryUtil, which is the form EBSessionKey.read looks up.
                ntepString = BinaryUtil.intToHexString(NumberUtil.parseInt(purse.optString("mobTrNo"), 10), 8);
                DataSessionKey session = EBSessionKey.INSTANCE.read(ntepString);
                
                DebugLog.d("ntep : " + ntepString + "   꺼낸 세션 : " + session);
                if(session != null){
                    // Each session matching a sent purse entry is saved again as a copy flagged
                    // "Y" before deleteSycSession runs below, so it is covered by the removal of
                    // synced sessions; moving this loop after that call would leave these keys in
                    // place.
                    db.insertSession(new DataSessionKey(session, "Y"));
                }
            }

            // 동기화 완료된 세션키 제거
            DebugLog.d("동기화 완료된 세션 제거");
            db.deleteSycSession();
            onUpdate();

            zalbeNixListener.onResult(6201, 0, jsonObject.toString());
            // The saving card expiry lookup is made only after a successful sync, after 6201 has
            // been delivered, and only when a saving listener is set.
            if(mSavingZalbeNixListener != null) {
            	getSavingCardExpireDate(mSavingZalbeNixListener);
            }

        } catch (NetworkException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1300, -1, e.getJson());
        }catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6201, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6201, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_000101, Constant.ERROR_CBAPP_000101_MSG).getJson());
        }
	}
	
    public void requestSessionKey(String mobileTrNoYn, String numberOfTimesUse){
        requestSessionKey(mobileTrNoYn, numberOfTimesUse, mZalbenixListener);
    }

	/**
	 * 전체 세션 및 부분 세션키 발급
	 */
    public void requestSessionKey(String mobileTrNoYn, String numberOfTimesUse, ZalbeNixListener zalbeNixListener){
        try {
            initPurseInfo();

            String idEp = EFPurseInfo.INSTANCE.getIdEpString();
            
            JSONObject jsonObject = mTransactor.requestSessionKey(idEp, mobileTrNoYn, numberOfTimesUse);
            
            // The session key request is sent before any local deletion, so for "02" a
            // NetworkException or ZalbenixException leaves the stored sessions untouched; only a
            // successful response clears them and replaces them from the response.
            if("02".equals(mobileTrNoYn)){
                SQLiteHandler db = SQLiteHandler.INSTANCE;
                db.openSQLite(mContext);
                db.deleteSession();
            }
            
            // 세션 키 및 purse 데이터 동기화.
            SQLiteHandler.INSTANCE.syncSessionKeyAndPurseData(mContext, jsonObject);
            
            // Reloads sessions and purse data so in-memory state matches what was just written.
            initSessionAndPurseData();

            zalbeNixListener.onResult(6202, 0, jsonObject.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(1300, -1, e.getJson());
        }catch (ZalbenixException e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6202, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            zalbeNixListener.onResult(6202, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04004, Constant.ERROR_CBAPP_04004_MSG).getJson());
        }
    }


    public void requestTransportation() {
        requestTransportation(mZalbenixListener);
    }

    /**
     * 교통 거래내역으로 서버 조회 요청.
     * 내역이 없으면 실패와 "[]"를 전달한다.
     */
    public void requestTransportation(ZalbeNixListener zalbeNixListener){
        try {
            SQLiteHandler db = SQLiteHandler.INSTANCE;
            db.openSQLite(mContext);

            JSONArray jsonArray = db.getTransportationAndSyncTrans();

            // With nothing stored, the server is not contacted and the failure carries "[]" as its
            // payload.
            if(jsonArray == null || jsonArray.length() == 0){
                zalbeNixListener.onResult(7000, -1, "[]");
                return;
            }

            JSONObject jsonObject = mTransactor.requestTransportation(jsonArray);

            zalbeNixListener.onResult(7000, 0, jsonObject.toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(7000, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(7000, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99004, Constant.ERROR_CBAPP_99004_MSG).getJson());
        }
    }
	
	/**
	 * 최근 사용내역
	 */
	public void getRecentUsingList(){
        getRecentUsingList(mZalbenixListener);
	}
	
	/**
	 * 최근 사용내역
	 */
	public void getRecentUsingList(ZalbeNixListener zalbeNixListener){
        initPurseInfo();

        try {
            JSONObject res = new JSONObject();
            JSONArray list = new JSONArray();
            
            EFPurse obj = EFPurse.INSTANCE;
            // 최근개수 comes from getCount and is reported separately from the length of the list
            // built below.
            int count = obj.getCount();
            List<DataPurse> purseList = obj.readAll();

            for(Iterator<DataPurse> iterator = purseList.iterator(); iterator.hasNext();){
                DataPurse purse = iterator.next();
                JSONObject item = new JSONObject();

                String trNo = purse.getTagString();
                // Amounts are formatted with grouping and the "원" suffix, and the keys are Korean
                // strings that callers must match exactly.
                String tr_am = StringUtil.getFormattedNumber(purse.getAmountInt())+"원";
                String bal_ep = StringUtil.getFormattedNumber(purse.getBalEpInt())+"원";

                item.put("거래구분", trNo);
                item.put("거래금액", tr_am);
                item.put("거래후 잔액", bal_ep);

                list.put(item);
            }

            res.put("최근개수", count);
            res.put("최근사용내역", list);

            zalbeNixListener.onResult(2000, 0, res.toString());
        } catch (Exception e) {
            zalbeNixListener.onResult(2000, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98002, Constant.ERROR_CBAPP_98002_MSG).getJson());
            e.printStackTrace();
        }
	}
	
	/**
	 * 에러로그 리포팅
	 */
	public void sendErrorLogReport(String errorCode, String errMsg, String device){
        sendErrorLogReport(errorCode, errMsg, device, mZalbenixListener);
	}
	
	/**
	 * 에러로그 리포팅
	 */
	public void sendErrorLogReport(String errorCode, String errMsg, String device, ZalbeNixListener zalbeNixListener){
        initPurseInfo();

        try {
            String idEp = EFPurseInfo.INSTANCE.getIdEpString();
            JSONObject jsonObject = mTransactor.sendErrorLogReport(idEp, errorCode, errMsg, device);

            zalbeNixListener.onResult(2006, 0, jsonObject.toString());
        }catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        }catch (ZalbenixException e) {
            zalbeNixListener.onResult(2006, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(2006, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_000201, Constant.ERROR_CBAPP_000201_MSG).getJson());
        }
	}


    public void getChargeMethodList(String norChrYN){
        getChargeMethodList(norChrYN, mZalbenixListener);
    }
	
	/**
	 * 충전 수단 목록 가져오기
	 */
    public void getChargeMethodList(String norChrYN, ZalbeNixListener zalbeNixListener){
        initPurseInfo();

        try {
            String idEp = EFPurseInfo.INSTANCE.getIdEpString();
            
            JSONObject jsonObject = mTransactor.getChargeMethodList(idEp, norChrYN);

            zalbeNixListener.onResult(7003, 0, jsonObject.toString());
        }catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        }catch (ZalbenixException e) {
            zalbeNixListener.onResult(7003, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(7003, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99011, Constant.ERROR_CBAPP_99011_MSG).getJson());
        }
    }
	
	/**
     * 캐시비 수수료 정보 조회
     */
    public void getFeeInfo(String norChrYN, String sumTotAmount, String chrTransId, String mobileTerminalId){
        getFeeInfo(norChrYN, sumTotAmount, chrTransId, mobileTerminalId, mZalbenixListener);
    }
    
    /**
     * 캐시비 수수료 정보 조회 (onResult 콜백)
     */
    public void getFeeInfo(String norChrYN, String sumTotAmount, String chrTransId, String mobileTerminalId, ZalbeNixListener zalbeNixListener){
        initPurseInfo();

        try {
            String idEp = EFPurseInfo.INSTANCE.getIdEpString();
            
            JSONObject jsonObject = mTransactor.getFeeInfo(idEp, norChrYN, sumTotAmount, chrTransId, mobileTerminalId);

            zalbeNixListener.onResult(7025, 0, jsonObject.toString());
        }catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        }catch (ZalbenixException e) {
            zalbeNixListener.onResult(7025, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(7025, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99026, Constant.ERROR_CBAPP_99026_MSG).getJson());
        }
    }
    
    public void getFeeInfo(int pos){
        getFeeInfo(pos, mZalbenixListener);
    }
    
    public void getFeeInfo(int pos, String amount){
        getFeeInfo(pos, amount, mZalbenixListener);
    }

	/**
	 * Same request as the overload below, except the caller's tsdv is sent where that overload
	 * sends Common.AFFILIATES_KEY.
	 */
	public void getFeeInfo(int issuerId, String tsdv, ZalbeNixListener listener ) {
		initPurseInfo();
		try {
			String idEp = EFPurseInfo.INSTANCE.getIdEpString();
			String JsonFeeInfo = mTransactor.getFeeInfo( idEp, tsdv, Common.PAY_METHOD_CODE, "", "" , issuerId );
			// The reply is cached before the listener is called, so a listener that reads mFeeInfo
			// sees the new value.
			mFeeInfo = JsonFeeInfo;
			listener.onResult(7025, 0, JsonFeeInfo);
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(7025, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_99026, Constant.ERROR_CBAPP_99026_MSG);
			listener.onResult(7025, -1, cbE.getJson());
		}
	}

	public void getFeeInfo(int issuerId, ZalbeNixListener listener) {
		initPurseInfo();
		try {
			String idEp = EFPurseInfo.INSTANCE.getIdEpString();
			String JsonFeeInfo = mTransactor.getFeeInfo( idEp, Common.AFFILIATES_KEY, Common.PAY_METHOD_CODE, "" ,"", issuerId );
			mFeeInfo = JsonFeeInfo;
			listener.onResult(7025, 0, JsonFeeInfo);
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(7025, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_99026, Constant.ERROR_CBAPP_99026_MSG);
			listener.onResult(7025, -1, cbE.getJson());
		}
	}

	public void getRsaKey() {
		getRsaKey(mZalbenixListener);
	}

	public void getRsaKey(ZalbeNixListener listener) {
		try {
			// The key type code and the name sent with it are what tell this request apart from
			// getNfilterKey, which uses the same transactor call.
			String keyTypeCode = "02";
			JSONObject resultCode = mTransactor.getRsaKey( keyTypeCode, Common.AFFILIATES_KEY);
			// A null reply fails in toString and is reported as 7009 with code 00005.
			listener.onResult(7009, 0, resultCode.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(7009, -1, e.getJson());
		} catch(Exception e) {
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00005, Constant.ERROR_CBAPP_00005_MSG);
			listener.onResult(7009, -1, cbE.getJson());
		}
	}

	public void getNfilterKey() {
		getNfilterKey(mZalbenixListener);
	}

	public void getNfilterKey(ZalbeNixListener listener) {
		try {
			// This uses the same transactor call as getRsaKey, but with its own key type code and
			// name, and reports under 1411.
			String keyTypeCode = "01";
			JSONObject resultCode = mTransactor.getRsaKey( keyTypeCode, "NFILTER");
			listener.onResult(1411, 0, resultCode.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(1411, -1, e.getJson());
		} catch(Exception e) {
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00005, Constant.ERROR_CBAPP_00005_MSG);
			listener.onResult(1411, -1, cbE.getJson());
		}
	}

	public void getEasyPaymentCardList() {
		getEasyPaymentCardList(mZalbenixListener);
	}

	public void getEasyPaymentCardList(ZalbeNixListener listener) {
		initPurseInfo();
		try {
			String affiliatesKey = Common.AFFILIATES_KEY;
			String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject resultJson = mTransactor.getEasyPaymentCardList( encryptID,  affiliatesKey);
			listener.onResult(3059, 0, resultJson.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(3059, -1, e.getJson());
		} catch(Exception e) {
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01064, Constant.ERROR_CBAPP_01064_MSG);
			listener.onResult(3059, -1, cbE.getJson());
		}
	}

	public void setEasyPaymentCardRegist(String pymCmpNm, String pymOrpNo, String pymClsCo, String pymIsrCo,
			String pymOwnrBirtDtno, String pymOwnrNm, String pymOwnrEml, String pymBfre, String pymBfreYmd,
			String pymCardVldPr, String pymPwdva, String pymRegFrm, String pymAfer, String pymAferYmd, String pymCardVldAf, String pymProDuty, String pymMblCmp,
			String pymMblNo, String pymSignYn, String pymSignText, String pymSvitch ) {
		setEasyPaymentCardRegist(pymCmpNm, pymOrpNo, pymClsCo, pymIsrCo, pymOwnrBirtDtno, pymOwnrNm, pymOwnrEml, pymBfre, pymBfreYmd, pymCardVldPr, pymPwdva, pymRegFrm, pymAfer, pymAferYmd, pymCardVldAf, pymProDuty, pymMblCmp, pymMblNo, pymSignYn, pymSignText, pymSvitch, mZalbenixListener);
	}

	public void setEasyPaymentCardRegist(String pymCmpNm, String pymOrpNo, String pymClsCo, String pymIsrCo,
			String pymOwnrBirtDtno, String pymOwnrNm, String pymOwnrEml, String pymBfre, String pymBfreYmd,
			String pymCardVldPr, String pymPwdva, String pymRegFrm, String pymAfer, String pymAferYmd, String pymCardVldAf, String pymProDuty, String pymMblCmp,
			String pymMblNo, String pymSignYn, String pymSignText, String pymSvitch,
			ZalbeNixListener listener ) {
		initPurseInfo();

		try {
			String deviceId = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject jsonObject = mTransactor.setEasyPaymentCardRegist( deviceId, pymCmpNm, pymOrpNo, pymClsCo, pymIsrCo, pymOwnrBirtDtno, pymOwnrNm, pymOwnrEml, pymBfre, pymBfreYmd,
					pymCardVldPr, pymPwdva, pymRegFrm, pymAfer, pymAferYmd, pymCardVldAf, pymProDuty, pymMblCmp,
					pymMblNo, pymSignYn, pymSignText, pymSvitch);

			listener.onResult(3058, 0, jsonObject.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(3058, -1, e.getJson());
		} catch(Exception e) {
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01059, Constant.ERROR_CBAPP_01059_MSG);
			listener.onResult(3058, -1, cbE.getJson());
		}
	}

	public void getAmountLimit() {
		getAmountLimit(mZalbenixListener);
	}

	public void getAmountLimit(ZalbeNixListener listener) {
		initPurseInfo();
		try {
			String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject jsonObject = mTransactor.getAmountLimit( encryptID );
			listener.onResult(3066, 0, jsonObject.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(3066, -1, e.getJson());
		} catch(Exception e) {
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01067, Constant.ERROR_CBAPP_01067_MSG);
			listener.onResult(3066, -1, cbE.getJson());
			// This is the only method that also prints the stack trace. The message sent to the
			// listener does not include the exception text.
			e.printStackTrace();
		}
	}

	public void getChargePreviousPaymentInfo(String pageCount, String searchOptionCode, String searchStartDate) {
		getChargePreviousPaymentInfo(pageCount, searchOptionCode, searchStartDate, mZalbenixListener);
	}

	public void getChargePreviousPaymentInfo(String pageCount, String searchOptionCode, String searchStartDate,
			ZalbeNixListener listener ) {
		initPurseInfo();
		try {
			String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject resultJson = mTransactor.getChargePreviousPaymentInfo( encryptID, pageCount, searchOptionCode, searchStartDate );
			listener.onResult(3034, 0, resultJson.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(3034, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_01026, Constant.ERROR_CBAPP_01026_MSG);
			listener.onResult(3034, -1, cbE.getJson());
		}
	}

	public void getMonthlyUseList(String flag, String pageCount, String linesPerPage, String standardIndex, String searchOptionCode, String searchStartDay) {
		getMonthlyUseList(flag, pageCount, linesPerPage, standardIndex, searchOptionCode, searchStartDay, mZalbenixListener);
	}

	public void getMonthlyUseList(String flag, String pageCount, String linesPerPage, String standardIndex, String searchOptionCode, String searchStartDay, ZalbeNixListener listener ) {
		initPurseInfo();
		try {
			String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject resultJson = mTransactor.getMonthlyUseList( encryptID,  flag,  pageCount,  linesPerPage,  standardIndex,  searchOptionCode,  searchStartDay);
			listener.onResult(7002, 0, resultJson.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(7002, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_99002, Constant.ERROR_CBAPP_99002_MSG);
			listener.onResult(7002, -1, cbE.getJson());
		}
	}

	/**
	 * Paged variant. The counts are sent as decimal strings, for example maxCount 20 and lastId 0
	 * become "20" and "0". Its results share code 7002 with the string-parameter overload.
	 */
	public void getMonthlyUseList(int maxCount, String startDate, String endDate, int lastId, boolean isTransport) {
		getMonthlyUseList(maxCount, startDate, endDate, lastId, isTransport, mZalbenixListener);
	}

	public void getMonthlyUseList(int maxCount, String startDate, String endDate, int lastId, boolean isTransport, ZalbeNixListener listener ) {
		initPurseInfo();
		try {
			String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
			String resultJson = mTransactor.getMonthlyUseListInZalbenix( encryptID,  startDate,  endDate, String.valueOf(maxCount), String.valueOf(lastId),  isTransport);
			listener.onResult(7002, 0, resultJson);
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(7002, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_99002, Constant.ERROR_CBAPP_99002_MSG);
			listener.onResult(7002, -1, cbE.getJson());
		}
	}

	public void getHceUseList(String pageCount, String linesPerPage, String standardIndex, String searchOptionCode, String searchStartDay) {
		getHceUseList(pageCount, linesPerPage, standardIndex, searchOptionCode, searchStartDay, mZalbenixListener);
	}

	public void getHceUseList(String pageCount, String linesPerPage, String standardIndex, String searchOptionCode, String searchStartDay, ZalbeNixListener listener ) {
		initPurseInfo();
		// The ID is read before the try block, so a failure here reaches the caller instead of the
		// listener.
		String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			JSONObject resultJson = mTransactor.getHceUseList( encryptID,  pageCount,  linesPerPage,  standardIndex,  searchOptionCode,  searchStartDay);
			listener.onResult(7036, 0, resultJson.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(7036, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_990132, Constant.ERROR_CBAPP_990132_MSG);
			listener.onResult(7036, -1, cbE.getJson());
		}
	}

	public void getHceTrafficUseList(String pageCount, String linesPerPage, String standardIndex, String searchOptionCode) {
		getHceTrafficUseList(pageCount, linesPerPage, standardIndex, searchOptionCode, mZalbenixListener);
	}

	public void getHceTrafficUseList(String pageCount, String linesPerPage, String standardIndex, String searchOptionCode, ZalbeNixListener listener ) {
		initPurseInfo();
		// The ID is read before the try block, so a failure here reaches the caller instead of the
		// listener.
		String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			JSONObject resultJson = mTransactor.getHceTrafficUseList( encryptID,  pageCount,  linesPerPage,  standardIndex,  searchOptionCode);
			listener.onResult(7037, 0, resultJson.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(7037, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_990132, Constant.ERROR_CBAPP_990132_MSG);
			listener.onResult(7037, -1, cbE.getJson());
		}
	}

	/**
	 * Default values passed as page and listCnt.
	 */
	public void getMainTimeline() {
		String page = "50";
		String listCnt = "1";
		getMainTimeline(page, listCnt);
	}

	public void getMainTimeline(String page, String listCnt) {
		getMainTimeline(page, listCnt, mZalbenixListener);
	}

	public void getMainTimeline(String page, String listCnt, ZalbeNixListener listener ) {
		initPurseInfo();
		try {
			String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject resultJson = mTransactor.getMainTimeline( encryptID,  page, listCnt);
			listener.onResult(7011, 0, resultJson.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(7011, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_99010, Constant.ERROR_CBAPP_99010_MSG);
			listener.onResult(7011, -1, cbE.getJson());
		}
	}

	/************************************************/
	/** 		결제 수단/충전금액 관리 		 **/
	/************************************************/
	/**
	 * 결제 수단을 변경한다.
	 *
	 * @param payType
	 * 결제 수단 정보
	 */
	public void setRegisterPaymentType(String payType) {
		setRegisterPaymentType(payType, mZalbenixListener);
	}

	public void setRegisterPaymentType(String payType, ZalbeNixListener listener ) {
		initPurseInfo();
		try {
			String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
			String serviceFlag = "";
			String terminalType = "8";
			JSONObject resultJson = mTransactor.setRegisterPaymentType( encryptID, payType, serviceFlag, terminalType);
			// If the reply has no mobPdpmCd, the requested payType is stored in its place.
			String mPdpmCd = resultJson.optString("mobPdpmCd", payType);
			LocalPreference.setPayType(mContext, mPdpmCd);
			String mCrdFciInfo = resultJson.optString("mobCrdFciInfo");
			String mCrdCfgInfo = resultJson.optString("mobCrdCfgInfo");
			// onUpdate runs after the new pay type has been written to LocalPreference.
			onUpdate();
			listener.onResult(3033, 0, resultJson.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(3033, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_01011, Constant.ERROR_CBAPP_01011_MSG);
			listener.onResult(3033, -1, cbE.getJson());
		}
	}

	/**
	 * GIFT 충전을 요청한다.
	 *
	 * @param fciStstCd
	 * 	카드 상태 코드
	 * @param rcvMblTon
	 * 	휴대폰번호
	 * @param giftYmd
	 * 	선물 금액
	 */
	public void requestChargeGiftStep1(String fciStstCd, String rcvMblTon, String giftYmd, String meesage, String rcvCrspCd) {
		requestChargeGiftStep1(fciStstCd, rcvMblTon, giftYmd, meesage, rcvCrspCd, mZalbenixListener);
	}

	/**
	 * GIFT 충전을 요청한다. 잔액 또는 충전 후 금액이 한도를 넘으면 실패한다.
	 *
	 * @param fciStstCd
	 * 	카드 상태 코드
	 * @param rcvMblTon
	 * 	휴대폰번호
	 * @param giftYmd
	 * 	선물 금액
	 */
	public void requestChargeGiftStep1(String fciStstCd, String rcvMblTon, String giftYmd, String meesage, String rcvCrspCd, ZalbeNixListener listener ) {
		// This method also loads purse data, not only purse info, because it reads the balance
		// below.
		initPurseInfoAndPurseData();

		try {
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);

			String idEp = EFPurseInfo.INSTANCE.getIdEpString();
			String regEp = EFPurseInfo.INSTANCE.getUserCodeString();
			// The gift amount is added to the balance read from record 0 of EFPurse.
			int bal = dataPurse.getBalEpInt();
			int amt = NumberUtil.parseInt(giftYmd);
			int bet = bal + amt;
			// The limit is checked locally before any request is sent. The call fails if the
			// balance alone, or the balance after the gift, reaches 500000. For example, 480000 +
			// 20000 = 500000 is rejected, while 480000 + 19999 = 499999 goes through. The
			// rejection is reported as 4008 with code 98006.
			if (dataPurse.getBalEpInt() >= MAX_BALANCE || bet >= MAX_BALANCE) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			// bal and bet are sent as decimal strings of the same values that were checked above.
			JSONObject jsonObject = mTransactor.requestChargeGiftStep1(idEp, fciStstCd, rcvMblTon
					, giftYmd, meesage, String.valueOf(bal)
					, String.valueOf(bet), regEp, rcvCrspCd);

			// The server reply is stored as purse data before optimizeSessionKey, and both run
			// before the listener hears of success.
			SQLiteHandler mSQLiteHandler = SQLiteHandler.INSTANCE;
			mSQLiteHandler.insertPurseData(mContext, jsonObject);

			optimizeSessionKey();

			listener.onResult(4008, 0, jsonObject.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(4008, -1, e.getJson());
		} catch(Exception e) {
			String errorMessage = Utility.addExcetionLog(e);
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API+errorMessage, Constant.ERROR_CBAPP_02003, Constant.ERROR_CBAPP_02003_MSG);
			listener.onResult(4008, -1, cbE.getJson());
		}
	}

	/**
	 * GIFT 발송을 요청한다.
	 *
	 * @param fciStstCd
	 * 	카드 상태 코드
	 * @param rcvMblTon
	 * 	휴대폰번호
	 * @param mblCfcCpcAnumBl
	 * 	실명인증 필요 금액
	 * @param giftYmd
	 * 	선물 금액
	 */
	public void requestGiftSendStep1(String fciStstCd, String rcvMblTon, String giftYmd, String meesage, String rcvCrspCd, String mblCfcCpcAnumBl, String mblCfcAtonBl) {
		requestGiftSendStep1(fciStstCd, rcvMblTon, giftYmd, meesage, rcvCrspCd, mblCfcCpcAnumBl, mblCfcAtonBl, mZalbenixListener);
	}

	/**
	 * GIFT 발송을 요청한다.
	 *
	 * @param fciStstCd
	 * 	카드 상태 코드
	 * @param rcvMblTon
	 * 	휴대폰번호
	 * @param mblCfcCpcAnumBl
	 * 	실명인증 필요 금액
	 * @param giftYmd
	 * 	선물 금액
	 */
	public void requestGiftSendStep1(String fciStstCd, String rcvMblTon, String giftYmd, String meesage, String rcvCrspCd, String mblCfcCpcAnumBl, String mblCfcAtonBl, ZalbeNixListener listener ) {
		// The session key and purse read here, before the try block, are outside the error
		// handling. Anything they throw reaches the caller instead of the listener.
		initPurseInfoAndPurseDataSession();

		DataSessionKey dataSessionKey = EBSessionKey.INSTANCE.readForTag("01");
		// The fallback can still leave dataSessionKey null. In that case getNtEpInt below throws
		// inside the try and is reported as 4003 with code 02017.
		if (dataSessionKey == null) {
			dataSessionKey = SessionController.getPurchaseSessionKey(mContext);
		}
		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		try {
			String idEp = EFPurseInfo.INSTANCE.getIdEpString();
			// The counter is zero-padded to ten digits before it is sent. For example, 42 becomes
			// "0000000042".
			String ntEp = String.format("%010d", dataSessionKey.getNtEpInt());
			String regEp = EFPurseInfo.INSTANCE.getUserCodeString();
			int bal = dataPurse.getBalEpInt();
			int withdrawAmt = NumberUtil.parseInt(giftYmd);
			// The balance after sending is the current balance minus the gift. For example, 30000
			// - 10000 sends bal "30000" and bet "20000". This method checks no lower bound; that
			// is left to the server reply.
			int bet = bal - withdrawAmt;
			JSONObject jsonObject = mTransactor.requestGiftSendStep1(idEp, fciStstCd, rcvMblTon
					, giftYmd, String.valueOf(bal) ,String.valueOf(bet), ntEp, regEp, meesage, rcvCrspCd, mblCfcCpcAnumBl, mblCfcAtonBl);

			// Local state changes only after the server has accepted the request. A failed call
			// leaves the stored purse and session key untouched.
			SQLiteHandler mSQLiteHandler = SQLiteHandler.INSTANCE;
			mSQLiteHandler.insertPurseData(mContext, jsonObject);

			mSQLiteHandler.getPurse();

			// The key is marked used and synced only after a successful send, and it is stored
			// before optimizeSessionKey runs. That way the optimization sees the key as consumed.
			dataSessionKey.setUseYN("Y");
			dataSessionKey.setSyncYn("Y");
			mSQLiteHandler.insertSession(dataSessionKey);
			optimizeSessionKey();
			// requestServerStatus receives the same listener and runs before the 4003 success
			// result, so the listener can get its callbacks first.
			requestServerStatus(listener);
			listener.onResult(4003, 0, jsonObject.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(4003, -1, e.getJson());
		} catch(Exception e) {
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_02017, Constant.ERROR_CBAPP_02017_MSG);
			listener.onResult(4003, -1, cbE.getJson());
		}
	}

	public void getZalbenixCardNumber(String cardNumber) {
		getZalbenixCardNumber(cardNumber, mZalbenixListener);
	}

	public void getZalbenixCardNumber(String cardNumber, ZalbeNixListener listener) {
		try {
			JSONObject jsonObject = mTransactor.getZalbenixCardNumber(cardNumber);
			listener.onResult(4012, 0, jsonObject.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(4012, -1, e.getJson());
		} catch(Exception e) {
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_02017, Constant.ERROR_CBAPP_02017_MSG);
			listener.onResult(4012, -1, cbE.getJson());
		}
	}

	public void requestGiftBoxByTypeInZalbenix(String pageCount, String linesPerPage, String standardIndex, String searchOptionCode) {
		requestGiftBoxByTypeInZalbenix(pageCount, linesPerPage, standardIndex, searchOptionCode, mZalbenixListener);
	}

	public void requestGiftBoxByTypeInZalbenix(String pageCount, String linesPerPage, String standardIndex, String searchOptionCode, ZalbeNixListener listener ) {
		initPurseInfo();
		try {
			String encryptID = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject resultJson = mTransactor.requestGiftBoxByTypeInZalbenix( encryptID,  pageCount,  linesPerPage,  standardIndex,  searchOptionCode);
			listener.onResult(4000, 0, resultJson.toString());
		} catch(NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			listener.onResult(4000, -1, e.getJson());
		} catch(Exception e) {
			ZalbenixException cbE = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG);
			listener.onResult(4000, -1, cbE.getJson());
		}
	}

	public void requestGift(String searchSeqNo, String searchPhoneNo, String searchUseAt, String searchEventCd) {
		requestGift(searchSeqNo, searchPhoneNo, searchUseAt, searchEventCd, mZalbenixListener);
	}

    /* 기프트 */
    public void requestGift(String cardMakerId, String cardNum, String inputContactNumber, String gbCode, ZalbeNixListener listener)
    {
        // Called before the try, so an exception while loading purse info reaches the caller
        // instead of the listener.
        initPurseInfo();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            String deviceId = pi.getIdEpString();

            String phoneNumber = Utility.getPhoneNumber(mContext);

            // The device's own phone number is sent alongside the contact number the user typed.
            JSONObject rc = mTransactor.requestGift(deviceId, cardMakerId, cardNum, phoneNumber, inputContactNumber, gbCode);

            String result = rc.toString();
            listener.onResult(4011, 0, result);
        }
        catch (NetworkException ne)
        {
            // Network failures share code 1300 in every method, not the operation's own code.
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(4011, -1, ce.getJson());
        }
        catch (Exception e)
        {
            // Any other exception is replaced by a fixed error, so its original message is not
            // passed on.
            listener.onResult(4011, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_02010, Constant.ERROR_CBAPP_02010_MSG).getJson());
        }
    }

    public void isRefundable()
    {

        isRefundable(mZalbenixListener);
    }

    public void isRefundable(ZalbeNixListener listener)
    {
        try
        {
            // [1] 환불 가능 금액 조회
            //
            JSONObject possibleObj = requestGiftRefundPossibleAmt();

            //
            // [2] 환불 가능 이력 조회
            //
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            String deviceId = pi.getIdEpString();

            String possibleAmount = possibleObj.optString("rpmPsbAmt");
            String importpossibleAmount = possibleObj.optString("rpmImpAmt");
            String refundable = possibleObj.optString("rpmPsbYn");
            String refundableStatusCode = "";
            String refundRequestDate = "";
            int refundRequestAmount = 0;

            // History is fetched only when the server says Y. A server N is returned as is, with
            // empty status code, empty date and amount 0.
            if("Y".equals(refundable))
            {
                JSONObject refundableHistoryObj = mTransactor.requestRefundableHistory(deviceId);
                int historyItemCount = refundableHistoryObj.optInt("rcdNo");
                if(historyItemCount > 0)
                {
                    JSONArray dataArray = refundableHistoryObj.optJSONArray("list");
                    // Stops at the first record whose status code is in the blocking list. That
                    // record's code, start date and requested amount are the ones reported.
                    for(int i = 0; dataArray != null && i < dataArray.length(); i++)
                    {
                        JSONObject historyItem = dataArray.optJSONObject(i);
                        // 이 상태코드가 있으면 환불 불가
                        switch(historyItem.optString("rpmStsCd"))
                        {
                            case "03":
                            case "08":
                            case "10":
                            case "11":
                            case "20":
                            case "21":
                                refundableStatusCode = historyItem.optString("rpmStsCd");
                                refundRequestDate = historyItem.optString("trStrtDt");
                                refundRequestAmount = historyItem.optInt("rpmRqstAmt");
                                refundable = "N";
                                break;
                            default:
                                break;
                        }

                        if("N".equals(refundable)) break;
                    }
                }
            }

            JSONObject resultObj = new JSONObject();

            resultObj.put("환불가능여부", refundable);
            resultObj.put("환불가능금액", possibleAmount);
            resultObj.put("환불불가능금액", importpossibleAmount);
            // The fee is fixed at 500 here and in setRefund. For rpmPsbAmt 3000 this reports 2500.
            // setRefund rejects amounts of 500 or less, but this query does not, so 300 is
            // reported as -200.
            resultObj.put("환불수수료", "500");
            resultObj.put("환불받을금액", String.valueOf(NumberUtil.parseInt(possibleAmount) - 500));
            resultObj.put("환불불가상태코드", refundableStatusCode);
            resultObj.put("환불신청일", refundRequestDate);
            resultObj.put("환불신청금액", refundRequestAmount);

            listener.onResult(2002, 0, resultObj.toString());
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(2002, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(2002, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00020, Constant.ERROR_CBAPP_00020_MSG).getJson());
        }
    }

    public void requestGiftPossibleAmt()
    {
        requestGiftPossibleAmt(mZalbenixListener);
    }

    private JSONObject requestGiftRefundPossibleAmt() throws NetworkException, ZalbenixException, Exception
    {
        // Purse info and purse records must be loaded first, because the card id, balance and
        // records below are read from them.
        initPurseInfoAndPurseData();

        EFPurseInfo pi = EFPurseInfo.INSTANCE;
        EFPurse pu = EFPurse.INSTANCE;

        String cardMakerId = pi.getIdEpString();
        // Record 0 supplies the current balance, which is sent as the amount limit.
        DataPurse epd = pu.read(0);

        List<DataPurse> recordList = pu.readAll(5);

        // The count sent is the size of the list actually returned by readAll(5), so it always
        // matches the entries in dealInfoListArray.
        int refundSessionCountInt = recordList.size();
        int refundAmountLimitInt = epd.getBalEpInt();

        JSONArray dealInfoListArray = new JSONArray();

        // Each record becomes one entry, with numeric fields sent as decimal strings, e.g. amount
        // 1000 becomes "1000".
        for(DataPurse record : recordList)
        {
            JSONObject indexObj = new JSONObject();

            indexObj.put("trfTrTypCd", record.getTagString());
            indexObj.put("trseq", String.valueOf(record.getNtEpInt()));
            indexObj.put("trAmt", String.valueOf(record.getAmountInt()));
            indexObj.put("samSeq", record.getNtSamString());
            indexObj.put("samId", record.getIdSamString());
            indexObj.put("mobPdpmCd", record.getMobPdpmCd());
            indexObj.put("ppmtpBam", String.valueOf(record.getBalPreInt()));
            indexObj.put("dpmtpBam", String.valueOf(record.getBalPostInt()));
            indexObj.put("trDtti", record.getWdate());


            dealInfoListArray.put(indexObj);
        }

        return mTransactor.requestGiftPossibleAmt(cardMakerId, refundSessionCountInt, refundAmountLimitInt, dealInfoListArray);

    }

    public void requestGiftPossibleAmt(ZalbeNixListener listener)
    {
        initPurseInfoAndPurseData();
        try
        {
            JSONObject rc = requestGiftRefundPossibleAmt();

            String result = rc.toString();
            listener.onResult(5006, 0, result);
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5006, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5006, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03009, Constant.ERROR_CBAPP_03009_MSG).getJson());
        }
    }

    public void requestGiftCancel(String requestCardMakerId, String requestCardSN)
    {
        requestGiftCancel(requestCardMakerId, requestCardSN, mZalbenixListener);
    }

    public void requestGiftCancel(String requestCardMakerId, String requestCardSN, ZalbeNixListener listener)
    {
        initPurseInfo();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            String deviceId = pi.getIdEpString();

            JSONObject rc = mTransactor.requestGiftCancel(deviceId, requestCardMakerId, requestCardSN);

            // The server response is stored as purse data before session keys are tidied. A
            // failure in either step still reports -1, although the cancel request has already
            // been sent.
            SQLiteHandler sqliteHandler = SQLiteHandler.INSTANCE;
            sqliteHandler.insertPurseData(mContext, rc);

            optimizeSessionKey();


            String result = rc.toString();
            listener.onResult(4010, 0, result);
        }
        catch (NetworkException ne )
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(4010, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(4010, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_02016, Constant.ERROR_CBAPP_02016_MSG).getJson());
        }
    }

    public void requestRejectGiftInZalbenix(String giftCardMakerId, String giftCardSN)
    {
        requestRejectGiftInZalbenix(giftCardMakerId, giftCardSN, mZalbenixListener);
    }

    public void requestRejectGiftInZalbenix(String giftCardMakerId, String giftCardSN, ZalbeNixListener listener)
    {
        initPurseInfo();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            String deviceId = pi.getIdEpString();

            JSONObject rc = mTransactor.requestRejectGiftInZalbenix(deviceId, giftCardMakerId, giftCardSN);

            String result = rc.toString();
            listener.onResult(4009, 0, result);
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(4009, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(4009, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_02016, Constant.ERROR_CBAPP_02016_MSG).getJson());
        }
    }

    public void setRegisterSupplementary(String cardMakerId, String cardNum, String remainAmount, String changeCbType, String accountNo, String accountBankNo, String accountHostName, String accountHostNumber, String accountBirthDay, String relation)
    {
        setRegisterSupplementary(cardMakerId, cardNum, remainAmount, changeCbType, accountNo, accountBankNo, accountHostName, accountHostNumber, accountBirthDay, relation, mZalbenixListener);
    }

    public void setRegisterSupplementary(String cardMakerId, String cardNum, String remainAmount, String changeCbType, String accountNo, String accountBankNo, String accountHostName, String accountHostNumber, String accountBirthDay, String relation, ZalbeNixListener listener)
    {
        initPurseInfoAndPurseData();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            EFPurse pu = EFPurse.INSTANCE;

            String deviceId = pi.getIdEpString();

            //
            // 조건 체크 (잔액 비교)
            //
            if( !"05".equalsIgnoreCase(changeCbType))
            {
                int balInt = pu.read(0).getBalEpInt();

                if (!"04".equalsIgnoreCase(changeCbType) && NumberUtil.parseInt(remainAmount) != balInt)
                {
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98005, Constant.ERROR_CBAPP_98005_MSG);
                }
            }

            String resetAccountHostNumber;

            // Type 01 needs both card fields and always sends an empty host number.
            if("01".equalsIgnoreCase(changeCbType))
            {
                if(StringUtil.isEmpties(cardMakerId, cardNum))
                {
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_0000000000, Constant.ERROR_CBAPP_0000000000_MSG);
                }

                resetAccountHostNumber = "";
            }
            else
            {
                resetAccountHostNumber = accountHostNumber;
            }

            if("02".equalsIgnoreCase(changeCbType))
            {

            }

            String paymentYn;

            // For type 03, resetAccountHostNumber still holds accountHostNumber, because the 01
            // branch cannot also apply. All four account fields are required, and paymentYn is Y
            // only for this type.
            if("03".equalsIgnoreCase(changeCbType))
            {
                if(StringUtil.isEmpties(accountNo, accountHostName, resetAccountHostNumber, accountBirthDay))
                {
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_0000000001, Constant.ERROR_CBAPP_0000000001_MSG);
                }

                paymentYn = "Y";
            }
            else
            {
                paymentYn = "N";
            }

            // This block runs last, so for type 04 it overrides the earlier choices: the host
            // number is blanked and paymentYn is forced to N.
            if("04".equalsIgnoreCase(changeCbType))
            {
                if(StringUtil.isEmpties(accountNo, accountBankNo))
                {
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_0000000001, Constant.ERROR_CBAPP_0000000001_MSG);
                }
                resetAccountHostNumber = "";
                paymentYn = "N";
            }

            JSONObject rc = mTransactor.setRegisterSupplementary(deviceId, cardMakerId, cardNum, remainAmount, changeCbType, accountNo, accountBankNo, accountHostName, resetAccountHostNumber, accountBirthDay, paymentYn);

            String result = rc.toString();
            listener.onResult(5000, 0, result);

        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5000, -1, ce.getJson());
        }
        catch (Exception e)
        {
            // The exception log text is appended to the error type here, unlike requestGift and
            // isRefundable.
            listener.onResult(5000, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02016, Constant.ERROR_CBAPP_02016_MSG).getJson());
        }
    }

    public void getConfirmSupplementary(String cardMakerId, String cardNum, String remainCbAmount)
    {
        getConfirmSupplementary(cardMakerId, cardNum, remainCbAmount, mZalbenixListener);
    }

    public void getConfirmSupplementary(String cardMakerId, String cardNum, String remainCbAmount, ZalbeNixListener listener)
    {
        initPurseInfoAndPurseData();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            EFPurse pu = EFPurse.INSTANCE;

            String deviceId = pi.getIdEpString();
            // The current balance is sent with the caller's remaining amount, so the server sees
            // both values.
            String curCbAmount = String.valueOf(pu.read(0).getBalEpInt());

            JSONObject rc = mTransactor.getConfirmSupplementary(deviceId, cardMakerId, cardNum, remainCbAmount, curCbAmount);
            String result = rc.toString();

            listener.onResult(5002, 0, result);
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5002, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5002, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03004, Constant.ERROR_CBAPP_03004_MSG).getJson());

        }

    }

    public void requestPostpaidServiceReleaseStep1(String cardMakerId, String cardNum, String releaseType, String releaseReason, String requestDate, String requestInfo)
    {
        requestPostpaidServiceReleaseStep1(cardMakerId, cardNum, releaseType, releaseReason, requestDate, requestInfo, mZalbenixListener);
    }

    public void requestPostpaidServiceReleaseStep1(String cardMakerId, String cardNum, String releaseType, String releaseReason, String requestDate, String requestInfo, ZalbeNixListener listener)
    {
        initPurseInfoAndPurseDataSession();

        // 저장된 세션키가 없으면 결제 세션키를 새로 가져온다
        DataSessionKey sessionKey = EBSessionKey.INSTANCE.readForTag("01");
        if (sessionKey == null)
        {
            sessionKey = SessionController.getPurchaseSessionKey(mContext);
        }

        String deviceId = EFPurseInfo.INSTANCE.getIdEpString();
        // Both values are zero-padded to ten digits, e.g. 1500 becomes "0000001500".
        String balPostAmount = String.format("%010d", Integer.valueOf(EFPurse.INSTANCE.read(0).getBalPostInt()));
        String sessionSeqNo = String.format("%010d", Integer.valueOf(sessionKey.getNtEpInt()));

        try
        {
            JSONObject rc = mTransactor.requestPostpaidServiceReleaseStep1(deviceId, cardMakerId, cardNum, balPostAmount, releaseType, releaseReason, requestDate, sessionSeqNo, requestInfo);

            // The response is stored as purse data before the session key is marked. If that step
            // throws, the key is left unmarked.
            SQLiteHandler sqliteHandler = SQLiteHandler.INSTANCE;
            sqliteHandler.insertPurseData(mContext, rc);
            sqliteHandler.getPurse();

            // The key is flagged used and synced, then saved, only after the server has accepted
            // the release.
            sessionKey.setUseYN("Y");
            sessionKey.setSyncYn("Y");
            sqliteHandler.insertSession(sessionKey);

            optimizeSessionKey();

            listener.onResult(4004, 0, rc.toString());
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(4004, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(4004, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02005, Constant.ERROR_CBAPP_02005_MSG).getJson());
        }
    }

    public void requestRefundableHistory()
    {
        requestRefundableHistory(mZalbenixListener);
    }

    public void requestRefundableHistory(ZalbeNixListener listener)
    {
        initPurseInfo();
        // Device id is read before the try, so a failure here is not reported through the
        // listener.
        String deviceId = EFPurseInfo.INSTANCE.getIdEpString();
        try
        {
            JSONObject rc = mTransactor.requestRefundableHistory(deviceId);

            listener.onResult(5003, 0, rc.toString());
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5003, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5003, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_03007, Constant.ERROR_CBAPP_03007_MSG).getJson());
        }
    }

    public void requestNonRefundableHistory()
    {
        requestNonRefundableHistory(mZalbenixListener);
    }

    public void requestNonRefundableHistory(ZalbeNixListener listener)
    {
        initPurseInfo();
        String deviceId = EFPurseInfo.INSTANCE.getIdEpString();
        try
        {
            JSONObject rc = mTransactor.requestNonRefundableHistory(deviceId);

            listener.onResult(5004, 0, rc.toString());
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5004, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5004, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_03008, Constant.ERROR_CBAPP_03008_MSG).getJson());
        }
    }

    public void setRefund(String bankNo, String accountNo, String accountHostName, String accountHostPhoneNo, String accountHostIdNo, String remitanceDt)
    {
        setRefund(bankNo, accountNo, accountHostName, accountHostPhoneNo, accountHostIdNo, remitanceDt, mZalbenixListener);
    }

    public void setRefund(String bankNo, String accountNo, String accountHostName, String accountHostPhoneNo, String accountHostIdNo, String remitanceDt, ZalbeNixListener listener)
    {
        initPurseInfoAndPurseData();
        EFPurse pu = EFPurse.INSTANCE;
        EFPurseInfo pi = EFPurseInfo.INSTANCE;

        // Balance record and card ids are read before the try, so failures here reach the caller.
        DataPurse epd = pu.read(0);

        String deviceId = pi.getIdEpString();
        String cardSeqNo = pi.getUserCodeString();

        try
        {
            // Pay type Y is rejected before any network call is made.
            if("Y".equals(LocalPreference.getPayType(mContext)) )
            {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03012, Constant.ERROR_CBAPP_03012_MSG);
            }

            JSONObject possibleResult = requestGiftRefundPossibleAmt();
            // getString throws if either field is missing, and parseInt throws on a non-numeric
            // amount. Both cases fall through to the generic 03005 error.
            String refundable = possibleResult.getString("rpmPsbYn");
            int possibleRefundAmoutInt = Integer.parseInt(possibleResult.getString("rpmPsbAmt"));

            // The checks run in this order: the server must say refundable, the amount must exceed
            // the 500 fee, and it must not exceed the local balance. The first failing check
            // decides the error.
            if(!"Y".equals(refundable))
            {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03013, Constant.ERROR_CBAPP_03013_MSG);
            }
            if(possibleRefundAmoutInt <= 500)
            {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03002, Constant.ERROR_CBAPP_03002_MSG);
            }
            if(possibleRefundAmoutInt > epd.getBalEpInt())
            {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98005, Constant.ERROR_CBAPP_98005_MSG);
            }

            // The full balance is sent as the payment amount, while the refund itself uses the
            // server's possible amount. With balance 10000 and possible amount 8000, the values
            // sent are 10000, 8000, fee 500 and receive amount 7500.
            String paymentAmount = String.valueOf(epd.getBalEpInt());			// 필수. 결제금액
            String paymentCommissionAmount = "0";								// 필수. 결제 수수료금액
            String refundFee = "500";
            String refundReceiveAmount = String.valueOf(possibleRefundAmoutInt - 500);

            String idBankString = bankNo;

            String idAccountString = accountNo;
            String inAccountNmHDString = accountHostName;
            String cdRnoHDString = accountHostIdNo;
            String noInquiryString = accountHostPhoneNo;

            JSONObject rc = mTransactor.requestRefundBalanceStep1(deviceId, paymentAmount, paymentCommissionAmount, cardSeqNo, idBankString, idAccountString, inAccountNmHDString, String.valueOf(possibleRefundAmoutInt), refundFee, refundReceiveAmount, Common.AFFILIATES_REASON_CODE, "", noInquiryString, cdRnoHDString, remitanceDt);

            SQLiteHandler mSqlHandler = SQLiteHandler.INSTANCE;
            // The response is stored as purse data before session keys are tidied. An exception
            // here reports -1 after the refund request was already sent.
            mSqlHandler.insertPurseData(mContext, rc);

            optimizeSessionKey();

            // Success returns a fixed message rather than the server's JSON.
            listener.onResult(5001, 0, "환불 접수 완료");

        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5001, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5001, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_03005, Constant.ERROR_CBAPP_03005_MSG).getJson());

        }
    }

    /**
     * @param cardMakerId				카드사
     * @param cardNum					카드번호
     * @param cbAmt					결제할금액
     */
    public void setAutoFillCardRegister(String cardMakerId, String cardNum, String cbAmt)
    {
        // movePurse defaults to "0" in both overloads that omit it.
        setAutoFillCardRegister(cardMakerId, cardNum, cbAmt, "0", mZalbenixListener);
    }

    public void setAutoFillCardRegister(String cardMakerId, String cardNum, String cbAmt, String movePurse)
    {
        setAutoFillCardRegister(cardMakerId, cardNum, cbAmt, movePurse, mZalbenixListener);
    }

    public void setAutoFillCardRegister(String cardMakerId, String cardNum, String cbAmt, ZalbeNixListener listener)
    {
        setAutoFillCardRegister(cardMakerId, cardNum, cbAmt, "0", listener);
    }

    /**
     * Takes a signature token whose JSON payload follows the first "S=". For example, "...S={...}"
     * parses everything after "S=". If the marker is absent, or any of resp, xid, eci, cavv or
     * cardno is missing, the result is failure 3035 with ERROR_CBAPP_01028.
     */
    public void setAutoFillCardRegister(String sign, String userCardInfo, String fixRechValue, String wayId, ZalbeNixListener listener){
        ZalbenixException exception;

        String resp;
        String xid;
        String eci;
        String cavv;
        String cardno;
        JSONObject jsonObject;

        try{
            if(sign.indexOf("S=") > -1){
                int pos = sign.indexOf("S=");
                resp = sign.substring(pos + 2, sign.length());

                jsonObject = new JSONObject(resp);
                resp = jsonObject.getString("resp");
                xid = jsonObject.getString("xid");
                eci = jsonObject.getString("eci");
                cavv = jsonObject.getString("cavv");
                cardno = jsonObject.getString("cardno");
                if(jsonObject.has("cardnoId")){ //서명 토근에 cardnoId 가 없는 경우 cardno 로 간주
                    cardno = jsonObject.getString("cardnoId");
                }

                // Card number and ECI are RSA-encrypted with a key fetched per call. The pubNum
                // that comes with that key is sent along so the result can be matched to it.
                JSONObject rsaObject = mTransactor.getRsaKey("02", Common.AFFILIATES_KEY);
                String pubNum = rsaObject.getString("pubNum");

                PublicKey publicKey = RSAUtil.getPublicKey(rsaObject.getString("modulus"), rsaObject.getString("exponent"));

                String encCardno = RSAUtil.encrypt(cardno, publicKey);
                String encEci = RSAUtil.encrypt(eci, publicKey);
                String strTransRandom = Common.AFFILIATES_KEY;

                // Calls the full overload with a non-empty pubNum, so the CVV encryption step
                // there is skipped.
                setAutoFillCardRegister(encEci, "", encCardno, "", "", userCardInfo, fixRechValue
                        , "", pubNum, strTransRandom, "N", "", "", "Y", wayId, listener);
            } else {
                exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01028, Constant.ERROR_CBAPP_01028_MSG);
                listener.onResult(3035, -1, exception.getJson());
            }
        }catch (ZalbenixException e){
            listener.onResult(3035, -1, e.getJson());
        }catch (Exception e){
            e.printStackTrace();
            exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01028, Constant.ERROR_CBAPP_01028_MSG);
            listener.onResult(3035, -1, exception.getJson());
        }
    }

    /**
     * The overloads without wayId send "0". The overloads without a listener report to
     * mZalbenixListener.
     */
    public void setAutoFillCardRegister(String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String userCardInfo,
                                        String rechargeFixvalue, String isBttn, String pubNum, String strTransRandom, String payMode, String transPass,
                                        String isCheck, String isAgree){
        setAutoFillCardRegister(enCardNo, certPassword, enEci, encCvv, encUserId, userCardInfo,rechargeFixvalue, isBttn, pubNum, strTransRandom, payMode, transPass,
                isCheck, isAgree, "0", mZalbenixListener);
    }

    public void setAutoFillCardRegister(String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String userCardInfo,
                                        String rechargeFixvalue, String isBttn, String pubNum, String strTransRandom, String payMode, String transPass,
                                        String isCheck, String isAgree, String wayId){
        setAutoFillCardRegister(enCardNo, certPassword, enEci, encCvv, encUserId, userCardInfo,rechargeFixvalue, isBttn, pubNum, strTransRandom, payMode, transPass,
                isCheck, isAgree, wayId, mZalbenixListener);
    }

    public void setAutoFillCardRegister(String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String userCardInfo,
                                        String rechargeFixvalue, String isBttn, String pubNum, String strTransRandom, String payMode, String transPass,
                                        String isCheck, String isAgree, ZalbeNixListener listener){
        setAutoFillCardRegister(enCardNo, certPassword, enEci, encCvv, encUserId, userCardInfo, rechargeFixvalue, isBttn, pubNum, strTransRandom, payMode, transPass,
                isCheck, isAgree, "0", listener);
    }
    public void setAutoFillCardRegister(String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String userCardInfo,
                                        String rechargeFixvalue, String isBttn , String pubNum, String strTransRandom, String payMode, String transPass,
                                        String isCheck, String isAgree, String wayId, ZalbeNixListener listener){

        // Runs before the try, so anything thrown while loading the purse info reaches the caller
        // instead of the listener.
        initPurseInfo();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            JSONObject resultObject = null;
            // An empty pubNum with a CVV means the CVV arrived unencrypted. It is encrypted here
            // and the freshly fetched pubNum is used. When pubNum is given, encCvv is passed
            // through as is.
            if(TextUtils.isEmpty(pubNum) && !TextUtils.isEmpty(encCvv)){
                JSONObject rsaKeyJson = mTransactor.getRsaKey("02", Common.AFFILIATES_KEY);
                pubNum = rsaKeyJson.getString("pubNum");
                PublicKey publicKey = RSAUtil.getPublicKey(rsaKeyJson.getString("modulus"), rsaKeyJson.getString("exponent"));
                encCvv = RSAUtil.encrypt(encCvv, publicKey);
            }

            resultObject = mTransactor.setAutoFillCardRegister(strCbNo, enCardNo, certPassword, enEci, encCvv, encUserId,
                    Common.PAY_METHOD_CODE, userCardInfo, rechargeFixvalue, isBttn, pubNum, strTransRandom, payMode, transPass, isCheck, isAgree, wayId );

            String resultJson = resultObject.toString();
            listener.onResult(3035, 0, resultJson);
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3035, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01028, Constant.ERROR_CBAPP_01028_MSG);
            listener.onResult(3035, -1, exception.getJson());
        }
    }

    public void getEasyPaymentCardRemove(String certPassword, String wayId,  String strTransRandom, String transPass){
        getEasyPaymentCardRemove(certPassword, wayId, strTransRandom, transPass, mZalbenixListener);
    }
    public void getEasyPaymentCardRemove(String certPassword, String wayId,  String strTransRandom, String transPass, ZalbeNixListener listener){
        initPurseInfoAndPurseData();
        String cbNo = EFPurseInfo.INSTANCE.getIdEpString();
        // The balance is zero-padded to ten digits, so 12345 becomes "0000012345".
        String balEp = String.format("%010d", EFPurse.INSTANCE.read(0).getBalEpInt());

        try{
            JSONObject resultObject = mTransactor.getEasyPaymentCardRemove(cbNo, certPassword, wayId, strTransRandom, transPass, balEp);
            String resultJson = resultObject.toString();
            listener.onResult(3060, 0, resultJson);
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3060, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01062, Constant.ERROR_CBAPP_01062_MSG);
            listener.onResult(3060, -1, exception.getJson());
        }
    }

    public void setAutoChargeRelease(String strPayMode, String strCardType, String strStartDate, String strEndDate, String strCancelPassword){
        setAutoChargeRelease(strPayMode, strCardType, strStartDate, strEndDate, strCancelPassword, mZalbenixListener);
    }

    public void setAutoChargeRelease(String strPayMode, String strCardType, String strStartDate, String strEndDate, String strCancelPassword, ZalbeNixListener listener){
        initPurseInfo();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            JSONObject resultObject = mTransactor.setAutoChargeRelease(strCbNo, strPayMode, strCardType, strStartDate, strEndDate, strCancelPassword);
            String resultJson = resultObject.toString();
            listener.onResult(3000, 0, resultJson);
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3000, -1, e.getJson());
        } catch (Exception e){
            // Only the catch-all case adds the exception detail to the error type, through
            // Utility.addExcetionLog.
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e),
                    Constant.ERROR_CBAPP_01001, Constant.ERROR_CBAPP_01001_MSG);
            listener.onResult(3000, -1, exception.getJson());
        }
    }

    public void setChargeByAutoManaulFill(String strAutoChargePayNo, String strOrgNo, String strAgtNo, String strAfcPayMode, String strEasyUserId, String strCertPassword, String strTransPass) {
        setChargeByAutoManaulFill(strAutoChargePayNo, strOrgNo, strAgtNo, strAfcPayMode, strEasyUserId, strCertPassword, strTransPass, mZalbenixListener);
    }

    public void setChargeByAutoManaulFill(String strAutoChargePayNo, String strOrgNo, String strAgtNo, String strAfcPayMode, String strEasyUserId, String strCertPassword, String strTransPass, ZalbeNixListener listener){
        // Pay modes "19" and "21" report as 3053. All other modes report as 3012, for both success
        // and failure.
        int resultType = 3012;
        if("19".equals(strAfcPayMode) || "21".equals(strAfcPayMode)){
            resultType = 3053;
        }

        // Reads the purse before the try. The balance is captured once and used for both the
        // checks and the request.
        initPurseInfoAndPurseData();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();
        int before_baleBalance = EFPurse.INSTANCE.read(0).getBalEpInt();
        String strPayTransRandom = Common.AFFILIATES_KEY;

        try {
            // A negative balance or a missing FCI both count as an unusable purse, and no request
            // is sent.
            if(before_baleBalance < 0){
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG);
            }
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            if (!purseInfo.hasFCI()){
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG);
            }

            int afcMaxBaleMoney = Constant.AF_CHARGE_MAX_BALANCE;
            // A purse already at or above the auto-charge cap is refused, so the computed amount
            // is always at least 1.
            if(before_baleBalance >= afcMaxBaleMoney) { //최대금액 제한
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_10077, Constant.ERROR_CE_10077_MSG);
            }

            // Charges exactly the gap up to the cap. With a balance of 30000, the amount is the
            // cap minus 30000. The same value is sent as both the auto-fill amount and the charge
            // amount, with service charge "0".
            String strAutoFillAmount = String.valueOf(afcMaxBaleMoney - before_baleBalance);
            String strChargeAmount = strAutoFillAmount;
            String strServiceCh = "0";
            String strBalEp = String.valueOf(before_baleBalance);

            JSONObject resultObject = mTransactor.setChargeByAutoManaulFill(strCbNo, strAutoFillAmount, strServiceCh, strChargeAmount, strBalEp, strPayTransRandom,
                    strAutoChargePayNo, strOrgNo, strAgtNo, strAfcPayMode, strEasyUserId, strCertPassword, strTransPass);
            // The server's purse data is stored locally before the session key is optimized and
            // before success is reported.
            SQLiteHandler.INSTANCE.insertPurseData(mContext, resultObject);
            optimizeSessionKey();

            // Calendar.MONTH is zero-based, hence the +1. The stored day is device-local,
            // formatted as yyyyMMdd.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String strToday = String.format("%04d%02d%02d", year, month, day);
            LocalPreference.setAutoFillState(mContext, strToday);

            if("21".equals(strAfcPayMode)){ //네트워크 연결 시 15분 주기로 자동충전 작업을 실행하도록 등록
                WorkManager workManager = WorkManager.getInstance(mContext.getApplicationContext());
                // Fifteen minutes is the shortest period WorkManager allows. With the flex equal
                // to the interval, a run may fall anywhere in each period.
                PeriodicWorkRequest.Builder workRequestBuilder = new PeriodicWorkRequest.Builder(AutoChargeWork.class, 15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES);
                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                workRequestBuilder.setConstraints(constraints);
                // KEEP leaves an already scheduled "autoChargeWork" untouched, so repeated charges
                // in mode "21" do not restart its timing.
                workManager.enqueueUniquePeriodicWork("autoChargeWork", ExistingPeriodicWorkPolicy.KEEP, workRequestBuilder.build());
            }

            // Success is reported only after the local write, the key step, the date save and any
            // scheduling have all completed. An exception in any of them is reported as failure
            // 01014.
            listener.onResult(resultType, 0, resultObject.toString());

        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(resultType, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01014, Constant.ERROR_CBAPP_01014_MSG);
            listener.onResult(resultType, -1, exception.getJson());
        }
    }

    public void setChangeMainCard(String accountNum, String narrow, String facilityType, String password, String encEci, String encUserId){
        setChangeMainCard(accountNum, narrow, facilityType, password, encEci, encUserId,  mZalbenixListener);
    }
    public void setChangeMainCard(String accountNum, String narrow, String facilityType, String password, String encEci, String encUserId, ZalbeNixListener listener){
        initPurseInfoAndPurseData();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();
        // The balance is sent unpadded here, unlike the card-removal request.
        String strBalEp = String.valueOf(EFPurse.INSTANCE.read(0).getBalEpInt());

        try {
            JSONObject resultObject = mTransactor.setChangeMainCard(strCbNo, accountNum, narrow, facilityType, password, strBalEp, encEci, encUserId);
            String resultJson = resultObject.toString();
            listener.onResult(3061, 0, resultJson);
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3061, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01063, Constant.ERROR_CBAPP_01063_MSG);
            listener.onResult(3061, -1, exception.getJson());
        }
    }

    public void setChargePaymentETCNiceVAN(String rechargeAmount, String settlePr, String marcorId, String appLauncher, String appCode, String appVersion,
                                    String serviceCode, String serviceName, String deviceNum, String agreementVal, String terminalId, String icVanCardNum,
                                    String icIssCode, String icVanBizName,String icServiceName, String icSalesForceCode, String icVanAuthCode,
                                    String icAptrvlNo, String icAprovePr) {
        setChargePaymentETCNiceVAN(rechargeAmount, settlePr, marcorId, appLauncher, appCode, appVersion,
                 serviceCode,  serviceName, deviceNum, agreementVal, terminalId, icVanCardNum,
                 icIssCode, icVanBizName, icServiceName, icSalesForceCode, icVanAuthCode,
                 icAptrvlNo, icAprovePr, mZalbenixListener);
    }

    public void setChargePaymentETCNiceVAN(String rechargeAmount, String settlePr, String marcorId, String appLauncher, String appCode, String appVersion,
                                    String serviceCode, String serviceName, String deviceNum, String agreementVal, String terminalId, String icVanCardNum,
                                    String icIssCode, String icVanBizName,String icServiceName, String icSalesForceCode, String icVanAuthCode,
                                    String icAptrvlNo, String icAprovePr, ZalbeNixListener listener){
        initPurseInfoAndPurseData();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();
        DataPurse dataPurse = EFPurse.INSTANCE.read(0);
        String befBalEp = String.valueOf(dataPurse.getBalEpInt());

        try {
            // Rejects the charge when the current balance or the resulting balance reaches 500000.
            // For example, 480000 plus 20000 is refused, while 480000 plus 19999 is sent.
            int afterBalEp = NumberUtil.parseInt(rechargeAmount) + dataPurse.getBalEpInt();
            if(dataPurse.getBalEpInt() >= MAX_BALANCE || afterBalEp >= MAX_BALANCE) {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
            }
            JSONObject resultObject = mTransactor.setChargePaymentETCNiceVAN(strCbNo, rechargeAmount, settlePr, marcorId, befBalEp, appLauncher, appCode,
                    appVersion, serviceCode, serviceName, deviceNum, agreementVal, terminalId, icVanCardNum,
                    icIssCode, icVanBizName, icServiceName, icSalesForceCode, icVanAuthCode, icAptrvlNo, icAprovePr);
            listener.onResult(3020, 0, resultObject.toString());
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3020, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01032, Constant.ERROR_CBAPP_01032_MSG);
            listener.onResult(3020, -1, exception.getJson());
        }
    }

    public void setChargePaymentCreditCardPG(String accNumber, String bKey, String pgName, String appLauncher, String appCode, String appVersion,
                                  String serviceCode, String serviceName, String deviceType, String termId, String tradeNum, String trx,
                                  String amount, String orderNum, String payName, String signToken, String emvData){
        setChargePaymentCreditCardPG(accNumber, bKey, pgName, appLauncher, appCode, appVersion,
                serviceCode, serviceName, deviceType, termId, tradeNum, trx,
                amount, orderNum, payName, signToken, emvData, mZalbenixListener);
    }

	public void setChargePaymentCreditCardPG(String tx_amount,
			String tx_card_num, String tx_card_pass, String tx_card_valid_num,
			String tx_card_valid_month, String tx_card_valid_year,
			String tx_card_name, String tx_user_email, String tx_soc_id,
			String tx_card_zip, String tx_card_addr, String tx_card_addr_detail,
			String tx_card_mobile_tel, String tx_auth_value,
			String tx_buyer_name, String tx_bank_code,
			String tx_cope_card_num, ZalbeNixListener listener) {
		initPurseInfoAndPurseData();

		String epId = EFPurseInfo.INSTANCE.getIdEpString();
		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.format("%010d", epDto.getBalEpInt());

		try {
			int maxChargeAmount = NumberUtil.parseInt(tx_amount)
					+ epDto.getBalEpInt();

			if (epDto.getBalEpInt() >= MAX_BALANCE
					|| maxChargeAmount >= MAX_BALANCE) {

				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}
			JSONObject ret = mTransactor.setChargePaymentCreditCardPG(epId,
					tx_amount, tx_card_num, tx_card_pass, balEp,
					tx_card_valid_num, tx_card_valid_month, tx_card_valid_year,
					tx_card_name, tx_user_email, tx_soc_id, tx_card_zip,
					tx_card_addr, tx_card_addr_detail, tx_card_mobile_tel,
					tx_auth_value, tx_buyer_name, tx_bank_code,
					tx_cope_card_num, "", "");
			SQLiteHandler.INSTANCE.insertPurseData(mContext,ret);
			optimizeSessionKey();
			listener.onResult(3019, 0, ret.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3019, -1, e.getJson());
		} catch (Exception e) {
			ZalbenixException e1 = new ZalbenixException(
					Constant.ERROR_API,
					Constant.ERROR_CBAPP_01031, Constant.ERROR_CBAPP_01031_MSG);
			listener.onResult(3019, -1, e1.getJson());
		}
	}

	public void setChargePaymentMobiliansETC(String tx_amount,
			String tx_phone_num, String tx_password, String tx_card_name,
			String tx_card_number, String tx_card_pw, String tx_certification) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargePaymentMobiliansETC(tx_amount, tx_phone_num, tx_password,
				tx_card_name, tx_card_number, tx_card_pw, tx_certification,
				listener);
	}

	public void setChargePaymentMobiliansETC(String tx_amount,
			String tx_phone_num, String tx_password, String tx_card_name,
			String tx_card_number, String tx_card_pw, String tx_certification,
			ZalbeNixListener listener) {

		initPurseInfoAndPurseData();

		String epId = EFPurseInfo.INSTANCE.getIdEpString();
		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.valueOf(epDto.getBalEpInt()); // [전자지갑]충전전_잔액

		try {
			int maxChargeBalance = NumberUtil.parseInt(tx_amount)
					+ epDto.getBalEpInt();
			if (epDto.getBalEpInt() >= MAX_BALANCE
					|| maxChargeBalance >= MAX_BALANCE) {
				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}

			JSONObject ret = mTransactor.setChargePaymentMobiliansETC(epId,
					tx_amount, tx_phone_num, tx_password, balEp, tx_card_name,
					tx_card_number, tx_card_pw, tx_certification);
			SQLiteHandler.INSTANCE.insertPurseData(mContext,ret);
			optimizeSessionKey();
			listener.onResult(3004, 0, ret.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3004, -1, e.getJson());
		} catch (Exception e) {
			ZalbenixException e1 = new ZalbenixException(
					Constant.ERROR_API,
					Constant.ERROR_CBAPP_01008, Constant.ERROR_CBAPP_01008_MSG);
			listener.onResult(3004, -1, e1.getJson());
		}
	}

	public void setChargePointPaymentLpointToCB(String tx_amount,
			String tx_mch_id, String tx_tel_comm_cd, String tx_mbr_no,
			String tx_payco_mbr_no, String tx_tel_no, String tx_inqr_pw,
			String tx_otc_no, String tx_otc_site, String pin) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargePointPaymentLpointToCB(tx_amount, tx_mch_id, tx_tel_comm_cd,
				tx_mbr_no, tx_payco_mbr_no, tx_tel_no, tx_inqr_pw, tx_otc_no,
				tx_otc_site, pin, listener);
	}

	public void setChargePointPaymentLpointToCB(String tx_amount,
			String tx_mch_id, String tx_tel_comm_cd, String tx_mbr_no,
			String tx_payco_mbr_no, String tx_tel_no, String tx_inqr_pw,
			String tx_otc_no, String tx_otc_site, String pin,
			ZalbeNixListener listener) {
		// 충전지갑 amount 체크를 위한 변수 세팅
		initPurseInfoAndPurseData();

		String epId = EFPurseInfo.INSTANCE.getIdEpString(); // [전자지갑]전자지갑ID
		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.format("%010d", epDto.getBalEpInt()); // [전자지갑]충전잔액_잔액
		String chargeAmount = tx_amount;

		try {
			int maxChargeBalance = NumberUtil.parseInt(chargeAmount)
					+ epDto.getBalEpInt();

			if (epDto.getBalEpInt() >= MAX_BALANCE
					|| maxChargeBalance >= MAX_BALANCE) {

				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}
			JSONObject ret = mTransactor.setChargePointPaymentLpointToCB(epId,
					tx_amount, tx_mch_id, tx_tel_comm_cd, balEp, tx_mbr_no,
					tx_payco_mbr_no, tx_tel_no, tx_inqr_pw, tx_otc_no,
					tx_otc_site, pin);
			SQLiteHandler.INSTANCE.insertPurseData(mContext,ret);
			optimizeSessionKey();
			listener.onResult(3023, 0, ret.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3023, -1, e.getJson());
		} catch (Exception e) {
			ZalbenixException e1 = new ZalbenixException(Constant.ERROR_API
					+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01035,
					Constant.ERROR_CBAPP_01035_MSG);
			listener.onResult(3023, -1, e1.getJson());
		}
	}

	public void setChargePaymentBankTransfer(int tx_amount, int tx_fee,
			String tx_auth_value) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargePaymentBankTransfer(tx_amount, tx_fee, tx_auth_value, listener);
	}

	public void setChargePaymentBankTransfer(int tx_amount, int tx_fee,
			String tx_auth_value, ZalbeNixListener listener) {

		initPurseInfoAndPurseData();

		String epId = EFPurseInfo.INSTANCE.getIdEpString(); // [전자지갑]전자지갑ID
		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.valueOf(epDto.getBalEpInt()); // [전자지갑]충전전_잔액

		try {
			// 충전 후 잔액이 50만원 이상이 되는 경우 안내
			int nChargeAmount = tx_amount + epDto.getBalEpInt();
			if (epDto.getBalEpInt() >= MAX_BALANCE
					|| nChargeAmount >= MAX_BALANCE) {

				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}

			String txAmount = String.valueOf(tx_amount);
			String txFee = String.valueOf(tx_fee);
			String txCharge = String.valueOf(tx_amount + tx_fee);
			String payMethodCode = Common.PAY_METHOD_CODE;
			String physicalType = "00";

			JSONObject ret = mTransactor.setChargePaymentBankTransfer(epId,
					txAmount, txFee, txCharge, balEp, payMethodCode,
					Common.AFFILIATES_KEY, tx_auth_value, physicalType);

			// 결제 요청 url을 추가한 데이터 리턴
			ret.put("url",
					"https://mob.chargeservice.example:60010/charge/bankpayRqst.do?tx_amount="
							+ txCharge + "&tx_user_key="
							+ ret.getString("chargMobTrNo"));

			listener.onResult(3021, 0, ret.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3021, -1, e.getJson());
		} catch (Exception e) {

			ZalbenixException e1 = new ZalbenixException(
					Constant.ERROR_API + Utility.addExcetionLog(e),
					Constant.ERROR_CBAPP_01033, Constant.ERROR_CBAPP_01033_MSG);
			listener.onResult(3021, -1, e1.getJson());
		}
	}

	public void requestUpdateChargeState(String rtnCode, String mobileTrNo,
			int txAmount, int fee) {
		ZalbeNixListener listener = this.mZalbenixListener;
		requestUpdateChargeState(rtnCode, mobileTrNo, txAmount, fee, listener);
	}

	public void requestUpdateChargeState(String rtnCode, String mobileTrNo,
			int txAmount, int fee, ZalbeNixListener listener) {

		try {

			String val = rtnCode.substring(16, rtnCode.length());

			JSONObject ret = new JSONObject(val);

			String chrgStatCd = "";
			String result = ret.getString("bankpay_code");
			if (result.equals("000")) {
				chrgStatCd = "100";
			} else {
				chrgStatCd = "101";
			}

			String hd_ep_type = ret.getString("hd_ep_type");
			String hd_pi = ret.getString("hd_pi");

			initPurseInfoAndPurseData();

			DataPurse epDto = EFPurse.INSTANCE.read(0);

			String epId = EFPurseInfo.INSTANCE.getIdEpString(); // [전자지갑]충전잔액_전자지갑ID

			String balEp = String.format("%010d", epDto.getBalEpInt()); // [전자지갑]충전잔액_잔액
			String p_rtnCode = "0";
			String trAmt = String.valueOf(txAmount);
			String csTrAmt = String.valueOf(fee);
			String amt = String.valueOf(txAmount + fee);
			String tModRfampvPrc = "0";
			String tModcRfampvPrc = "0";
			String payMethodCode = Common.PAY_METHOD_CODE;
			String otpNo = "";

			int maxChargeBalance = txAmount + epDto.getBalEpInt();

			if (epDto.getBalEpInt() >= MAX_BALANCE
					|| maxChargeBalance >= MAX_BALANCE) {

				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}

			JSONObject result_json = mTransactor.requestUpdateChargeState(epId,
					mobileTrNo, chrgStatCd, trAmt, csTrAmt, amt, p_rtnCode,
					tModRfampvPrc, tModcRfampvPrc, balEp, payMethodCode,
					hd_ep_type, hd_pi, "", Common.AFFILIATES_KEY, otpNo);
			SQLiteHandler.INSTANCE.insertPurseData(mContext,result_json);
			optimizeSessionKey();
			listener.onResult(3054, 0, result_json.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3054, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			ZalbenixException e1 = new ZalbenixException(
					Constant.ERROR_API + Utility.addExcetionLog(e),
					Constant.ERROR_CBAPP_01060, Constant.ERROR_CBAPP_01060_MSG);
			listener.onResult(3054, -1, e1.getJson());
		}
	}

	public void setChargeBankWithSettle1(int txAmount, int fee,
			String bankCode, String mobChrgTdCd) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargeBankWithSettle1(txAmount, fee, bankCode, mobChrgTdCd, listener);
	}

	public void setChargeBankWithSettle1(int txAmount, int fee,
			String bankCode, String mobChrgTdCd, ZalbeNixListener listener) {

		initPurseInfoAndPurseData();
		String epId = EFPurseInfo.INSTANCE.getIdEpString(); // 전자지갑ID

		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.valueOf(epDto.getBalEpInt()); // 1. [전자지갑]충전전_잔액

		try {
			// 충전 후 잔액이 50만원 이상이 되는 경우 안내
			int nChargeAmount = epDto.getBalEpInt() + txAmount;
			if (epDto.getBalEpInt() >= MAX_BALANCE
					|| nChargeAmount >= MAX_BALANCE) {
				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}

			String txAmtStr = String.valueOf(txAmount);
			String txFeeStr = String.valueOf(fee);
			String txChargeStr = String.valueOf(txAmount + fee);

			JSONObject ret = mTransactor
					.setChargeBankWithSettle1(epId, txAmtStr, txFeeStr,
							txChargeStr, balEp, bankCode, mobChrgTdCd);

			// 은행 결제 모듈 호출을 위해 데이터 가공
			ret.put("url",
					"https://mob.chargeservice.example:60009//charg/settleBankMyAccCtfct.do");
			ret.put("params", "cshbCrdno=" + ret.getString("cshbCrdno")
					+ "&mchtNo=" + ret.getString("mchtNo") + "&chargMobTrNo="
					+ ret.getString("chargMobTrNo") + "&chargSttAmt="
					+ ret.getString("chargSttAmt") + "&mobChargTrKndCd="
					+ mobChrgTdCd);

			listener.onResult(3073, 0, ret.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3073, -1, e.getJson());
		} catch (Exception e) {
			ZalbenixException e1 = new ZalbenixException(Constant.ERROR_API
					+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010228,
					Constant.ERROR_CBAPP_010228_MSG);
			listener.onResult(3073, -1, e1.getJson());
		}
	}

	public void setChargeBankWithSettle2(String val, int txAmount, int fee,
			int validNumber, String cardPwd, String param) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargeBankWithSettle2(val, txAmount, fee, validNumber, cardPwd,
				param, listener);
	}

	/**
	 * 간편결제 충전 4차 등록
	 * @param resultUrl
	 * @param chargeAmount
	 * @param uskAmt
	 * @param installement
	 * @param payType
	 * @param payCode
	 * @param zalbeNixListener
	 */
	public void setChargeBankWithSettle2(String resultUrl, int chargeAmount, int uskAmt, int installement, String payType, String payCode, ZalbeNixListener zalbeNixListener) {
		try {
			String data = "";
			if (resultUrl.startsWith("settlebankpgsttrst://")) {
				data = resultUrl.substring(21, resultUrl.length());
			} else if (resultUrl.startsWith("settlebankauthrst://")) {
				data = resultUrl.substring(20, resultUrl.length());
			}

			if (TextUtils.isEmpty(data)) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010212, "결제 데이터가 누락되었습니다.");
			}

			JSONObject json = new JSONObject(data);
			String errorMsg = "";
			String cmprgRspCd = json.getString("cmprgRspCd");
			// Only "0000000000" or "0" counts as success. The error message falls back from
			// cmprgRspMsg to rspMsg to an empty string, and is URL-decoded as UTF-8 before it is
			// reported.
			if (!cmprgRspCd.equals("0000000000") && !cmprgRspCd.equals("0")) {
				errorMsg = json.has("cmprgRspMsg") ? json.getString("cmprgRspMsg") : json.has("rspMsg") ? json.getString("rspMsg") : "";
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010212, URLDecoder.decode(errorMsg, "UTF-8"));
			}

			String cmprgTrAprno = json.getString("cmprgTrAprno");
			String chargMobTrNo = json.getString("chargMobTrNo");
			// Pay type "03" marks the payment as a bank card. Every other type sends "N".
			String bankCardYn = "03".equals(payType) ? "Y" : "N";

			initPurseInfoAndPurseData();
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
			// The balance is zero-padded to ten digits, so 12345 becomes "0000012345". The
			// PayLetter methods and card step one send it unpadded.
			String balBef = String.format("%010d", dataPurse.getBalEpInt());

			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = MAX_BALANCE;
			// Both the current balance and balance plus chargeAmount must stay below 500000.
			// Reaching the limit exactly is rejected: 450000 + 50000 = 500000 fails, while 450000
			// + 49999 passes. uskAmt is not counted toward the limit.
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			String chargWithPgSttAmt = "";
			// The settlement amount adds uskAmt to the charge, so 10000 + 500 gives "10500".
			chargWithPgSttAmt = String.valueOf(chargeAmount + uskAmt);
			JSONObject dataJson = mTransactor.setChargeBankWithSettle2(mbrsHash, chargeAmount, uskAmt, chargWithPgSttAmt, balBef, Common.PAY_METHOD_CODE, payCode, payType, cmprgTrAprno, chargMobTrNo, cmprgRspCd, "0", bankCardYn, "N", String.valueOf(chargeAmount), String.valueOf(installement));
			// The server result is stored locally before the session key step and before success
			// is reported. A failure in either of these becomes a -1 result with this step's code.
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();

			// Results go to the listener passed in. Success and handled errors use 3074, and any
			// network failure uses 1300.
			zalbeNixListener.onResult(3074, 0, dataJson.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3074, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			// Unexpected exceptions are reported as 010212, with the exception log appended to the
			// error API value.
			zalbeNixListener.onResult(3074, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010212, Constant.ERROR_CBAPP_010212_MSG).getJson());
		}
	}

	/**
	 * 간편결제 충전 페이레터 1차 요청
	 * @param chargeAmount
	 * @param uskAmt
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 */
	public void setChargeWithPayLetter1(int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, String chargeSvcGbnCd) {
		setChargeWithPayLetter1(chargeAmount, uskAmt, payCode, stcoKeyVl, chargeSvcGbnCd, mZalbenixListener);
	}

	/**
	 * 간편결제 충전 페이레터 1차 요청
	 * @param chargeAmount
	 * @param uskAmt
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 */
	public void setChargeWithPayLetter1(int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, String chargeSvcGbnCd, ZalbeNixListener zalbeNixListener) {
		// The purse is read before the try block, so an exception here reaches the caller instead
		// of the listener.
		initPurseInfoAndPurseData();
		
		String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		String balBef = String.valueOf(dataPurse.getBalEpInt());

		try {
			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = MAX_BALANCE;
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
			String chargWithPgSttAmt = "";
			chargWithPgSttAmt = String.valueOf(chargeAmount + uskAmt);
			JSONObject json = mTransactor.setChargeWithPayLetter1(mbrsHash, String.valueOf(chargeAmount), String.valueOf(uskAmt), chargWithPgSttAmt, balBef, payCode, chargeSvcGbnCd, stcoKeyVl);

			// The response is returned with the page url and a query string built from its
			// cshbCrdno, mchtNo, chargMobTrNo and chargSttAmt fields. If any of these is absent,
			// getString throws and the result is the 010230 error.
			json.put("url", "https://mob.charge-service.example:60009/charg/payLetter.do");
			json.put("params", "cshbCrdno="+json.getString("cshbCrdno")+"&mchtNo="+json.getString("mchtNo")+"&chargMobTrNo="+json.getString("chargMobTrNo")+"&chargSttAmt="+json.getString("chargSttAmt") + "&stcoKeyVl="+stcoKeyVl + "&mobChargTrKndCd="+chargeSvcGbnCd);

			zalbeNixListener.onResult(3075, 0, json.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3075, -1, e.getJson());
		} catch (Exception e) {
			zalbeNixListener.onResult(3075, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010230, Constant.ERROR_CBAPP_010230_MSG).getJson());
		}
	}

	/**
	 * 간편결제 충전 페이레터 2차 요청
	 * @param resultUrl
	 * @param chargeAmount
	 * @param uskAmt
	 * @param installement
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 */
	public void setChargeWithPayLetter2(String resultUrl, int chargeAmount, int uskAmt, int installement, String payCode, String stcoKeyVl, String chargeSvcGbnCd) {
		setChargeWithPayLetter2(resultUrl, chargeAmount, uskAmt, installement, payCode, stcoKeyVl, chargeSvcGbnCd, mZalbenixListener);
	}

	/**
	 * 간편결제 충전 페이레터 2차 요청
	 * @param resultUrl
	 * @param chargeAmount
	 * @param uskAmt
	 * @param installement
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 * @param zalbeNixListener
	 */
	public void setChargeWithPayLetter2(String resultUrl, int chargeAmount, int uskAmt, int installement, String payCode, String stcoKeyVl, String chargeSvcGbnCd, ZalbeNixListener zalbeNixListener) {
		try {
			String data = "";
			if (resultUrl.startsWith("payletterresult://")) {
				data = resultUrl.substring(18, resultUrl.length());
			}

			if (TextUtils.isEmpty(data)) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010231, "결제 데이터가 누락되었습니다.");
			}

			JSONObject json = new JSONObject(data);
			String errorMsg = "";

			String resultCode = json.getString("rspCd");
			// Success is judged by the top-level rspCd. The cmprg fields read below are forwarded
			// to the server unchanged, and each must be present or getString throws into the
			// generic error.
			if (!resultCode.equals("0000000000") && !resultCode.equals("0")) {
				errorMsg = json.has("cmprgRspMsg") ? json.getString("cmprgRspMsg") : json.has("rspMsg") ? json.getString("rspMsg") : "";
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010231, URLDecoder.decode(errorMsg, "UTF-8"));
			}

			String chargMobTrNo = json.getString("chargMobTrNo");
			String rspCd = json.getString("cmprgRspCd");
			String rspMsg = json.getString("cmprgRspMsg");
			String orderNumber = json.getString("cmprgOrdrNo");
			String cmprgTrAprno = json.getString("cmprgTrAprno");
			String autoSttCtfctKeyVl = json.getString("autoSttCtfctKeyVl");

			initPurseInfoAndPurseData();
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
			String balBef = String.valueOf(dataPurse.getBalEpInt());

			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = MAX_BALANCE;
			// The limit is checked again against the purse read just now, after the payment result
			// has already been accepted.
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			// Amounts are passed as ints here, and the settlement total is chargeAmount + uskAmt.
			JSONObject dataJson = mTransactor.setChargeWithPayLetter2(mbrsHash, chargMobTrNo, chargeAmount, uskAmt, chargeAmount + uskAmt, balBef, "", "", rspCd, rspMsg, orderNumber, cmprgTrAprno, autoSttCtfctKeyVl, stcoKeyVl, chargeSvcGbnCd, payCode, String.valueOf(chargeAmount), String.valueOf(installement), "N", Common.PAY_METHOD_CODE, Common.AFFILIATES_KEY, "0", "N", "");
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();

			zalbeNixListener.onResult(3076, 0, dataJson.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3076, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			zalbeNixListener.onResult(3076, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010231, Constant.ERROR_CBAPP_010231_MSG).getJson());
		}
	}

	/**
	 * 간편결제 충전 카드 4차 등록
	 * @param chargeAmount
	 * @param uskAmt
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 * @param autoSttYn
	 */
	public void setChargeCardWithSettle1(int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, String chargeSvcGbnCd, String autoSttYn) {
		setChargeCardWithSettle1(chargeAmount, uskAmt, payCode, stcoKeyVl, chargeSvcGbnCd, autoSttYn, mZalbenixListener);
	}

		/**
		 * 간편결제 충전 카드 4차 등록
		 * @param chargeAmount
		 * @param uskAmt
		 * @param payCode
		 * @param stcoKeyVl
		 * @param chargeSvcGbnCd
		 */
	public void setChargeCardWithSettle1(int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, String chargeSvcGbnCd, String autoSttYn, ZalbeNixListener zalbeNixListener) {
		// The purse is read outside the try block, so a failure here is thrown to the caller and
		// never reported to the listener.
		initPurseInfoAndPurseData();
		
		String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		String balBef = String.valueOf(dataPurse.getBalEpInt());

		try {
			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = MAX_BALANCE;
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			String autoSttYnCd = "";
			// Only exactly "Y" maps to code "0". Every other value, including lowercase "y", maps
			// to "1".
			if(autoSttYn.equals("Y"))
				autoSttYnCd = "0";
			else
				autoSttYnCd = "1";

			String chargWithPgSttAmt = "";
			chargWithPgSttAmt = String.valueOf(chargeAmount + uskAmt);

			JSONObject json = mTransactor.setChargeCardWithSettle1(mbrsHash, String.valueOf(chargeAmount), String.valueOf(uskAmt), chargWithPgSttAmt, balBef, payCode, chargeSvcGbnCd, stcoKeyVl, autoSttYnCd);
			// The query string uses the response fields plus stcoKeyVl. A missing field makes
			// getString throw, which is reported as 010229.
			json.put("url", "https://mob.charge-service.example:60009/charg/settleBankPgPayReq.do");
			json.put("params", "cshbCrdno="+json.getString("cshbCrdno")+"&mchtNo="+json.getString("mchtNo")+"&chargMobTrNo="+json.getString("chargMobTrNo")+"&chargSttAmt="+json.getString("chargSttAmt") + "&stcoKeyVl="+stcoKeyVl);

			zalbeNixListener.onResult(3071, 0, json.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3071, -1, e.getJson());
		} catch (Exception e) {
			zalbeNixListener.onResult(3071, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010229, Constant.ERROR_CBAPP_010229_MSG).getJson());
		}
	}

	/**
	 * 간편결제 충전 카드 4차 등록
	 * @param stcoKeyVl
	 */
	public void setChargeCardWithSettle2(String resultUrl, int chargeAmount, int uskAmt, String payCode, String stcoKeyVl) {
		setChargeCardWithSettle2(resultUrl, chargeAmount, uskAmt, payCode, stcoKeyVl, mZalbenixListener);
	}

		/**
		 * 간편결제 충전 카드 4차 등록
		 * @param stcoKeyVl
		 */
	public void setChargeCardWithSettle2(String resultUrl, int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, ZalbeNixListener zalbeNixListener) {
		try {
			String data = "";
			if (resultUrl.startsWith("settlebankpgsttrst://")) {
				data = resultUrl.substring(21, resultUrl.length());
			} else if (resultUrl.startsWith("settlebankauthrst://")) {
				data = resultUrl.substring(20, resultUrl.length());
			}

			if (TextUtils.isEmpty(data)) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010299, "결제 데이터가 누락되었습니다.");
			}

			JSONObject json = new JSONObject(data);
			String errorMsg = "";

			// This step gates on rspCd, while the bank settle step gates on cmprgRspCd.
			String resultCode = json.getString("rspCd");
			if (!resultCode.equals("0000000000") && !resultCode.equals("0")) {
				errorMsg = json.has("cmprgRspMsg") ? json.getString("cmprgRspMsg") : json.has("rspMsg") ? json.getString("rspMsg") : "";
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010299, URLDecoder.decode(errorMsg, "UTF-8"));
			}

			String chargMobTrNo = json.getString("chargMobTrNo");

			initPurseInfoAndPurseData();
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
			String balBef = String.format("%010d", dataPurse.getBalEpInt());

			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = MAX_BALANCE;
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			String chargWithPgSttAmt = "";
			chargWithPgSttAmt = String.valueOf(chargeAmount + uskAmt);
			JSONObject dataJson = mTransactor.setChargeCardWithSettle2(mbrsHash, chargeAmount, uskAmt, chargWithPgSttAmt, balBef, Common.PAY_METHOD_CODE, stcoKeyVl, chargMobTrNo);
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();

			zalbeNixListener.onResult(3072, 0, dataJson.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3072, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			zalbeNixListener.onResult(3072, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010299, Constant.ERROR_CBAPP_010299_MSG).getJson());
		}
	}



	// SET CHARGE END

	/**
	 * SYNC CHARGE
	 */
	public void requestUpdateChargeState(String resultUrl, String cardNo, String chargeAmount, String mobileTrxId, String payType, String stcoKeyVl, String cardType, String expireDate, String authorCode, String errorCode, String errorMessage, String chargeMchtNo, String mobTrNo, String mobGbnCd) {
		requestUpdateChargeState(resultUrl, cardNo, chargeAmount, mobileTrxId, payType, stcoKeyVl, cardType, expireDate, authorCode, errorCode, errorMessage, chargeMchtNo, mobTrNo, mobGbnCd, mZalbenixListener);
	}

	/**
	 * SYNC CHARGE
	 */
	public void requestUpdateChargeState(String resultUrl, String cardNo, String chargeAmount, String mobileTrxId, String payType, String stcoKeyVl, String cardType, String expireDate, String authorCode, String errorCode, String errorMessage, String chargeMchtNo, String mobTrNo, String mobGbnCd, ZalbeNixListener zalbeNixListener) {
		// The purse is read outside the try block, so a failure here is thrown to the caller
		// rather than reported to the listener.
		initPurseInfoAndPurseData();

		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
		// The previous balance is zero-padded to ten digits, as in the settle step-two methods.
		String prveBalEpNum = String.format("%010d", dataPurse.getBalEpInt());

		try {
			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = NumberUtil.parseInt(chargeAmount) + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = MAX_BALANCE;
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			JSONObject dataJson = mTransactor.requestUpdateChargeState(mbrsHash, resultUrl, cardNo, chargeAmount, mobileTrxId, payType, stcoKeyVl, cardType, expireDate, prveBalEpNum, authorCode, errorCode, errorMessage, chargeMchtNo, mobTrNo, mobGbnCd);
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();
			zalbeNixListener.onResult(3054, 0, dataJson.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e){
			zalbeNixListener.onResult(3054, -1, e.getJson());
		} catch (Exception e) {
			zalbeNixListener.onResult(3054, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e),Constant.ERROR_CBAPP_01060,Constant.ERROR_CBAPP_01060_MSG).getJson());
		}

	}
	// SYNC CHARGE END


	/**
	 * SETCHARGEPAYMENTCOUPON
	 */
	public void setChargePaymentCoupon(String resultUrl, String orderId, String transactionId, String couponCode, String logoImagePath) {
		setChargePaymentCoupon(resultUrl, orderId, transactionId, couponCode, logoImagePath, mZalbenixListener);
	}

	public void setChargePaymentCoupon(String purseChargRqstAmt, String mgrEvntNo, String evntTrPin, String evntTrKndCd, String mobTrNo, ZalbeNixListener listener) {
		JSONObject jobResult = null;
		initPurseInfoAndPurseData();

		DataPurse dp = EFPurse.INSTANCE.read(0);
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		// Zero-padded to ten digits, e.g. a balance of 1234 is sent as "0000001234".
		String balEp = String.format("%010d", dp.getBalEpInt());

		try {
			// A balance of 500000 or more is rejected with 98006 before any server call. Only the
			// current balance is checked here, not balance plus the requested amount.
			if ((dp.getBalEpInt()) >= MAX_BALANCE) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
			String trKndCd = Common.MOB_CHARG_TR_KND_CD.CHARGE_COUPON;
			jobResult = mTransactor.setChargePaymentCoupon(idEpString, purseChargRqstAmt, mgrEvntNo, evntTrPin, trKndCd, balEp, evntTrKndCd, mobTrNo);
			SQLiteHandler.INSTANCE.insertPurseData(mContext, jobResult);
			optimizeSessionKey();
			// dp still holds the balance from before the charge, so the amount reported is the
			// fresh read minus it. For example, 12000 after and 2000 before gives "10000". This
			// must run after insertPurseData has stored the result.
			jobResult.put("chargRqstAmt", String.valueOf(EFPurse.INSTANCE.read(0).getBalEpInt() - dp.getBalEpInt()));
			listener.onResult(3025, 0, jobResult.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3025, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(3025, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01037, Constant.ERROR_CBAPP_01037_MSG).getJson());
		}
	}

	public void getOCBPointInZalbenix(String custMngNo, String ocbCardNo, String caVfyVal, String stMngNo) {
		getOCBPointInZalbenix(custMngNo, ocbCardNo, caVfyVal, stMngNo, mZalbenixListener);
	}

	public void getOCBPointInZalbenix(String custMngNo, String ocbCardNo, String caVfyVal, String stMngNo, ZalbeNixListener listener) {
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			listener.onResult(3045, 0, mTransactor.getOCBPointInZalbenix(idEpString, custMngNo, ocbCardNo, caVfyVal, stMngNo).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3045, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(3045, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01061, Constant.ERROR_CBAPP_01061_MSG).getJson());
		}
	}

	public void setChargePointPaymentOCBToCBInZalbenix(String rqstAmt, String ocbCardNo, String ocbPwd, String custMngNo, String stMngNo, String eventCode, String mobTrNo, String instMonCo, String mLImitAmt, String rCno, String nWDate, String tokenBarcode, String ocbPoint) {
		setChargePointPaymentOCBToCBInZalbenix(rqstAmt, ocbCardNo, ocbPwd, custMngNo, stMngNo, eventCode, mobTrNo, instMonCo, mLImitAmt, rCno, nWDate, tokenBarcode, ocbPoint, mZalbenixListener);
	}

	public void setChargePointPaymentOCBToCBInZalbenix(String rqstAmt, String ocbCardNo, String ocbPwd, String custMngNo, String stMngNo, String eventCode, String mobTrNo, String instMonCo, String mLImitAmt, String rCno, String nWDate, String tokenBarcode, String ocbPoint, ZalbeNixListener listener) {
		JSONObject jobResult = null;
		initPurseInfoAndPurseData();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		DataPurse purse = EFPurse.INSTANCE.read(0);
		// Unlike the coupon charge, the balance is sent as plain decimal without padding.
		String balEpInt = String.valueOf(purse.getBalEpInt());

		try {
			// Parsing happens inside the try, so a malformed rqstAmt ends as a 3039 failure rather
			// than escaping to the caller.
			int posBalance = (NumberUtil.parseInt(rqstAmt) + purse.getBalEpInt());
			// Both the current balance and the balance after charging must stay below 500000. For
			// example, 480000 + 30000 = 510000 is rejected.
			if ((purse.getBalEpInt()) >= MAX_BALANCE || posBalance >= MAX_BALANCE) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
			jobResult = mTransactor.setChargePointPaymentOCBToCBInZalbenix(idEpString, rqstAmt, ocbCardNo, ocbPwd, balEpInt, custMngNo, stMngNo, eventCode, mobTrNo, instMonCo, mLImitAmt, rCno, nWDate, tokenBarcode, ocbPoint);
			SQLiteHandler.INSTANCE.insertPurseData(mContext, jobResult);
			optimizeSessionKey();
			listener.onResult(3039, 0, jobResult.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3039, -1, e.getJson());
		} catch (Exception e) {
			// This fallback does not append Utility.addExcetionLog(e), unlike the other
			// operations.
			listener.onResult(3039, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01020, Constant.ERROR_CBAPP_01020_MSG).getJson());
		}
	}

	public void getLotteMembersPointInZalbenix() {
		getLotteMembersPointInZalbenix(mZalbenixListener);
	}

	public void getLotteMembersPointInZalbenix(ZalbeNixListener listener) {
		initPurseInfoAndMembersInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		String cardNo = EFMembersInfo.INSTANCE.getCardNumberString();
		try {
			listener.onResult(7007, 0, mTransactor.getLotteMembersPointInZalbenix(idEpString, cardNo).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7007, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7007, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99006, Constant.ERROR_CBAPP_99006_MSG).getJson());
		}
	}

	public void getRegisterLTMSInZalbenix() {
		getRegisterLTMSInZalbenix(mZalbenixListener);
	}

	public void getRegisterLTMSInZalbenix(ZalbeNixListener listener) {
		initPurseInfoAndMembersInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		String cardNo = EFMembersInfo.INSTANCE.getCardNumberString();
		// Takes the four characters at indexes 2 to 5. This runs outside the try, so a shorter
		// service code throws to the caller instead of reaching the listener.
		String svCode = EFMembersInfo.INSTANCE.getServiceCodeString().substring(2, 6);
		try {
			listener.onResult(7006, 0, mTransactor.getRegisterLTMSInZalbenix(idEpString, cardNo, svCode).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7006, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7006, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99008, Constant.ERROR_CBAPP_99008_MSG).getJson());
		}
	}


	/**
	 * Reports with the same result code 7006 and error 99008 as getRegisterLTMSInZalbenix, so a
	 * listener cannot tell the two apart by code.
	 */
	@Deprecated
	public void setRegisterLTMS() {
		setRegisterLTMS(mZalbenixListener);
	}

	public void setRegisterLTMS(ZalbeNixListener listener) {
		initPurseInfoAndMembersInfo();
		try {
			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
			String cardNo = EFMembersInfo.INSTANCE.getCardNumberString();
			// Here the substring is inside the try, so a short service code becomes a 7006
			// failure.
			String svCode = EFMembersInfo.INSTANCE.getServiceCodeString().substring(2, 6);
			String expiryDate = EFMembersInfo.INSTANCE.getExpiryDateString();
			listener.onResult(7006, 0, mTransactor.setRegisterLTMS(idEpString, cardNo, svCode, expiryDate).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7006, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7006, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99008, Constant.ERROR_CBAPP_99008_MSG).getJson());
		}
	}

	public void setLpointJoinInZalbenix(String custNm, String custJuminNo, String custGender, String custMobNo, String emailAddr, String csHomeZipcd, String csHomeBaseAddr, String csHomeDtlAddr, String jobTypeCd, String mrigYn, String ocCoYn, String inqrAgrYn, String thrdOfrAgrYn, String sllvAgrYn, String smsAgrYn) {
		setLpointJoinInZalbenix(custNm, custJuminNo, custGender, custMobNo, emailAddr, csHomeZipcd, csHomeBaseAddr, csHomeDtlAddr, jobTypeCd, mrigYn, ocCoYn, inqrAgrYn, thrdOfrAgrYn, sllvAgrYn, smsAgrYn, mZalbenixListener);
	}

	public void setLpointJoinInZalbenix(String custNm, String custJuminNo, String custGender, String custMobNo, String emailAddr, String csHomeZipcd, String csHomeBaseAddr, String csHomeDtlAddr, String jobTypeCd, String mrigYn, String ocCoYn, String inqrAgrYn, String thrdOfrAgrYn, String sllvAgrYn, String smsAgrYn, ZalbeNixListener listener) {
		initPurseInfoAndMembersInfo();
		try {

			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
			String idCenter = EFPurseInfo.INSTANCE.getIdCenterString();
			String cardNo = EFMembersInfo.INSTANCE.getCardNumberString();
			String svCd = EFMembersInfo.INSTANCE.getServiceCodeString().substring(2, 6);
			String expDt = EFMembersInfo.INSTANCE.getExpiryDateString();
			// Two positions are always sent as "Y", and the last two arguments are always empty
			// strings, whatever the caller passes.
			listener.onResult(7005, 0, mTransactor.setLpointJoinInZalbenix(idEpString, idCenter, custNm, custJuminNo, custGender, custMobNo, emailAddr, cardNo, svCd, expDt, csHomeZipcd, csHomeBaseAddr, csHomeDtlAddr, "Y", jobTypeCd, mrigYn, "Y", ocCoYn, inqrAgrYn, thrdOfrAgrYn, sllvAgrYn, smsAgrYn, "", "").toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7005, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7005, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99007, Constant.ERROR_CBAPP_99007_MSG).getJson());
		}
	}

	public void setWebPayment(String mobStoreNo, String mobTrKndCd, String mobSetlAmt, String mobDist, String mobMemo, String mobCardNo, String mobCrtUsifno, String mobInstmIsYn, String mobCseq) {
		setWebPayment(mobStoreNo, mobTrKndCd, mobSetlAmt, mobDist, mobMemo, mobCardNo, mobCrtUsifno, mobInstmIsYn, mobCseq, mZalbenixListener);
	}

	public void setWebPayment(String mobStoreNo, String mobTrKndCd, String mobSetlAmt, String mobDist, String mobMemo, String mobCardNo, String mobCrtUsifno, String mobInstmIsYn, String mobCseq, ZalbeNixListener listener) {
		JSONObject jobResult = null;
		DataSessionKey sk = null;
		initPurseInfoAndPurseData();
		// Uses the stored session key with tag "01" when one exists. Otherwise it asks
		// SessionController for one. sk must be non-null before getNtEpInt below.
		sk = EBSessionKey.INSTANCE.readForTag("01");
		if (sk == null) {
			sk = SessionController.getPurchaseSessionKey(mContext);
		}

		DataPurse dp = EFPurse.INSTANCE.read(0);
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		String ntEpInt = String.format("%010d", sk.getNtEpInt());
		String userCodStr = EFPurseInfo.INSTANCE.getUserCodeString();
		String balanceAmt = String.valueOf(dp.getBalEpInt());
		// Remaining balance after payment, e.g. 20000 - 5000 gives "15000". Nothing here stops it
		// going negative. The parse runs outside the try, so bad input throws to the caller.
		String posbalanceAmt = String.valueOf((dp.getBalEpInt() - NumberUtil.parseInt(mobSetlAmt)));
		try {
			jobResult = mTransactor.getPaymentRegist(idEpString, mobStoreNo, mobTrKndCd, mobSetlAmt, mobDist, mobMemo, mobCardNo, balanceAmt, posbalanceAmt, ntEpInt, userCodStr, mobCrtUsifno, mobInstmIsYn, mobCseq);
			SQLiteHandler db = SQLiteHandler.INSTANCE;
			db.insertPurseData(mContext, jobResult);
			db.getPurse();
			// The key is marked used and synced only after the server accepted the payment. If the
			// request fails, the stored key keeps its previous flags.
			sk.setUseYN("Y");
			sk.setSyncYn("Y");
			db.insertSession(sk);
			optimizeSessionKey();
			listener.onResult(4006, 0, jobResult.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(4006, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(4006, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02007, Constant.ERROR_CBAPP_02007_MSG).getJson());
		}
	}


	public void setPointPaymentTranslate(String mobSetlAmt, String mobStoreNo, String mobTrKndCd, String mobSetlAmt_1, String mobDist, String mobMemo, String mobCardNo, String mobCrtUsifno, String mobInstmIsYn, String mobCseq) {
		setPointPaymentTranslate(mobSetlAmt, mobStoreNo, mobTrKndCd, mobSetlAmt_1, mobDist, mobMemo, mobCardNo, mobCrtUsifno, mobInstmIsYn, mobCseq, mZalbenixListener);
	}


	public void setPointPaymentTranslate(String mobSetlAmt, String mobStoreNo, String mobTrKndCd, String mobSetlAmt_1, String mobDist, String mobMemo, String mobCardNo, String mobCrtUsifno, String mobInstmIsYn, String mobCseq, ZalbeNixListener listener) {
		JSONObject jobResult = null;
		DataSessionKey sk = null;
		initPurseInfoAndPurseData();
		try {
			DataPurse dp = EFPurse.INSTANCE.read(0);
			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
			// A result of 500000 or more, counting either the current balance or the balance plus
			// mobSetlAmt, is rejected before a session key is fetched or any request is sent.
			if ((NumberUtil.parseInt(mobSetlAmt) + dp.getBalEpInt()) >= MAX_BALANCE || dp.getBalEpInt() >= MAX_BALANCE) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			/*   결제를 위해서는 모바일페이 발행세션키가 필요. 재발행없이 바로 사용. 실패시 재발함. */
			sk = EBSessionKey.INSTANCE.readForTag("01");
			if (sk == null) {
				sk = SessionController.getPurchaseSessionKey(mContext);
			}

			String ntEpInt = String.format("%010d", sk.getNtEpInt());
			String userCodStr = EFPurseInfo.INSTANCE.getUserCodeString();
			String balanceAmt = String.valueOf(dp.getBalEpInt());
			// Note that this subtracts the parsed mobTrKndCd, not mobSetlAmt.
			String posBalanceAmt = String.valueOf((dp.getBalEpInt() - NumberUtil.parseInt(mobTrKndCd)));

			// The first of two server calls. It registers the payment, and its payMobTrNo links
			// the point request below to it.
			jobResult = mTransactor.getPaymentRegist(idEpString, mobSetlAmt, mobStoreNo, mobTrKndCd, mobSetlAmt_1, mobDist, mobMemo, balanceAmt, posBalanceAmt, ntEpInt, userCodStr, mobCrtUsifno, mobInstmIsYn, mobCseq);
			// Set to "31" only when mobMemo matches this exact value. Otherwise it is empty.
			String lpInPoint = ("1000104047".equals(mobMemo) ? "31" : "");
			String ltmsCardNo = "";


			SQLiteHandler db = SQLiteHandler.INSTANCE;
			db.insertPurseData(mContext, jobResult);
			db.getPurse();
			sk.setUseYN("Y");
			sk.setSyncYn("Y");
			db.insertSession(sk);
			// Purse data and the session key are already stored at this point. If
			// requestTranslatePoint then fails, the listener gets a 4015 failure even though the
			// payment state was saved.
			optimizeSessionKey();
			// optString yields "" when the field is absent, so the second request would carry an
			// empty transaction number.
			String mobTrNo = jobResult.optString("payMobTrNo");
			jobResult = mTransactor.requestTranslatePoint(idEpString, mobSetlAmt, mobStoreNo, mobTrKndCd, mobSetlAmt_1, mobDist, mobMemo, mobCardNo, "", "", lpInPoint, ltmsCardNo, "", mobTrNo);
			listener.onResult(4015, 0, jobResult.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(4015, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(4015, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02024, Constant.ERROR_CBAPP_02024_MSG).getJson());
		}
	}

	public void getLPointStipulation() {
		getLPointStipulation(mZalbenixListener);
	}

	public void getLPointStipulation(ZalbeNixListener listener) {
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			listener.onResult(7031, 0, mTransactor.getLPointStipulation(idEpString).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7031, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7031, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_00034, Constant.ERROR_CBAPP_00034_MSG).getJson());
		}
	}

	public void getOcbCertPhoneNumber(String ocbCardNo, String caVfyVal, String caVfyGb, String caVfyTpCd) {
		getOcbCertPhoneNumber(ocbCardNo, caVfyVal, caVfyGb, caVfyTpCd, mZalbenixListener);
	}

	public void getOcbCertPhoneNumber(String ocbCardNo, String caVfyVal, String caVfyGb, String caVfyTpCd, ZalbeNixListener listener) {
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			listener.onResult(3056, 0, mTransactor.getOcbCertPhoneNumber(idEpString, ocbCardNo, caVfyVal, caVfyGb, caVfyTpCd).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3056, -1, e.getJson());
		} catch (Exception e) {
			// Shares error 01061 with getOCBPointInZalbenix.
			listener.onResult(3056, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01061, Constant.ERROR_CBAPP_01061_MSG).getJson());
		}
	}

	public void getUserNameByOCBMember(String ocbCardNo) {
		getUserNameByOCBMember(ocbCardNo, mZalbenixListener);
	}

	public void getUserNameByOCBMember(String ocbCardNo, ZalbeNixListener listener) {
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			listener.onResult(4007, 0, mTransactor.getUserNameByOCBMember(idEpString, ocbCardNo).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(4007, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(4007, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02009, Constant.ERROR_CBAPP_02009_MSG).getJson());
		}
	}

	/**
	 * Like the other listener-less overloads, this one delegates with the listener held in
	 * mZalbenixListener.
	 */
	public void setPasswordChange(String efCusPinNo, String newCusPinNo, String confirmNXCPno, String userNo, String phNo) {
		setPasswordChange(efCusPinNo, newCusPinNo, confirmNXCPno, userNo, phNo, mZalbenixListener);
	}

	private final int MAX_BALANCE = 500000;

	/**
	 * 사용자가 설정한 카드 비밀번호를 변경/분실한다.
	 *
	 * @param oldPassword 이전 비밀번호
	 * @param newPassword 변경할 비밀번호
	 * @param checkPassword 변경될 비밀번호 확인
	 * @param passwordHint 비밀번호 힌트
	 * @param passwordAnswer 비밀번호 힌트 답
	 * @param callback 콜백함수
	 */
	public void setPasswordChange(String oldPassword, String newPassword, String checkPassword, String passwordHint, String passwordAnswer, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			// 비밀번호 변경 API
			JSONObject responseJson = mTransactor.setPasswordChange(idEpString, oldPassword, newPassword, checkPassword, passwordHint, passwordAnswer);
			callback.onResult(3064, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(3064, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(3064, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01065, Constant.ERROR_CBAPP_01065_MSG).getJson());
		}
	}

	/**
	 * 충전을 요청한다.
	 *
	 * @param chargeAmount 충전금액
	 * @param cardNumber 카드번호(16자리)
	 * @param cardValidDate 유효기간(4자리)
	 * @param cardSecutityCode 카드 뒷면의 보안번호(3자리)
	 * @param cardPassword 카드비밀번호 앞2자리
	 * @param birthday 생년월일(6자리)
	 * @param phoneNumber 전화번호
	 * @param email 이메일
	 * @param cardOwner 카드소유자
	 * @param roadNameAddress 도로명주소
	 * @param addressDetails 상세주소
	 * @param chargePassword 충전비밀번호
	 */
	public void setChargeEasyPaymentCreditCard(String chargeAmount, String cardNumber, String cardValidDate, String cardSecutityCode, String cardPassword, String birthday, String phoneNumber, String email, String cardOwner, String roadNameAddress, String addressDetails, String chargePassword) {
		setChargeEasyPaymentCreditCard(chargeAmount, cardNumber, cardValidDate, cardSecutityCode, cardPassword, birthday, phoneNumber, email, cardOwner, roadNameAddress, addressDetails, chargePassword, mZalbenixListener);
	}

	/**
	 * 충전을 요청한다.
	 *
	 * @param chargeAmount 충전금액
	 * @param cardNumber 카드번호(16자리)
	 * @param cardValidDate 유효기간(4자리)
	 * @param cardSecutityCode 카드 뒷면의 보안번호(3자리)
	 * @param cardPassword 카드비밀번호 앞2자리
	 * @param birthday 생년월일(6자리)
	 * @param phoneNumber 전화번호
	 * @param email 이메일
	 * @param cardOwner 카드소유자
	 * @param roadNameAddress 도로명주소
	 * @param addressDetails 상세주소
	 * @param chargePassword 충전비밀번호
	 * @param callback 콜백함수
	 */
	public void setChargeEasyPaymentCreditCard(String chargeAmount, String cardNumber, String cardValidDate, String cardSecutityCode, String cardPassword, String birthday, String phoneNumber, String email, String cardOwner, String roadNameAddress, String addressDetails, String chargePassword, ZalbeNixListener callback) {
		// 카드정보 및 페이먼츠 정보 초기화
		initPurseInfoAndPurseData();
		
		String responseJsonStr = null;

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		String balance = String.format("%010d", dataPurse.getBalEpInt());

		try {
			
			int totalBalance = NumberUtil.parseInt(chargeAmount) + dataPurse.getBalEpInt();
			if (dataPurse.getBalEpInt() < MAX_BALANCE && totalBalance < MAX_BALANCE) {
				// 카드 충전 API 호출
				// 1. 충전 서버와 통신
				JSONObject responseJson = mTransactor.setChargeEasyPaymentCreditCard(idEpString, chargeAmount, cardNumber, cardValidDate, balance, cardSecutityCode, cardPassword, birthday, phoneNumber, email, cardOwner, roadNameAddress, addressDetails, chargePassword);

				// 2. 페이먼츠 업데이트
				SQLiteHandler.INSTANCE.insertPurseData(mContext, responseJson);

				// 3. 세션키 최적화
				optimizeSessionKey();

				responseJsonStr = responseJson.toString();
				callback.onResult(3018, 0, responseJsonStr);
			} else {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(3018, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(3018, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01030, Constant.ERROR_CBAPP_01030_MSG).getJson());
		}
	}
	
	/**
	 * 프로모션 정보를 웹에 알리기 위해 SL필요 정보를 요청한다.
	 *
	 * @param orderNumber 주문번호
	 */
	public void getWebPaymentInfo(String orderNumber) {
		getWebPaymentInfo(orderNumber, mZalbenixListener);
	}
	
	/**
	 * 프로모션 정보를 웹에 알리기 위해 SL필요 정보를 요청한다.
	 *
	 * @param orderNumber 주문번호
	 * @param callback 콜백함수
	 */
	public void getWebPaymentInfo(String orderNumber, ZalbeNixListener callback) {
		// 카드정보 및 페이먼츠 정보 초기화
		initPurseInfoAndPurseData();

		DataPurse dataPurse = EFPurse.INSTANCE.read(0);

		try {
			String cardNumber = EFPurseInfo.INSTANCE.getIdEpString();
			String balance = String.valueOf(dataPurse.getBalEpInt());
			JSONObject responseJson = mTransactor.getWebPaymentInfo(cardNumber, orderNumber, balance);

			callback.onResult(4005, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(4005, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(4005, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02006, Constant.ERROR_CBAPP_02006_MSG).getJson());
		}
	}
	
	/**
	 * [지능형 버스] Push 수신을 위한 기기정보를 서버에 전송한다.
	 *
	 * @param deviceCode 기기코드(예, '01':Android, '02':IOS, '05':windows)
	 * @param pushKey Push Key
	 */
	public void setPushServiceRequest(String deviceCode, String pushKey) {
		setPushServiceRequest(deviceCode, pushKey, mZalbenixListener);
	}
	
	/**
	 * [지능형 버스] Push 수신을 위한 기기정보를 서버에 전송한다.
	 *
	 * @param deviceCode 기기코드(예, '01':Android, '02':IOS, '05':windows)
	 * @param pushKey Push Key
	 * @param callback 콜백함수
	 */
	public void setPushServiceRequest(String deviceCode, String pushKey, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			String cardNumber = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject responseJson = mTransactor.setPushServiceRequest(cardNumber, deviceCode, pushKey);

			callback.onResult(7022, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(7022, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(7022, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99023, Constant.ERROR_CBAPP_99023_MSG).getJson());
		}
	}
	
	/**
	 * [롯데멤버스]사용자 아이디를 입력해 롯데멤버스 회원 정보를 조회한다.
	 *
	 * @param lotteMemberId 롯데멤버스 롯데멤버스 아이디(xxx@xxx.com)
	 * @param lotteMemberPasswd 롯데멤버스 비밀번호
	 */
	public void getLotteMembersLogin(String lotteMemberId, String lotteMemberPasswd) {
		getLotteMembersLogin(lotteMemberId, lotteMemberPasswd, mZalbenixListener);
	}
	
	/**
	 * [롯데멤버스]사용자 아이디를 입력해 롯데멤버스 회원 정보를 조회한다.
	 *
	 * @param lotteMemberId 롯데멤버스 롯데멤버스 아이디(xxx@xxx.com)
	 * @param lotteMemberPasswd 롯데멤버스 비밀번호
	 * @param callback 콜백함수
	 */
	public void getLotteMembersLogin(String lotteMemberId, String lotteMemberPasswd, ZalbeNixListener callback) {
		try {
			String md5Encrypt = HceUtility.md5(lotteMemberPasswd);
			String sha512Encrypt = HceUtility.sha512(lotteMemberPasswd);
			JSONObject responseJson = mTransactor.getLotteMembersLogin(lotteMemberId, md5Encrypt, sha512Encrypt);

			callback.onResult(6203, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(6203, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(6203, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04015, Constant.ERROR_CBAPP_04015_MSG).getJson());
		}
	}
	
	/**
	 * [롯데멤버스]롯데멤버스 아이디(xxx@xxx.com)를 조회한다.
	 *
	 * @param telecomCode 통신사코드(SK:1~, KT:2~, LG:3~)
	 * @param phoneNumber 전화번호
	 */
	public void getLotteMembersInfo(String telecomCode, String phoneNumber) {
		getLotteMembersInfo(telecomCode, phoneNumber, mZalbenixListener);
	}
	
	/**
	 * [롯데멤버스]롯데멤버스 아이디(xxx@xxx.com)를 조회한다.
	 *
	 * @param telecomCode 통신사코드(SK:1~, KT:2~, LG:3~)
	 * @param phoneNumber 전화번호
	 * @param callback 콜백함수
	 */
	public void getLotteMembersInfo(String telecomCode, String phoneNumber, ZalbeNixListener callback) {
		try {
			JSONObject responseJson = mTransactor.getLotteMembersInfo(telecomCode, phoneNumber);

			callback.onResult(6204, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(6204, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(6204, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99001, Constant.ERROR_CBAPP_99001_MSG).getJson());
		}
	}
	
	/**
	 * [롯데멤버스]롯데멤버스 서버 상태를 조회한다.
	 */
	public void getLotteMembersServerStatus() {
		getLotteMembersServerStatus(mZalbenixListener);
	}
	
	/**
	 * [롯데멤버스]롯데멤버스 서버 상태를 조회한다.
	 *
	 * @param callback 콜백함수
	 */
	public void getLotteMembersServerStatus(ZalbeNixListener callback) {
		try {
			JSONObject responseJson = mTransactor.getLotteMembersServerStatus();

			callback.onResult(6205, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(6205, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(6205, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_050462, Constant.ERROR_CE_050462_MSG).getJson());
		}
	}
	
	/**
	 * 가족카드의 정보를 조회한다.
	 */
	public void getFamilyCard() {
		getFamilyCard(mZalbenixListener);
	}
	
	/**
	 * 가족카드의 정보를 조회한다.
	 *
	 * @param callback 콜백함수
	 */
	public void getFamilyCard(ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject responseJson = mTransactor.getFamilyCard(idEpString);

			callback.onResult(8500, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8500, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8500, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_061000, Constant.ERROR_CE_061000_MSG).getJson());
		}
	}
	
	/**
	 * 가족카드를 신규생성 한다.
	 */
	public void setFamilyCardAddMaster() {
		setFamilyCardAddMaster(mZalbenixListener);
	}
	
	/**
	 * 가족카드를 신규생성 한다.
	 *
	 * @param callback 콜백함수
	 */
	public void setFamilyCardAddMaster(ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject responseJson = mTransactor.setFamilyCardAddMaster(idEpString);

			callback.onResult(8501, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8501, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8501, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060100, Constant.ERROR_CE_060100_MSG).getJson());
		}
	}
	
	/**
	 * 가족카드 등록을 요청한다.
	 *
	 * @param masterMemberId 가족카드를 생성한 지정카드 매치넘버
	 * @param name 가족카드 등록 멤버 이름
	 * @param telecomCode 가족카드 등록 멤버 통신사코드
	 * @param phoneNumber 가족카드 등록 멤버 전화번호
	 * @param securityCode 가족카드 등록 멤버 SecurityCode
	 */
	public void setFamilyCardJoinFamily(String masterMemberId, String name, String telecomCode, String phoneNumber, String securityCode) {
		setFamilyCardJoinFamily(masterMemberId, name, telecomCode, phoneNumber, securityCode, mZalbenixListener);
	}
	
	/**
	 * 가족카드 등록을 요청한다.
	 *
	 * @param masterMemberId 가족카드를 생성한 지정카드 매치넘버
	 * @param name 가족카드 등록 멤버 이름
	 * @param telecomCode 가족카드 등록 멤버 통신사코드
	 * @param phoneNumber 가족카드 등록 멤버 전화번호
	 * @param securityCode 가족카드 등록 멤버 SecurityCode
	 * @param callback 콜백함수
	 */
	public void setFamilyCardJoinFamily(String masterMemberId, String name, String telecomCode, String phoneNumber, String securityCode, ZalbeNixListener callback) {
		try {
			JSONObject responseJson = mTransactor.setFamilyCardJoinFamily(masterMemberId, name, telecomCode, phoneNumber, securityCode);

			callback.onResult(8502, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8502, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8502, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060110, Constant.ERROR_CE_060110_MSG).getJson());
		}
	}
	
	/**
	 * 가족카드 등록을 요청한다.
	 *
	 * @param masterMemberId 가족카드를 생성한 지정카드 매치넘버
	 */
	public void setFamilyCardJoinFamilyFinal(String masterMemberId) {
		setFamilyCardJoinFamilyFinal(masterMemberId, mZalbenixListener);
	}
	
	/**
	 * 가족카드 등록을 요청한다.
	 *
	 * @param masterMemberId 가족카드를 생성한 지정카드 매치넘버
	 * @param callback 콜백함수
	 */
	public void setFamilyCardJoinFamilyFinal(String masterMemberId, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String paymentsIdEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject responseJson = mTransactor.setFamilyCardJoinFamilyFinal(paymentsIdEpString, masterMemberId);

			callback.onResult(8503, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8503, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8503, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060120, Constant.ERROR_CE_060120_MSG).getJson());
		}
	}
	
	/**
	 * 멤버카드 정보를 수정한다.
	 *
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param name 멤버 이름
	 * @param telecomCode 멤버 통신사코드
	 * @param phoneNumber 멤버 전화번호
	 * @param securityCode 멤버 SecurityCode
	 * @param memberMemo 멤버 정보 메모
	 */
	public void setFamilyCardUpdateFamily(String memberMatchNumber, String name, String telecomCode, String phoneNumber, String securityCode, String memberMemo) {
		setFamilyCardUpdateFamily(memberMatchNumber, name, telecomCode, phoneNumber, securityCode, memberMemo, mZalbenixListener);
	}
	
	/**
	 * 멤버카드 정보를 수정한다.
	 *
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param name 멤버 이름
	 * @param telecomCode 멤버 통신사코드
	 * @param phoneNumber 멤버 전화번호
	 * @param securityCode 멤버 SecurityCode
	 * @param memberMemo 멤버 정보 메모
	 * @param callback 콜백함수
	 */
	public void setFamilyCardUpdateFamily(String memberMatchNumber, String name, String telecomCode, String phoneNumber, String securityCode, String memberMemo, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			JSONObject responseJson = mTransactor.setFamilyCardUpdateFamily(memberMatchNumber, name, telecomCode, phoneNumber, securityCode, memberMemo);

			callback.onResult(8504, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8504, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8504, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060200, Constant.ERROR_CE_060200_MSG).getJson());
		}
	}
	
	/**
	 * 멤버카드 탈퇴 또는 지정카드 해제한다.
	 *
	 * @param masterMemberId 지정카드 매치넘버
	 * @param memberMatchNumber 멤버카드 매치넘버
	 */
	public void setFamilyCardCancelFamily(String masterMemberId, String memberMatchNumber) {
		setFamilyCardCancelFamily(masterMemberId, memberMatchNumber, mZalbenixListener);
	}
	
	/**
	 * 멤버카드 탈퇴 또는 지정카드 해제한다.
	 *
	 * @param masterMemberId 지정카드 매치넘버
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param callback 콜백함수
	 */
	public void setFamilyCardCancelFamily(String masterMemberId, String memberMatchNumber, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			// 카드번호를 가져온다.
			String paymentIdEpString = EFPurseInfo.INSTANCE.getIdEpString();

			boolean isMaster = masterMemberId.equals(paymentIdEpString); // 삭제하고자 하는 카드가 지정카드인경우
			String master = "1";

			if(isMaster) {
				master = "0";
			}

			JSONObject responseJson = mTransactor.setFamilyCardCancelFamily(masterMemberId, memberMatchNumber, master);

			callback.onResult(8505, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8505, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8505, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060300, Constant.ERROR_CE_060300_MSG).getJson());
		}
	}
	
	/**
	 * 멤버카드에 대한 과금을 요청한다.
	 *
	 * @param chargeAmount 충전금액
	 * @param masterMemberId 지정카드 매치넘버
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param memo 가맹정보명(품명)
	 */
	public void setFamilyCardChargePaymentFamily(String chargeAmount, String masterMemberId, String memberMatchNumber, String memo) {
		setFamilyCardChargePaymentFamily(chargeAmount, masterMemberId, memberMatchNumber, memo, mZalbenixListener);
	}
	
	/**
	 * 멤버카드에 대한 과금을 요청한다.
	 *
	 * @param chargeAmount 충전금액
	 * @param masterMemberId 지정카드 매치넘버
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param memo 가맹정보명(품명)
	 * @param callback 콜백함수
	 */
	public void setFamilyCardChargePaymentFamily(String chargeAmount, String masterMemberId, String memberMatchNumber, String memo, ZalbeNixListener callback) {
		// 카드정보 및 페이먼츠 정보 초기화
		initPurseInfoAndPurseData();

		// 카드번호를 가져온다.
		String paymentsIdEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			int totalBalance = NumberUtil.parseInt(chargeAmount) + dataPurse.getBalEpInt();

			if (dataPurse.getBalEpInt() < MAX_BALANCE && totalBalance < MAX_BALANCE) {
				// 1. 가족카드 충전 서버와 통신
				JSONObject responseJson = mTransactor.setFamilyCardChargePaymentFamily(paymentsIdEpString, chargeAmount, masterMemberId, memberMatchNumber, memo);

				// 2. 페이먼츠 업데이트
				SQLiteHandler.INSTANCE.insertPurseData(mContext, responseJson);

				// 3. 세션키 최적화
				optimizeSessionKey();

				callback.onResult(8506, 0, responseJson.toString());
			} else {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8506, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8506, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060400, Constant.ERROR_CE_060400_MSG).getJson());
		}
	}
	
	/**
	 * 경로우대자 교통카드 유효기간 공유 등록 (1회)
	 *
	 * @param disabledRegistNo 장애 등록번호 및 기타
	 * @param disabledExprDate 장애 유효기간
	 * @param petitionerTelecomCode 신청자 통신사코드
	 * @param petitionerPhoneNum 신청자 휴대폰 번호
	 */
	public void setSavingCardExpireDate(String disabledRegistNo, String disabledExprDate, String petitionerTelecomCode, String petitionerPhoneNum) {
		setSavingCardExpireDate(disabledRegistNo, disabledExprDate, petitionerTelecomCode, petitionerPhoneNum, mZalbenixListener);
	}
	
	/**
	 * 경로우대자 교통카드 유효기간 공유 등록 (1회)
	 *
	 * @param disabledRegistNo 장애 등록번호
	 * @param disabledExprDate 장애 유효기간
	 * @param disabledRegistMemo 장애 등록번호 및 기타
	 * @param petitionerPhoneNum 신청자 휴대폰 번호
	 * @param callback 콜백함수
	 */
	public void setSavingCardExpireDate(String disabledRegistNo, String disabledExprDate, String disabledRegistMemo, String petitionerPhoneNum, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			// 카드번호를 가져온다.
			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

			JSONObject responseJson = mTransactor.setSavingCardExpireDate(idEpString, disabledRegistNo, disabledExprDate, disabledRegistMemo, petitionerPhoneNum);

			callback.onResult(8000, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8000, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8000, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040260, Constant.ERROR_CE_040260_MSG).getJson());
		}
	}
	
	/**
	 * 경로우대자 교통카드 유효기간 조회
	 */
	public void getSavingCardExpireDate() {
		getSavingCardExpireDate(mZalbenixListener);
	}
	
	/**
	 * 경로우대자 교통카드 유효기간 조회
	 *
	 * @param callback 콜백함수
	 */
	public void getSavingCardExpireDate(ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			// 카드번호를 가져온다.
			String paymentsIdEpString = EFPurseInfo.INSTANCE.getIdEpString();

			JSONObject responseJson = mTransactor.getSavingCardExpireDate(paymentsIdEpString);

			responseJson.optString("resDstr");
			responseJson.optString("resDexp");

			callback.onResult(8001, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8001, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8001, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040270, Constant.ERROR_CE_040270_MSG).getJson());
		}
	}
	
	/**
	 * 경로우대자 교통카드 이용내역 통보 등록 (1회)
	 *
	 * @param deductionDate 차감 일시
	 * @param petitionerTelecomCode 차감 결과 코드
	 * @param petitionerTelecomName 차감 결과 코드 메시지
	 * @param petitionerPhoneNum 차감 사유
	 */
	public void setSavingCardDeductionResult(String deductionDate, String petitionerTelecomCode, String petitionerTelecomName, String petitionerPhoneNum) {
		setSavingCardDeductionResult(deductionDate, petitionerTelecomCode, petitionerTelecomName, petitionerPhoneNum, mZalbenixListener);
	}

	/**
	 * 경로우대자 교통카드 이용내역 통보 등록 (1회)
	 *
	 * @param deductionDate 차감 일시
	 * @param petitionerTelecomCode 차감 결과 코드
	 * @param petitionerTelecomName 차감 결과 코드 메시지
	 * @param petitionerPhoneNum 차감 사유
	 * @param callback 콜백함수
	 */
	public void setSavingCardDeductionResult(String deductionDate, String petitionerTelecomCode, String petitionerTelecomName, String petitionerPhoneNum, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject responseJson = mTransactor.setSavingCardDeductionResult(idEpString, deductionDate, petitionerTelecomCode, petitionerTelecomName, petitionerPhoneNum);

			callback.onResult(8002, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8002, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8002, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040280, Constant.ERROR_CE_040280_MSG).getJson());
		}
	}

	/**
	 * 경로우대카드의 충전소를 조회한다.
	 *
	 * @param dongGovernCode 동 단위 행정코드
	 */
	public void getSavingCardLocationChargeInfoList(String dongGovernCode) {
		getSavingCardLocationChargeInfoList(dongGovernCode, mZalbenixListener);
	}

    /**
     * 세이빙카드 전자지갑 권역 충전요금 조회
     *
     * @param gcubunCode 지역 구분 코드
     * @param listener   결과리턴 Listener
     */
    public void getSavingCardLocationChargeInfoList(String gcubunCode, ZalbeNixListener listener) {

        // This runs outside the try, so anything it throws reaches the caller, not the listener.
        // The same holds for the other initPurseInfo calls placed before a try.
        initPurseInfo();

        String idm = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            // A NetworkException is always reported under 1300, not 8005, so the listener has to
            // check both codes.
            String result = mTransactor.getSavingCardLocationChargeInfoList(idm, gcubunCode).toString();
            listener.onResult(8005, 0, result);
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(8005, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040290, Constant.ERROR_CE_040290_MSG);
            listener.onResult(8005, -1, cbe.getJson());
        }

    }

    /**
     * 세이빙카드 전자지갑 권역 지역 설정
     *
     * @param nfpAffcoNo      세이빙 ID 가맹점
     * @param gcubunCode      지역 구분 코드
     * @param cityCode        시
     * @param nfpRegisterCode 세이빙카드 등록 지역 코드
     */
    public void setSavingCardLocationChargeInfoList(String nfpAffcoNo, String gcubunCode, String cityCode, String nfpRegisterCode) {
        setSavingCardLocationChargeInfoList(nfpAffcoNo, gcubunCode, cityCode, nfpRegisterCode, mZalbenixListener);
    }

    /**
     * 세이빙카드 전자지갑 권역 지역 설정
     *
     * @param nfpAffcoNo      세이빙 ID 가맹점
     * @param gcubunCode      지역 구분 코드
     * @param cityCode        시
     * @param nfpRegisterCode 세이빙카드 등록 지역 코드
     * @param listener        결과리턴 Listener
     */
    public void setSavingCardLocationChargeInfoList(String nfpAffcoNo, String gcubunCode, String cityCode, String nfpRegisterCode, ZalbeNixListener listener) {

        initPurseInfo();

        String idm = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            String result = mTransactor.setSavingCardLocationChargeInfoList(idm, nfpAffcoNo, gcubunCode, cityCode, nfpRegisterCode).toString();
            listener.onResult(8006, 0, result);
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(8006, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040291, Constant.ERROR_CE_040291_MSG);
            listener.onResult(8006, -1, cbe.getJson());
        }

    }

    /**
     * 세이빙카드 등록지역 리스트 조회
     */
    public void getSavingCardCardLocationInfoList() {
        getSavingCardCardLocationInfoList(mZalbenixListener);
    }

    /**
     * 세이빙카드 등록지역 리스트 조회
     *
     * @param listener 결과리턴 Listener
     */
    public void getSavingCardCardLocationInfoList(ZalbeNixListener listener) {

        initPurseInfo();

        String idm = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            String result = mTransactor.getSavingCardCardLocationInfoList(idm).toString();
            listener.onResult(8007, 0, result);
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(8007, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040292, Constant.ERROR_CE_040292_MSG);
            listener.onResult(8007, -1, cbe.getJson());
        }

    }

    /**
     * 세이빙카드 충전+결제 요청
     *
     * @param chargeAmount 충전금액
     * @param nfpAffcoNo   세이빙 ID 가맹점
     * @param payAmount    결제금액
     * @param mchtId       가맹점 ID
     */
    public void setChargePaymentSavingCard(String chargeAmount, String nfpMchtId, String chargeLocationCode, String paymentLocationCode, String nfpAffcoNo, String payAmount, String nfpWmsnoLclgvCd, String placeMchtId, String placeMchtLclgvCd, String mchtId, String title1, String title2, String title3, String title4, String title5, String pointValue1, String pointValue2, String pointValue3, String pointValue4, String pointValue5, String paymentData1, String paymentData2, String paymentData3, String paymentData4, String paymentData5, String extraData1, String extraData2) {
        setChargePaymentSavingCard(chargeAmount, nfpMchtId, chargeLocationCode, paymentLocationCode, nfpAffcoNo, payAmount, nfpWmsnoLclgvCd, placeMchtId, placeMchtLclgvCd, mchtId, title1, title2, title3, title4, title5, pointValue1, pointValue2, pointValue3, pointValue4, pointValue5, paymentData1, paymentData2, paymentData3, paymentData4, paymentData5, extraData1, extraData2, mZalbenixListener);
    }

    /**
     * 세이빙카드 충전+결제 요청
     *
     * @param chargeAmount 충전금액
     * @param nfpAffcoNo   세이빙 ID 가맹점
     * @param payAmount    결제금액
     * @param mchtId       가맹점 ID
     * @param listener     결과리턴 Listener
     */
    public void setChargePaymentSavingCard(String chargeAmount, String nfpMchtId, String chargeLocationCode, String paymentLocationCode, String nfpAffcoNo, String payAmount, String nfpWmsnoLclgvCd, String placeMchtId, String placeMchtLclgvCd, String mchtId, String title1, String title2, String title3, String title4, String title5, String pointValue1, String pointValue2, String pointValue3, String pointValue4, String pointValue5, String paymentData1, String paymentData2, String paymentData3, String paymentData4, String paymentData5, String extraData1, String extraData2, ZalbeNixListener listener) {


        // This runs before the try, so the purse read below sees refreshed data and a failure here
        // is not turned into an 8003 result.
        initPurseInfoAndPurseData();

        try {
            DataPurse dataPurse = EFPurse.INSTANCE.read(0);
            String idm = EFPurseInfo.INSTANCE.getIdEpString();
            String balance = String.valueOf(dataPurse.getBalEpInt());

            // Both amounts are added to the balance. For example, 480000 + 10000 + 10000 = 500000,
            // which hits the limit below and is refused before any request is sent.
            int resultAmount = dataPurse.getBalEpInt() + NumberUtil.parseInt(chargeAmount) + NumberUtil.parseInt(payAmount);

            // 현재 잔액 또는 처리 후 금액이 500,000 이상이면 거부
            if (dataPurse.getBalEpInt() >= MAX_BALANCE || resultAmount >= MAX_BALANCE) {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
            }

            // The balance is sent as a decimal string of the value read above, so the server sees
            // the pre-request balance.
            JSONObject jsonObject = mTransactor.setChargePaymentSavingCard(idm, chargeAmount, nfpMchtId, chargeLocationCode, paymentLocationCode, nfpAffcoNo, payAmount, nfpWmsnoLclgvCd, balance, placeMchtId, placeMchtLclgvCd, mchtId, title1, title2, title3, title4, title5, pointValue1, pointValue2, pointValue3, pointValue4, pointValue5, paymentData1, paymentData2, paymentData3, paymentData4, paymentData5, extraData1, extraData2);

            // 해당 가맹점 ID가 아닌 경우에만 지갑 데이터 저장
            if (!"1000103986".equalsIgnoreCase(mchtId)) {
                // The server response is stored first, and only then is the session key tidied. A
                // failure in either step falls into the generic catch and yields ERROR_CE_010210,
                // even though the server call already succeeded.
                SQLiteHandler.INSTANCE.insertPurseData(mContext, jsonObject);
                optimizeSessionKey();
            }

            listener.onResult(8003, 0, jsonObject.toString());


        } catch (NetworkException e) {
            e.printStackTrace();
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            listener.onResult(8003, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_010210, Constant.ERROR_CE_010210_MSG);
            listener.onResult(8003, -1, cbe.getJson());
        }


    }


    /**
     * 세이빙 포인트 조회
     */
    public void getSavingCardMileage() {
        // Passes empty start and end dates; the transactor decides what range that means.
        getSavingCardMileage("", "", mZalbenixListener);
    }

    /**
     * 세이빙 포인트 조회
     *
     * @param startAcuDtime 조회시작일자
     * @param endAcuDtime   조회종료일자
     * @param listener      결과리턴 Listener
     */
    public void getSavingCardMileage(String startAcuDtime, String endAcuDtime, ZalbeNixListener listener) {


        initPurseInfo();

        String idm = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            JSONObject jo = mTransactor.getSavingCardMileage(idm, startAcuDtime, endAcuDtime);

            jo.optString("mlgAcuAmt");

            listener.onResult(8008, 0, jo.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(8008, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000030, Constant.ERROR_CE_000030_MSG);
            listener.onResult(8008, -1, cbe.getJson());
        }


    }

    /**
     * 태그리스 입출입 기기 등록
     *
     * @param reqNo     태그리스 거래 코드
     * @param alSeqNo   태그리스 거래 ID
     * @param bubunNo   최근 거래 번호
     * @param inOut     입출 구분 ("0": 입장)
     * @param lineId    노선/시설 정보
     * @param beaconNos 비콘 번호 목록
     */
    public void setTaglessInOutRegist(String reqNo, String alSeqNo, String bubunNo, String inOut, String lineId, String[] beaconNos) {
        setTaglessInOutRegist(reqNo, alSeqNo, bubunNo, inOut, lineId, beaconNos, mZalbenixListener);
    }

    /**
     * 태그리스 입출입 기기 등록
     *
     * @param reqNo     태그리스 거래 코드
     * @param alSeqNo   태그리스 거래 ID
     * @param bubunNo   최근 거래 번호
     * @param inOut     입출 구분 ("0": 입장)
     * @param lineId    노선/시설 정보
     * @param beaconNos 비콘 번호 목록
     * @param listener  결과리턴 Listener
     */
    public void setTaglessInOutRegist(String reqNo, String alSeqNo, String bubunNo, String inOut, String lineId, String[] beaconNos, ZalbeNixListener listener) {

        initPurseInfo();

        // Prefers the session key stored under tag "01" and only falls back to a purchase session
        // key when none is stored. If both are null, the getNtEpInt call below throws, and the
        // listener receives ERROR_CE_000300.
        DataSessionKey dataSessionKey = EBSessionKey.INSTANCE.readForTag("01");

        if (dataSessionKey == null) {
            dataSessionKey = SessionController.getPurchaseSessionKey(mContext);
        }

        try {
            SQLiteHandler sqLiteHandler = SQLiteHandler.INSTANCE;
            sqLiteHandler.openSQLite(mContext);
            // The SQLite handler is opened here, before insertSession further down uses it.
            sqLiteHandler.getTrans();

            DataPurse dataPurse = EFPurse.INSTANCE.read(0);

            // The balance arrives as a hex string.
            String sBalance = dataPurse.getBalEpString();

            int balance = -1;
            if (!sBalance.isEmpty()) {
                // Parsed in base 16, so "0003E8" gives 1000. An empty string leaves -1, which
                // counts as no balance, so entry is refused. Non-hex text throws and ends up as
                // ERROR_CE_000300.
                balance = Integer.parseInt(sBalance, 16);
            }

            DebugLog.d("sBalance:" + sBalance + ", balance:" + balance);

            // Only entry ("0") is blocked on a zero or unknown balance; exit is still allowed.
            if (balance <= 0 && inOut.equalsIgnoreCase("0")) { //잔액이 없으면 입장 실패 리턴
                String errorDetailMsg = Constant.ERROR_CE_000309_MSG + "(" + reqNo + alSeqNo + ")";
                throw new ZalbenixException(Constant.ERROR_TAGLESS, Constant.ERROR_CE_000309, errorDetailMsg);
            }

            String nextTransNo = dataPurse.getNtEpString();

            EFTrans efTrans = EFTrans.INSTANCE;

            // Looks up the transaction record with the purse's next-transaction number.
            DataTrans dataTrans = efTrans.read(nextTransNo);

            String trmlCd = "";

            // With no matching record, trmlCd stays empty and the stored terminal id and time keep
            // their previous values.
            if(dataTrans != null) {
                trmlCd = dataTrans.getTermidString();

                String inOutVal = dataTrans.getInOutString();
                String transTime = dataTrans.getDateTime2();
                String nowTime = DateUtil.getNow("yyyyMMddHHmmss");
                // These values are stored on entry and exit alike, before trmlCd can be cleared
                // below.
                LocalPreference.setTaglessTransTermId(mContext, trmlCd);
                LocalPreference.setTaglessTransEfTime(mContext, transTime);

                if(inOut.equalsIgnoreCase("0")) {
                    // This subtracts the yyyyMMddHHmmss values as plain numbers, not as seconds.
                    // On the same day, 120000 - 100000 = 20000, which is two hours. Across a
                    // minute, hour or day boundary the gap in digits is larger than the real
                    // elapsed time.
                    long diff = Long.parseLong(nowTime) - Long.parseLong(transTime);
                    DebugLog.d("trmlCd_1 : " + trmlCd + ", inOutString : " + inOutVal + ", diff : " + diff + ", nowTime : " + nowTime + ", transTime : " + transTime );

                    // 마지막 거래 시각과의 차이(yyyyMMddHHmmss 값 기준)가 20000 이상이면 trmlCd값 초기화.
                    if(diff >= 20000L) {
                        trmlCd = "";
                    }
                }
            }

            String routId_ = "";
            // On entry, the stored route id is cleared and the request is sent with an empty
            // route. On exit, the route id saved earlier is sent, and the terminal code is always
            // blanked.
            if(inOut.equalsIgnoreCase("0")) {
                LocalPreference.setTaglessTransRoutId(mContext, "");
            } else {
                routId_ = LocalPreference.getTaglessTransRoutId(mContext);
                trmlCd = "";
            }

            DebugLog.d("trmlCd_2 : " + trmlCd);

            String idm = EFPurseInfo.INSTANCE.getIdEpString();
            // Zero-padded to ten digits; 42 becomes "0000000042".
            String seqNo = String.format("%010d", dataSessionKey.getNtEpInt());

            // These preferences are written before the server call, so they keep the new values
            // even if the request fails. setTaglessInOutRegistDelete later reads the in/out flag
            // stored here.
            LocalPreference.setTaglessTransInOut(mContext, inOut);
            LocalPreference.setTaglessMobTrNo(mContext, seqNo);
            LocalPreference.setTaglessTransCode(mContext, reqNo);
            LocalPreference.setTaglessTransId(mContext, alSeqNo);
            LocalPreference.setTaglessTransLateastNo(mContext, bubunNo);

            // A fresh timestamp is taken, separate from the one used in the difference check
            // above.
            String nowTime = DateUtil.getNow("yyyyMMddHHmmss");

            JSONObject jsonObject = mTransactor.setTaglessInOutRegist(idm, routId_, inOut, lineId, nowTime, seqNo, reqNo, alSeqNo, bubunNo, trmlCd, beaconNos);

            String regYn = "N";
            // Only a "Y" regYn marks the session key as used and saves it. A missing or other
            // value leaves it unsaved.
            if (jsonObject != null) {
                regYn = jsonObject.optString("regYn", "N");
                if (regYn.equalsIgnoreCase("Y")) {
                    dataSessionKey.setUseYN("Y");
                    sqLiteHandler.insertSession(dataSessionKey);
                }
            }

            // Runs whether or not the registration was accepted.
            initSessionKey();

            listener.onResult(9000, 0, jsonObject.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9000, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000300, Constant.ERROR_CE_000300_MSG);
            listener.onResult(9000, -1, cbe.getJson());
        }

    }

    /**
     * 태그리스 하차알림 등록/수정
     *
     * @param positionX 좌표정보
     * @param positionY 좌표정보
     * @param onOff     알람여부 ("Y"이면 수정 요청)
     */
    public void setTaglessOutBellRegist(String positionX, String positionY, String onOff, ZalbeNixListener listener) {
        try {
            String result = "";
            // "Y" (case-insensitive) selects the update request, and any other value selects the
            // registration request. A null onOff throws and is reported as ERROR_CE_000304.
            if (onOff.equalsIgnoreCase("Y")) {
                result = mTransactor.setTaglessOutBellRegistUpdate(positionX, positionY, onOff);
            } else {
                // The update call's result is used as a String directly, while this one is
                // converted with toString().
                result = mTransactor.setTaglessOutBellRegist(positionX, positionY, onOff).toString();
            }
            listener.onResult(9001, 0, result);
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9001, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000304, Constant.ERROR_CE_000304_MSG);
            listener.onResult(9001, -1, cbe.getJson());
        }
    }

    /**
     * 태그리스 비콘 번호 등록
     *
     * @param positionX 좌표정보
     * @param positionY 좌표정보
     * @param beaconNos 비콘 번호 목록
     */
    public void setTaglessBeaconNoRegist(String positionX, String positionY, String[] beaconNos, ZalbeNixListener listener) {
        try {
            String result = mTransactor.setTaglessBeaconNoRegist(positionX, positionY, beaconNos);
            // Unlike most methods here, a NetworkException is reported under 9002 rather than
            // 1300. The same applies to 9003, 9004 and 9005 below.
            listener.onResult(9002, 0, result);
        } catch (NetworkException e) {
            listener.onResult(9002, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9002, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000305, Constant.ERROR_CE_000305_MSG);
            listener.onResult(9002, -1, cbe.getJson());
        }
    }

    /**
     * 태그리스 대기시간 등록
     *
     * @param positionX   좌표정보
     * @param positionY   좌표정보
     * @param waitingTime 대기시간
     * @param onOff       알림여부
     */
    public void setTaglessWaitingTimeRegist(String positionX, String positionY, String waitingTime, String onOff, ZalbeNixListener listener) {
        try {
            String result = mTransactor.setTaglessWaitingTimeRegist(positionX, positionY, waitingTime, onOff);
            listener.onResult(9003, 0, result);
        } catch (NetworkException e) {
            listener.onResult(9003, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9003, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000306, Constant.ERROR_CE_000306_MSG);
            listener.onResult(9003, -1, cbe.getJson());
        }
    }

    /**
     * 태그리스 입출입 등록정보 조회
     *
     * @param listener 결과리턴 Listener
     */
    public void getTaglessInOutRegistInfo(ZalbeNixListener listener) {
        try {
            // The card id is read inside the try here, so a failure to read it is reported to the
            // listener as ERROR_CE_000307.
            String idm = EFPurseInfo.INSTANCE.getIdEpString();
            String result = mTransactor.setTaglessInOutRegistInfo(idm).toString();
            listener.onResult(9004, 0, result);
        } catch (NetworkException e) {
            listener.onResult(9004, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9004, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000307, Constant.ERROR_CE_000307_MSG);
            listener.onResult(9004, -1, cbe.getJson());
        }
    }

    /**
     * 태그리스 입출입 등록정보 삭제
     *
     * @param listener 결과리턴 Listener
     */
    public void setTaglessInOutRegistDelete(ZalbeNixListener listener) {
        try {
            String idm = EFPurseInfo.INSTANCE.getIdEpString();
            // Sends the in/out flag last stored by setTaglessInOutRegist. If none was stored, the
            // value is whatever LocalPreference returns by default.
            String inOut = LocalPreference.getTaglessTransInOut(mContext);
            DebugLog.d("goncGofcDvCd : " + inOut);
            String result = mTransactor.setTaglessInOutRegistDelete(idm, inOut).toString();
            listener.onResult(9005, 0, result);
        } catch (NetworkException e) {
            listener.onResult(9005, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9005, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000308, Constant.ERROR_CE_000308_MSG);
            listener.onResult(9005, -1, cbe.getJson());
        }
    }

    /**
     * 대체 CI 조회
     *
     * @param ci CI 값
     */
    public void getAlternativeCI(String ci) {
        getAlternativeCI(ci, mZalbenixListener);
    }

    /**
     * 대체 CI 조회
     *
     * @param ci       CI 값
     * @param listener 결과리턴 Listener
     */
    public void getAlternativeCI(String ci, ZalbeNixListener listener) {
        try {
            // The lookup is keyed by Common.AFFILIATES_KEY together with the given CI.
            String result = mTransactor.getTripPassCINo(Common.AFFILIATES_KEY, ci).toString();
            listener.onResult(9300, 0, result);
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9300, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000400, Constant.ERROR_CE_000400_MSG);
            listener.onResult(9300, -1, cbe.getJson());
        }
    }

    /**
     * 트립패스 테스트 충전 (테스트 서버 전용)
     *
     * @param amount 충전금액
     */
    public void setTripPassFakeCharge(String amount) {
        setTripPassFakeCharge(amount, mZalbenixListener);
    }

    /**
     * 트립패스 테스트 충전 (테스트 서버 전용)
     *
     * @param amount   충전금액
     * @param listener 결과리턴 Listener
     */
    public void setTripPassFakeCharge(String amount, ZalbeNixListener listener) {
        try {
            // The check comes first, so on the real server nothing is read, sent or stored.
            if (Common.CB_API_IS_REAL_SERVER) {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_000401, "테스트서버만 가능");
            }

            initPurseInfoAndPurseData();

            String idm = EFPurseInfo.INSTANCE.getIdEpString();
            String balance = String.valueOf(EFPurse.INSTANCE.read(0).getBalEpInt());

            JSONObject jsonObject = mTransactor.setTripPassFakeCharge(idm, amount, balance);

            // As with a saving-card charge, the response is stored locally before the session key
            // is tidied.
            SQLiteHandler.INSTANCE.insertPurseData(mContext, jsonObject);
            optimizeSessionKey();

            listener.onResult(9301, 0, jsonObject.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9301, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000401, Constant.ERROR_CE_000401_MSG);
            listener.onResult(9301, -1, cbe.getJson());
        }
    }

    /**
     * 교통안전공단 마일리지 조회
     */
    @Deprecated
    public void getKotsaMileage() {
        getKotsaMileage(mZalbenixListener);
    }

    /**
     * 교통안전공단 마일리지 조회
     *
     * @param listener 결과리턴 Listener
     */
    @Deprecated
    public void getKotsaMileage(ZalbeNixListener listener) {

        initPurseInfo();

        String idm = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            JSONObject jo = mTransactor.getKotsaMileage(idm);

            // Only the JSON returned by the server is passed on; nothing is taken out of it here.
            jo.optString("rmnMileageAmt");

            listener.onResult(8004, 0, jo.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(8004, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_010220, Constant.ERROR_CE_010220_MSG);
            listener.onResult(8004, -1, cbe.getJson());
        }
    }

    /**
     * 개별이용권 충전내역조회
     *
     * @param inquiryStDate 조회시작일시
     * @param inquiryEdDate 조회종료일시
     * @param productCode   상품코드
     */
    public void getSeasonTicketChargeHistory(String inquiryStDate, String inquiryEdDate, String productCode) {
        getSeasonTicketChargeHistory(inquiryStDate, inquiryEdDate, productCode, mZalbenixListener);
    }

    /**
     * 개별이용권 충전내역조회
     *
     * @param inquiryStDate 조회시작일시
     * @param inquiryEdDate 조회종료일시
     * @param productCode   상품코드
     * @param listener      결과리턴 Listener
     */
    public void getSeasonTicketChargeHistory(String inquiryStDate, String inquiryEdDate, String productCode, ZalbeNixListener listener) {
        try {
            // The card id is read inside the try, and purse info is not initialised first, unlike
            // the saving-card queries.
            String idm = EFPurseInfo.INSTANCE.getIdEpString();
            String result = mTransactor.getSeasonTicketChargeHistory(idm, inquiryStDate, inquiryEdDate, productCode).toString();
            listener.onResult(9400, 0, result);
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9400, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000500, Constant.ERROR_CE_000500_MSG);
            listener.onResult(9400, -1, cbe.getJson());
        }
    }

    /**
     * 개별이용권 상품목록조회
     *
     * @param seasonNo 이용권번호
     */
    public void getSeasonTicketProductTypeList(String seasonNo) {
        getSeasonTicketProductTypeList(seasonNo, mZalbenixListener);
    }

    /**
     * 개별이용권 상품목록조회
     *
     * @param seasonNo 이용권번호
     * @param listener 결과리턴 Listener
     */
    public void getSeasonTicketProductTypeList(String seasonNo, ZalbeNixListener listener) {
        try {
            // No card id is sent; the product list depends only on seasonNo.
            String result = mTransactor.getSeasonTicketProductTypeList(seasonNo).toString();
            listener.onResult(9401, 0, result);
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9401, -1, e.getJson());
        } catch (Exception e) {
            ZalbenixException cbe = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_000501, Constant.ERROR_CE_000501_MSG);
            listener.onResult(9401, -1, cbe.getJson());
        }
    }

    /**
     * 만료일자 업데이트
     *
     * @param seasonNo    이용권번호
     * @param expiryDate  만료일자
     * @param productCode 상품코드
     */
    public void updateSeasonTicketExpiryDate(String seasonNo, String expiryDate, String productCode) {
        updateSeasonTicketExpiryDate(seasonNo, expiryDate, productCode, mZalbenixListener);
    }

    public void updateSeasonTicketExpiryDate(String svcIdfyNo, String strtVldDt, String lastVldDt, ZalbeNixListener callback) {
        try {
            // No initPurseInfo() call here, unlike the postpaid and payment calls. The purse id is
            // whatever EFPurseInfo.INSTANCE holds at this moment.
            String purseId = EFPurseInfo.INSTANCE.getIdEpString();

            JSONObject obj = mTransactor.updateSeasonTicketExpiryDate(purseId, svcIdfyNo, strtVldDt, lastVldDt);
            callback.onResult(9402, 0, obj.toString());
        } catch(NetworkException cne) {
            callback.onResult(1300, -1, cne.getJson());
        } catch(ZalbenixException cse) {
            callback.onResult(9402, -1, cse.getJson());
        } catch(Exception e) {
            callback.onResult(9402, -1, new ZalbenixException(Constant.ERROR_API+Utility.addExcetionLog(e), Constant.ERROR_CE_000502, Constant.ERROR_CE_000502_MSG).getJson());
        }
    }

    // 제휴사 키를 설정한 뒤 추가 인증을 위한 사용자 정보 등록
    public void userInfoRegST(String custDi, String custNm, String brdt, String sxDvCd, String celNo, String celTlcmNwopCd, String encrKeyVl, String crdSrlNo, String trmnNo, String trmnPrnt, String affiliatesKey) {
        // AFFILIATES_KEY is static and shared. Setting it here changes later fee lookups, terms
        // URLs and payment requests that read it, not just this registration.
        Common.AFFILIATES_KEY = affiliatesKey;
        userInfoRegST(custDi, custNm, brdt, sxDvCd, celNo, celTlcmNwopCd, encrKeyVl, crdSrlNo, trmnNo, trmnPrnt, mZalbenixListener);
    }

    public void userInfoRegST(String custDi, String custNm, String brdt, String sxDvCd, String celNo, String celTlcmNwopCd, String encrKeyVl, String crdSrlNo, String trmnNo, String trmnPrnt) {
        userInfoRegST(custDi, custNm, brdt, sxDvCd, celNo, celTlcmNwopCd, encrKeyVl, crdSrlNo, trmnNo, trmnPrnt, mZalbenixListener);
    }

    /**
     * 추가인증 사용자 정보 등록
     * @param custDi 고객DI
     * @param custNm 고객 명
     * @param brdt 생년월일
     * @param sxDvCd 성별구분
     * @param celNo 전화번호
     * @param celTlcmNwopCd 통신사 구분코드
     * @param encrKeyVl 고객식별키
     * @param crdSrlNo 카드일련번호
     * @param trmnNo 단말기 고유번호
     * @param trmnPrnt 단말기 구분
     * @param callback 콜백리스너
     */
    public void userInfoRegST(String custDi, String custNm, String brdt, String sxDvCd, String celNo, String celTlcmNwopCd, String encrKeyVl, String crdSrlNo, String trmnNo, String trmnPrnt, ZalbeNixListener callback) {
        try {
            JSONObject obj = mTransactor.userInfoRegST(custDi, custNm, brdt, sxDvCd, celNo, celTlcmNwopCd, encrKeyVl, crdSrlNo, trmnNo, trmnPrnt);

            // optString returns "" for a missing key. A response without one of these fields
            // therefore overwrites the stored preference with an empty string rather than keeping
            // the old value.
            String isuStsYn = obj.optString("isuStsYn");
            String mobStsVersion = obj.optString("mobStsVersion");
            String mobUsrUiccNo = obj.optString("mobUsrUiccNo");
            String crdSrlNoFromServer = obj.optString("crdSrlNo");
            String celno = obj.optString("celno");

            LocalPreference.setIsuStsYn(mContext, isuStsYn);
            LocalPreference.setMobStsVersion(mContext, mobStsVersion);
            LocalPreference.setNetworkUiccid(mContext, mobUsrUiccNo);
            LocalPreference.setCrdSrlNo(mContext, crdSrlNoFromServer);
            LocalPreference.setCellNo(mContext, celno);

            callback.onResult(9405, 0, obj.toString());
        }catch(NetworkException cne) {
            cne.printStackTrace();
            callback.onResult(1300, -1, cne.getJson());
        }catch(ZalbenixException cse) {
            cse.printStackTrace();
            callback.onResult(9405, -1, cse.getJson());
        }catch(Exception e) {
            e.printStackTrace();
            callback.onResult(9405, -1, new ZalbenixException( Constant.ERROR_API+Utility.addExcetionLog(e), Constant.ERROR_CE_000503, Constant.ERROR_CE_000503_MSG).getJson());
        }
    }

    /**
     * 정기권 충전 가능 여부 확인
     */
    public void checkSeasonTicketChargePossible() {
        checkSeasonTicketChargePossible(mZalbenixListener);
    }

    public void checkSeasonTicketChargePossible(ZalbeNixListener callback) {
        try {
            String purseId = EFPurseInfo.INSTANCE.getIdEpString();
            JSONObject obj = mTransactor.checkSeasonTicketChargePossible(purseId);
            callback.onResult(9406, 0, obj.toString());
        } catch(NetworkException cne) {
            callback.onResult(1300, -1, cne.getJson());
        } catch(ZalbenixException cse) {
            callback.onResult(9406, -1, cse.getJson());
        } catch(Exception e) {
            callback.onResult(9406, -1, new ZalbenixException(Constant.ERROR_API+Utility.addExcetionLog(e), Constant.ERROR_CE_000504, Constant.ERROR_CE_000504_MSG).getJson());
        }
    }


    /**
     * 카드사키 값을 조회한다.
     * @param mchtNo 가맹점번호
     * @return String
     */
    private String getStcoKeyVl(String mchtNo) {
        String stcoKeyVl = "";
        try {
            String purseId = EFPurseInfo.INSTANCE.getIdEpString();
            // TextUtils.isEmpty treats null and "" alike, so a failed or empty earlier fetch is
            // retried on the next lookup.
            if(TextUtils.isEmpty(mFeeInfo)) {
                mFeeInfo = mTransactor.getFeeInfo(purseId, Common.AFFILIATES_KEY, Common.PAY_METHOD_CODE, "", "", 0);
            }
            JSONArray jsArr = new JSONArray(mFeeInfo);
            for(int i=0; i<jsArr.length(); i++) {
                JSONObject jo = jsArr.getJSONObject(i);
                // getString throws if an entry lacks this key. Any exception in the lookup,
                // including a null mchtNo or unparsable fee info, ends in the empty catch. ""
                // therefore means both "not found" and "lookup failed".
                String mchtCd = jo.getString("가맹점코드");
                // The first matching entry wins; later entries with the same merchant code are
                // ignored.
                if(mchtNo.equals(mchtCd)) {
                    stcoKeyVl = jo.getString("카드사키값");
                    return stcoKeyVl;
                }
            }
        } catch (Exception e) {}
        return stcoKeyVl;
    }

    /**
     * 후불형 가맹점의 카드사키 값을 조회한다.
     * @param dpsRpMchtNo 후불형 가맹점코드
     * @return String
     */
    private String getDpmStcoKeyVl(String dpsRpMchtNo) {
        String stcoKeyVl = "";
        try {
            String purseId = EFPurseInfo.INSTANCE.getIdEpString();
            if(TextUtils.isEmpty(mFeeInfo)) {
                mFeeInfo = mTransactor.getFeeInfo(purseId, Common.AFFILIATES_KEY, Common.PAY_METHOD_CODE, "", "", 0);
            }
            JSONArray jsArr = new JSONArray(mFeeInfo);
            for(int i=0; i<jsArr.length(); i++) {
                JSONObject jo = jsArr.getJSONObject(i);
                // Same rules as getStcoKeyVl, but the match is on the postpaid merchant code. An
                // entry without that field aborts the whole search with "".
                String dpmMchtNo = jo.getString("후불형가맹점코드");
                if(dpsRpMchtNo.equals(dpmMchtNo)) {
                    stcoKeyVl = jo.getString("카드사키값");
                    return stcoKeyVl;
                }
            }
        } catch (Exception e) {}
        return stcoKeyVl;
    }


    /**
     * 서비스센터 조회
     */
    public void getServiceCenter() {
        getServiceCenter(mZalbenixListener);
    }

    public void getServiceCenter(ZalbeNixListener callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("홈페이지", "https://www.transitpay.example/");
            obj.put("전화번호", "1500-0000");
            obj.put("상담시간", "평일 09시~18시까지");
            // The data is fixed, so the failure branch is reached only if building the JSON
            // throws.
            callback.onResult(1402, 0, obj.toString());
        } catch(Exception e) {
            callback.onResult(1402, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99003, Constant.ERROR_CBAPP_99003_MSG).getJson() );
            e.printStackTrace();
        }
    }


    /**
     * 로고 이미지 URL조회
     */
    public void getLogoImage() {
        getLogoImage(mZalbenixListener);
    }

    public void getLogoImage(ZalbeNixListener callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("로고1", "https://mob.transitpay.example:60010/common/images/api/cbLogo01.png");
            obj.put("로고2", "https://mob.transitpay.example:60010/common/images/api/cbLogo02.png");
            obj.put("로고3", "https://mob.transitpay.example:60010/common/images/api/cbLogo03.png");
            callback.onResult(1405, 0, obj.toString());
        } catch(Exception e) {
            callback.onResult(1405, -1, new ZalbenixException(Constant.ERROR_API,Constant.ERROR_CBAPP_00010, Constant.ERROR_CBAPP_00010_MSG).getJson() );
            e.printStackTrace();
        }
    }


    /**
     * 이용안내 장소(URL) 조회
     */
    public void getInfoPlace() {
        getInfoPlace(mZalbenixListener);
    }

    public void getInfoPlace(ZalbeNixListener callback) {
        try {
            JSONObject obj = new JSONObject();
            // Only an exact match with the production host selects the production URL. Any other
            // SERVER_IP value, including a trailing slash, gives the development URL.
            if(Common.SERVER_IP.equals("https://hce.transitpay.example")) {
                obj.put("url", "https://mb2b.transitpay.example/cashbeehp/initialInforPlaceJson.do?viewDv=0#");
            } else {
                obj.put("url", "https://dev-mb2b.transitpay.example/cashbeehp/initialInforPlaceJson.do?viewDv=0#");
            }
            callback.onResult(1403, 0, obj.toString());
        } catch(Exception e) {
            callback.onResult(1403, -1, new ZalbenixException(Constant.ERROR_API,Constant.ERROR_CBAPP_00006, Constant.ERROR_CBAPP_00006_MSG).getJson() );
            e.printStackTrace();
        }
    }

    /**
     * 캐시비 약관 URL 조회
     */
    public void getZalbenixTermsUrl() {
        getZalbenixTermsUrl(mZalbenixListener);
    }

    public void getZalbenixTermsUrl(ZalbeNixListener callback) {
        try {
            JSONObject obj = new JSONObject();
            // The key is read at call time, so the URL reflects whatever affiliates key was last
            // set through userInfoRegST.
            String url = "https://mob.transitpay.example:60010/1/configuration/1/zalbenixAgreeJson.do?mchtNo=" + Common.AFFILIATES_KEY;
            obj.put("url", url);
            callback.onResult(6002, 0, obj.toString());
        } catch(Exception e) {
            callback.onResult(6002, -1, new ZalbenixException(Constant.ERROR_API,Constant.ERROR_CBAPP_00008, Constant.ERROR_CBAPP_00008_MSG).getJson() );
        }
    }

    /**
     * 이용약관 상세 URL 생성
     * @param usStplDvMobCd 약관구분코드
     * @param usStplVerVl 약관버전
     * @return 약관 URL
     */
    public String getTermsURL(String usStplDvMobCd, String usStplVerVl) {
        StringBuilder builder = new StringBuilder().append(Common.DEV_SERVER_WEB).append(Common.SERVER_PORT_SEPERATE)
                .append(60010).append(Common.SERVER_SLASH).append("0001/0/01/1/1/2/1/initialCustcntrUsStplDtlLoad.do?");
        String payType = LocalPreference.getPayType(mContext);
        // 결제 유형이 설정되어 있으면 "3", 아니면 "2"
        String pdpmDvCd;
        // "N" counts as unset, the same as "". For example, payType "" or "N" gives "2", and any
        // other value gives "3".
        if(!"".equals(payType) && !payType.equals("N")) {
            pdpmDvCd = "3";
        } else {
            pdpmDvCd = "2";
        }
        // The same pdpmDvCd value fills both pdpmDvCd and srchPdpmDvCd. The parameter values are
        // appended exactly as given.
        return builder.append("usStplDvMobCd=").append(usStplDvMobCd).append("&").append("pdpmDvCd=").append(pdpmDvCd).append("&")
                .append("srchPdpmDvCd=").append(pdpmDvCd).append("&").append("etrChnlMchtNo=").append(Common.AFFILIATES_KEY)
                .append("&").append("cshbDvMobCd=").append("03").append("&").append("usStplVerVl=").append(usStplVerVl)
                .toString();
    }

    /**
     * 이용안내 장소(텍스트) 조회
     */
    public void getInfoPlaceText() {
        getInfoPlaceText(mZalbenixListener);
    }

    public void getInfoPlaceText(ZalbeNixListener callback) {
        try {
            JSONObject obj = new JSONObject();

            // Same host test as getInfoPlace. Both methods also report under 1403, so the listener
            // cannot tell them apart by code.
            if(Common.SERVER_IP.equals("https://hce.transitpay.example")) {
                obj.put("url", "https://mb2b.transitpay.example/cashbeehp/initialInforPlaceText.do?viewDv=0");
            } else {
                obj.put("url", "https://dev-mb2b.transitpay.example/cashbeehp/initialInforPlaceText.do?viewDv=0");
            }
            callback.onResult(1403, 0, obj.toString());
        } catch(Exception e) {
            callback.onResult(1403, -1, new ZalbenixException(Constant.ERROR_API,Constant.ERROR_CBAPP_00007, Constant.ERROR_CBAPP_00007_MSG).getJson() );
            e.printStackTrace();
        }
    }

    /**
     * 본인인증 URL 조회
     */
    public void getAuthorizationUrl() {
        getAuthorizationUrl(mZalbenixListener);
    }

    public void getAuthorizationUrl(ZalbeNixListener callback) {
        try {
            JSONObject obj = new JSONObject();
            // The device phone number is embedded in the URL at call time.
            String url = "https://mob.transitpay.example:60010/01/0/01/1/1/2/1/initialComSefCtfctRqst.do?ctfctDv=2&celno=" + Utility.getPhoneNumber(mContext) + "&celnoCmprTgt=1";
            obj.put("url", url);
            callback.onResult(8020, 0, obj.toString());
        } catch(Exception e) {
            callback.onResult(8020, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_10108, Constant.ERROR_CE_10108_MSG).getJson() );
            e.printStackTrace();
        }
    }

    /**
     * 환불계좌정보 및 반환코드 조회
     */
    public void getRefundCode() {
        getRefundCode(mZalbenixListener);
    }

    public void getRefundCode(ZalbeNixListener callback) {
        try {
            JSONObject obj = new JSONObject();
            // 은행코드 추가
            JSONArray bankArray = new JSONArray();
            // BANKING_CODE is indexed by BANKING_NAME's length, so the two arrays must stay
            // parallel and equal in length. A shorter code array throws and the whole call reports
            // 1406 failure.
            for(int i=0; i<Common.BANKING_NAME.length; i++) {
                JSONObject bankObj = new JSONObject();
                bankObj.put("은행코드", Common.BANKING_CODE[i]);
                bankObj.put("은행명", Common.BANKING_NAME[i]);
                bankArray.put(bankObj);
            }
            obj.put("은행코드", bankArray);
            JSONArray refundArray = new JSONArray();
            // REFOUND_REASON and REFOUND_REASON_CODE must likewise stay parallel and equal in
            // length.
            for(int i=0; i<Common.REFOUND_REASON.length; i++) {
                JSONObject reasonObj = new JSONObject();
                reasonObj.put("환불사유", Common.REFOUND_REASON[i]);
                reasonObj.put("환불사유코드", Common.REFOUND_REASON_CODE[i]);
                refundArray.put(reasonObj);
            }
            obj.put("환불코드", refundArray);
            callback.onResult(1406, 0, obj.toString());
        } catch(Exception e) {
            callback.onResult(1406, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00012, Constant.ERROR_CBAPP_00012_MSG).getJson() );
            e.printStackTrace();
        }
    }


    /**
     * 후불형 교통카드 - 청구금액 조회
     */
    public void getPostPaidBillingTotalAmount(String searchDate) {
        getPostPaidBillingTotalAmount(searchDate, mZalbenixListener);
    }

    public void getPostPaidBillingTotalAmount(String searchDate, ZalbeNixListener callback) {
        // initPurseInfo() and the purse id read sit outside the try. Exceptions from them
        // propagate to the caller instead of reaching the callback.
        initPurseInfo();
        String purseId = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            JSONObject obj = mTransactor.getDemandPriceOfMonthInZalbeNix(purseId, searchDate);
            callback.onResult(8013, 0, obj.toString());

        } catch(NetworkException cne) {
            callback.onResult(1300, -1, cne.getJson());
        } catch(ZalbenixException cse) {
            callback.onResult(8013, -1, cse.getJson());
        } catch(Exception e) {
            callback.onResult(8013, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99025, Constant.ERROR_CBAPP_99025_MSG).getJson() );
        }
    }

    /**
     * 후불형 교통카드 - 청구내역 조회
     */
    public void getPostPaidBillingList(String searchDate) {
        getPostPaidBillingList(searchDate, mZalbenixListener);
    }

    public void getPostPaidBillingList(String searchDate, ZalbeNixListener callback) {
        initPurseInfo();
        String purseId = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            JSONObject obj = mTransactor.getDemandListInZalbenix(purseId, searchDate);
            // The billing total and the billing list both report under 8013 with the same fallback
            // error.
            callback.onResult(8013, 0, obj.toString());

        } catch(NetworkException cne) {
            callback.onResult(1300, -1, cne.getJson());
        } catch(ZalbenixException cse) {
            callback.onResult(8013, -1, cse.getJson());
        } catch(Exception e) {
            callback.onResult(8013, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99025, Constant.ERROR_CBAPP_99025_MSG).getJson() );
        }
    }


    /**
     * 직접 카드결제 충전
     * @param chargAmt 충전금액
     * @param benefitsAmt 혜택금액
     * @param autoChrgYn 자동충전여부
     * @param chargeType 충전방식( 0 : 교통카드사 위탁, 1 : PG, 2 : 나이스 VAN )
     */
    public void setCardPayment (int chargAmt, int benefitsAmt, String cardNo, String cardValdPerd, String cardPwPrfx, String billNoCardMechtNo, String billNoCardMechtNoNm, String installment, String clntTelNo, String autoChrgYn, int chargeType, String payMethodCode, String mchtNo, String adtnCd ) {
        setCardPayment(chargAmt, benefitsAmt, cardNo, cardValdPerd, cardPwPrfx, billNoCardMechtNo, billNoCardMechtNoNm, installment, clntTelNo, autoChrgYn, chargeType, payMethodCode, mchtNo, adtnCd, mZalbenixListener);
    }

    /**
     * 직접 카드결제 충전
     * @param chargAmt 충전금액
     * @param benefitsAmt 혜택금액
     * @param autoChrgYn 자동충전여부
     * @param chargeType 충전방식( 0 : 교통카드사 위탁, 1 : PG, 2 : 나이스 VAN )
     * @param callback 콜백 리스너
     */
    public void setCardPayment (int chargAmt, int benefitsAmt, String cardNo, String cardValdPerd, String cardPwPrfx, String billNoCardMechtNo, String billNoCardMechtNoNm, String installment, String clntTelNo, String autoChrgYn, int chargeType, String payMethodCode, String mchtNo, String adtnCd, ZalbeNixListener callback) {
        // As in the postpaid queries, this purse setup runs outside the try and its exceptions are
        // not routed to the callback.
        initPurseInfo();
        String purseId = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            // "Y" maps to "0" and anything else to "1". A null autoChrgYn throws and is reported
            // through the generic branch as ERROR_CBAPP_01015.
            String automaticChargeSetYN = autoChrgYn.equals("Y") ? "0" : "1";

            String chargAmtTmp           = String.valueOf(chargAmt);
            String benefitsAmtTmp        = String.valueOf(benefitsAmt);
            // The total is the int sum sent as text. For example, 10000 charged plus 500 benefit
            // gives "10500".
            String totalAmountTmp        = String.valueOf(chargAmt + benefitsAmt);
            String idSrlNum              = getZalbenixBalance();
            String mchtNoTmp              = Common.AFFILIATES_KEY;
            String mobChrgStepByStep      = Common.MOB_CHARG_TR_KND_CD.CHARGE_STEP_BY_STEP;

            JSONObject obj;
            // 교통카드사 위탁
            if(chargeType == 0) {
                obj = mTransactor.setChargePaymentCreditCardPartners(
                        purseId,
                        chargAmtTmp, benefitsAmtTmp, totalAmountTmp, idSrlNum,
                        Common.PAY_METHOD_CODE, mchtNoTmp, installment,
                        mobChrgStepByStep, mchtNo, "0", "0", automaticChargeSetYN, cardNo,
                        cardValdPerd, cardPwPrfx, billNoCardMechtNo, "", "",
                        billNoCardMechtNoNm, "", payMethodCode, clntTelNo, "", adtnCd
                );
            }
            // PG
            else if(chargeType == 1) {
                obj = mTransactor.setChargePaymentCreditCardPG(
                        purseId,
                        chargAmtTmp, benefitsAmtTmp, totalAmountTmp, idSrlNum,
                        Common.PAY_METHOD_CODE, mchtNoTmp, installment,
                        mchtNo, mobChrgStepByStep, "0", "0", automaticChargeSetYN,
                        cardNo, billNoCardMechtNo,
                        cardValdPerd, cardPwPrfx,
                        clntTelNo,
                        "", payMethodCode,
                        adtnCd
                );
            }
            // 나이스 VAN
            else if(chargeType == 2) {
                obj = mTransactor.setChargePaymentETCNiceVAN(
                        purseId,
                        chargAmtTmp, benefitsAmtTmp, totalAmountTmp, idSrlNum,
                        Common.PAY_METHOD_CODE, mchtNoTmp, installment,
                        mobChrgStepByStep, "0", "0", cardNo, cardValdPerd, cardPwPrfx,
                        billNoCardMechtNo, "", "", billNoCardMechtNoNm, "",
                        payMethodCode, ""
                );
            }
            // 에러
            else {
                // An unknown chargeType is reported through the ZalbenixException branch as 3070
                // failure, with the message given here.
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, "결제 연동방식을 확인해 주세요.");
            }

            // The response is stored and optimizeSessionKey() runs before the success callback. If
            // either throws, the listener gets a 3070 failure instead of success.
            SQLiteHandler.INSTANCE.insertPurseData(mContext, obj);
            optimizeSessionKey();

            callback.onResult(3070, 0, obj.toString());

        } catch(NetworkException cne) {
            callback.onResult(1300, -1, cne.getJson());
        } catch(ZalbenixException cse) {
            callback.onResult(3070, -1, cse.getJson());
        } catch(Exception e) {
            callback.onResult(3070, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG).getJson() );
        }
    }


    /**
     * 앱 카드결제 충전
     * @param customData 카드결제 앱 응답 값( "S=" 뒤에 JSON )
     * @param chargAmt 충전금액
     * @param benefitsAmt 혜택금액
     * @param rsaYn RSA 사용여부( Y : 사용, N : 미사용 )
     */
    public void setAppCardPayment(String customData, int chargAmt, int benefitsAmt, String clntTelNo, String autoChrgYn, String custCardPayMethCd, String rsaYn) {
        setAppCardPayment(customData, chargAmt, benefitsAmt, clntTelNo, autoChrgYn, custCardPayMethCd, rsaYn, mZalbenixListener);
    }

    public void setAppCardPayment(String customData, int chargAmt, int benefitsAmt, String clntTelNo, String autoChrgYn, String custCardPayMethCd, String rsaYn, ZalbeNixListener callback) {
        try {
            // 응답에 "S=" 가 없으면 오류
            if(customData.indexOf("S=") <= -1) {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG);
            }
            // Everything after the first "S=" is taken as the JSON body. For example,
            // "X|S={\"resp\":\"0\"}" becomes "{\"resp\":\"0\"}".
            customData = customData.substring(customData.indexOf("S=") + 2, customData.length());
            JSONObject object = new JSONObject(customData);

            // "resp" 항목이 없으면 예외
            object.getString("resp");
            String xid = object.getString("xid");
            String eci = object.getString("eci");
            String cavv = object.getString("cavv");
            String cardCd = object.getString("cardno");
            // When the app response carries "cardnoId", it replaces "cardno" as the card value
            // sent.
            if(object.has("cardnoId")) {
                cardCd = object.getString("cardnoId");
            }

            initPurseInfo();
            String purseId = EFPurseInfo.INSTANCE.getIdEpString();

            String automaticChargeSetYN     = "";
            // 자동충전여부
            automaticChargeSetYN = custCardPayMethCd.equals("Y") ? "0" : "1";
            // 충전금액
            String chargAmtTmp = String.valueOf(chargAmt);
            // 혜택금액
            String benefitsAmtTmp = String.valueOf(benefitsAmt);
            // 합계금액
            String totalAmountTmp = String.valueOf(chargAmt + benefitsAmt);
            // 결제수단코드
            String payMethodCode = Common.PAY_METHOD_CODE;
            String requNo = getZalbenixBalance();
            //제휴사키
            String mchtNo = Common.AFFILIATES_KEY;
            // 단계별충전
            String mobChrgKndCd = Common.MOB_CHARG_TR_KND_CD.CHARGE_STEP_BY_STEP;
            // RSA 공개키 번호
            String encKeyIdnfy = "";

            // Only the exact string "Y" enables RSA. A new key is requested for each payment, and
            // its pubNum is sent as encKeyIdnfy so the server can match the key.
            if("Y".equals(rsaYn)) {
                JSONObject rsaKeyObj = mTransactor.getRsaKey("02", Common.AFFILIATES_KEY);
                encKeyIdnfy = rsaKeyObj.getString("pubNum");
                PublicKey publicKey = RSAUtil.getPublicKey(rsaKeyObj.getString("modulus"), rsaKeyObj.getString("exponent"));

                // Only the card value and eci are encrypted. xid and cavv are sent as received.
                // With RSA off, encKeyIdnfy stays "".
                cardCd = RSAUtil.encrypt(cardCd, publicKey);
                eci = RSAUtil.encrypt(eci, publicKey);
            } else {
                encKeyIdnfy = "";
            }

            JSONObject jsObj = mTransactor.setChargePaymentCreditCardPartners(	purseId
                    , chargAmtTmp
                    , benefitsAmtTmp
                    , totalAmountTmp
                    , requNo
                    , payMethodCode
                    , mchtNo
                    , clntTelNo
                    , mobChrgKndCd
                    , autoChrgYn
                    , "0"
                    , "0"
                    , automaticChargeSetYN
                    , ""
                    , eci
                    , ""
                    , cardCd
                    , cavv
                    , xid
                    , ""
                    , ""
                    , encKeyIdnfy
                    , "N"
                    , ""
                    , rsaYn
            );
            // The same ordering as setCardPayment applies: store, then optimizeSessionKey(), then
            // the success callback.
            SQLiteHandler.INSTANCE.insertPurseData(mContext, jsObj);
            optimizeSessionKey();
            callback.onResult(3070, 0, jsObj.toString());
        } catch(NetworkException cne) {
            callback.onResult(1300, -1, cne.getJson());
        } catch(ZalbenixException cse) {
            callback.onResult(3070, -1, cse.getJson());
        } catch(Exception e) {
            // Unlike the other handlers, this one appends the exception message to the error text
            // sent to the listener.
            callback.onResult(3070, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG + "(" + e.getMessage() + ")").getJson() );
        }
    }


    public void setCardPaymentAutoChargeSet(int chargAmt, int benefitsAmt, int chargeType, String cardNo, String cardValdPerd, String cardPw, String bcncNm, String installment, String clntTelNo, String autoChrgYn, String custCardPayMethCd, int payMethodCode, String mchtNo, String adtnCd, String rsaYn) {
        // This convenience overload routes the result to the listener held in mZalbenixListener.
        setCardPaymentAutoChargeSet(chargAmt, benefitsAmt, chargeType, cardNo, cardValdPerd, cardPw, bcncNm, installment, clntTelNo, autoChrgYn, custCardPayMethCd, payMethodCode, mchtNo, adtnCd, rsaYn, mZalbenixListener);
    }

    /**
     * The purse ID is read before the try block, so exceptions from initPurseInfo reach the caller
     * rather than the listener.
     */
    public void setCardPaymentAutoChargeSet(int chargeAmount, int bonusAmount, int thresholdAmount, String cardNo, String cardExpiry, String cardPin, String cardAuthValue, String socialNo, String spareInfoYn, String infoUpdtYn, String autoXpceRegsYn, int xpceRegsRsnCd, String cardBillNo, String mercCd, String cardNm, ZalbeNixListener zalbeNixListener) {
        initPurseInfo();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            JSONObject userInfo = new JSONObject(this.mTransactor.sendUserInfo(idEpString, Common.AFFILIATES_KEY, "Y", Build.MODEL));
            // An existing auto-charge registration is released before a new one is set
            if ("Y".equals(userInfo.getString("자동충전설정여부"))) {
                this.mTransactor.setAutoChargeRelease(idEpString, Common.AFFILIATES_KEY, Common.MOB_CHARG_TR_KND_CD.CHARGE_AUTO, userInfo.getString("자동충전가맹점번호"), userInfo.getString("자동충전카드사키값"), "Y");
            }
            // "Y" maps to "0" and any other value to "1". A null autoXpceRegsYn throws and is
            // reported through the generic catch.
            String autoXpceFlag = autoXpceRegsYn.equals("Y") ? "0" : "1";
            String chargeAmountStr = String.valueOf(chargeAmount);
            String bonusAmountStr = String.valueOf(bonusAmount);
            // Example: a charge of 10000 and a bonus of 500 send a total of "10500". The
            // auto-charge amount sent later is the charge alone, without the bonus.
            String totalAmountStr = String.valueOf(chargeAmount + bonusAmount);
            // This is the balance before the charge. The server result is stored only after the
            // call returns.
            String zalbenixBalance = getZalbenixBalance();
            String autoChargeAmountStr = String.valueOf(chargeAmount);
            String thresholdAmountStr = String.valueOf(thresholdAmount);
            String affiliatesKey = Common.AFFILIATES_KEY;
            String chargeKind = Common.MOB_CHARG_TR_KND_CD.CHARGE_AUTO_CHARGE_SET_TRY;
            JSONObject result;
            // 0 selects the partners API and 1 selects the PG API; any other value fails before
            // anything is sent. The two methods take their arguments in different orders, so check
            // positions when editing either call.
            if (xpceRegsRsnCd == 0) {
                result = this.mTransactor.setChargePaymentCreditCardPartners(idEpString, chargeAmountStr, bonusAmountStr, totalAmountStr, zalbenixBalance, Common.PAY_METHOD_CODE, affiliatesKey, spareInfoYn, chargeKind, mercCd, autoChargeAmountStr, thresholdAmountStr, autoXpceFlag, cardNo, cardExpiry, cardPin, cardAuthValue, "", "", socialNo, "", cardBillNo, infoUpdtYn, "", cardNm);
            } else if (xpceRegsRsnCd == 1) {
                result = this.mTransactor.setChargePaymentCreditCardPG(idEpString, chargeAmountStr, bonusAmountStr, totalAmountStr, zalbenixBalance, Common.PAY_METHOD_CODE, affiliatesKey, spareInfoYn, mercCd, chargeKind, autoChargeAmountStr, thresholdAmountStr, autoXpceFlag, cardNo, cardAuthValue, cardExpiry, cardPin, infoUpdtYn, "", cardBillNo, cardNm);
            } else {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, "결제 연동방식을 확인해 주세요.");
            }
            // The result is stored before the work is scheduled. A failure here means no periodic
            // work is queued and the listener gets an error.
            SQLiteHandler.INSTANCE.insertPurseData(this.mContext, result);
            optimizeSessionKey();
            // Schedule the periodic auto-charge work while a network is available
            WorkManager workManager = WorkManager.getInstance(this.mContext.getApplicationContext());
            // Fifteen minutes is the smallest period WorkManager allows. With a flex equal to the
            // period, a run may happen anywhere in each window.
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AutoChargeWork.class, 15L, TimeUnit.MINUTES, 15L, TimeUnit.MINUTES);
            builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            // KEEP leaves any existing "autoChargeWork" schedule untouched, so registering again
            // does not reset its timing.
            workManager.enqueueUniquePeriodicWork("autoChargeWork", ExistingPeriodicWorkPolicy.KEEP, builder.build());
            zalbeNixListener.onResult(3070, 0, result.toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(3070, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(3070, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG).getJson());
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void setAppCardPaymentAutoChargeSet(String vAResult, int chargeAmount, int bonusAmount, int thresholdAmount, String socialNo, String infoUpdtYn, String spareInfoYn, String mobPreateChk) {
        setAppCardPaymentAutoChargeSet(vAResult, chargeAmount, bonusAmount, thresholdAmount, socialNo, infoUpdtYn, spareInfoYn, mobPreateChk, mZalbenixListener);
    }

    public void setAppCardPaymentAutoChargeSet(String vAResult, int chargeAmount, int bonusAmount, int thresholdAmount, String socialNo, String infoUpdtYn, String spareInfoYn, String mobPreateChk, ZalbeNixListener zalbeNixListener) {
        initPurseInfo();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            JSONObject userInfo = new JSONObject(this.mTransactor.sendUserInfo(idEpString, Common.AFFILIATES_KEY, "Y", Build.MODEL));
            // An existing auto-charge registration is released before a new one is set
            if ("Y".equals(userInfo.getString("자동충전설정여부"))) {
                this.mTransactor.setAutoChargeRelease(idEpString, Common.AFFILIATES_KEY, Common.MOB_CHARG_TR_KND_CD.CHARGE_AUTO, userInfo.getString("자동충전가맹점번호"), userInfo.getString("자동충전카드사키값"), "Y");
            }
            String xid;
            String eci;
            String cavv;
            String cardNo;
            // The authentication result carries its JSON payload after "S="
            if (vAResult.indexOf("S=") > -1) {
                JSONObject authResult = new JSONObject(vAResult.substring(vAResult.indexOf("S=") + 2, vAResult.length()));
                // The value is discarded, but getString still throws when "resp" is absent, so a
                // missing "resp" fails the call.
                authResult.getString("resp");
                xid = authResult.getString("xid");
                eci = authResult.getString("eci");
                cavv = authResult.getString("cavv");
                cardNo = authResult.getString("cardno");
                // "cardno" must always be present, but "cardnoId" replaces it when given.
                if (authResult.has("cardnoId")) {
                    cardNo = authResult.getString("cardnoId");
                }
            } else {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG);
            }
            // The flag is taken from spareInfoYn here: "Y" gives "0", anything else "1".
            String autoXpceFlag = spareInfoYn.equals("Y") ? "0" : "1";
            String chargeAmountStr = String.valueOf(chargeAmount);
            String bonusAmountStr = String.valueOf(bonusAmount);
            String totalAmountStr = String.valueOf(chargeAmount + bonusAmount);
            String zalbenixBalance = getZalbenixBalance();
            String autoChargeAmountStr = String.valueOf(chargeAmount);
            String thresholdAmountStr = String.valueOf(thresholdAmount);
            String affiliatesKey = Common.AFFILIATES_KEY;
            String chargeKind = Common.MOB_CHARG_TR_KND_CD.CHARGE_AUTO_CHARGE_SET_TRY;
            // Stays empty unless mobPreateChk is "Y".
            String pubNum = "";
            // Card number and ECI are RSA-encrypted with the server key when requested
            if ("Y".equals(mobPreateChk)) {
                // Only cardNo and eci are encrypted; cavv and xid are sent as received.
                JSONObject rsaKey = this.mTransactor.getRsaKey("02", Common.AFFILIATES_KEY);
                pubNum = rsaKey.getString("pubNum");
                String modulus = rsaKey.getString("modulus");
                PublicKey publicKey = RSAUtil.getPublicKey(modulus, rsaKey.getString("exponent"));
                cardNo = RSAUtil.encrypt(cardNo, publicKey);
                eci = RSAUtil.encrypt(eci, publicKey);
            }
            JSONObject result = this.mTransactor.setChargePaymentCreditCardPartners(idEpString, chargeAmountStr, bonusAmountStr, totalAmountStr, zalbenixBalance, Common.PAY_METHOD_CODE, affiliatesKey, socialNo, chargeKind, infoUpdtYn, autoChargeAmountStr, thresholdAmountStr, autoXpceFlag, "", eci, "", cardNo, cavv, xid, "", "", pubNum, "N", "", mobPreateChk);
            SQLiteHandler.INSTANCE.insertPurseData(this.mContext, result);
            optimizeSessionKey();
            // Schedule the periodic auto-charge work while a network is available
            WorkManager workManager = WorkManager.getInstance(this.mContext.getApplicationContext());
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AutoChargeWork.class, 15L, TimeUnit.MINUTES, 15L, TimeUnit.MINUTES);
            builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            workManager.enqueueUniquePeriodicWork("autoChargeWork", ExistingPeriodicWorkPolicy.KEEP, builder.build());
            zalbeNixListener.onResult(3070, 0, result.toString());
            return;
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
            return;
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(3070, -1, e.getJson());
            return;
        } catch (Exception e) {
            // Unlike the card-number path, this appends the exception message in parentheses to
            // the generic text.
            zalbeNixListener.onResult(3070, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG + "(" + e.getMessage() + ")").getJson());
            return;
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void getPostPaidTotalAmount(String str) {
        getPostPaidTotalAmount(str, mZalbenixListener);
    }

    public void getPostPaidTotalAmount(String str, ZalbeNixListener zalbeNixListener) {
        initPurseInfo();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            zalbeNixListener.onResult(8101, 0, mTransactor.getPostPaidTotalAmountInZalbeNix(idEpString, str).toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(8101, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(8101, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99031, Constant.ERROR_CBAPP_99031_MSG).getJson());
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void setChargeWithBanking(int chargeAmount, int bonusAmount, String mercdCd, String bnkCd, String dpstrNm, String vrtlAcnNo, String mercCd, String trgtAplCd, String retnMsgCtnt) {
        setChargeWithBanking(chargeAmount, bonusAmount, mercdCd, bnkCd, dpstrNm, vrtlAcnNo, mercCd, trgtAplCd, retnMsgCtnt, mZalbenixListener);
    }

    public void setChargeWithBanking(int chargeAmount, int bonusAmount, String mercdCd, String bnkCd, String dpstrNm, String vrtlAcnNo, String mercCd, String trgtAplCd, String retnMsgCtnt, ZalbeNixListener zalbeNixListener) {
        initPurseInfo();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            String affiliatesKey = Common.AFFILIATES_KEY;
            // The balance passed here is read before the charge.
            JSONObject result = mTransactor.setChargePaymentWithBanking(idEpString, String.valueOf(chargeAmount), String.valueOf(bonusAmount), String.valueOf(chargeAmount + bonusAmount), getZalbenixBalance(), mercdCd, affiliatesKey, bnkCd, Common.MOB_CHARG_TR_KND_CD.CHARGE_STEP_BY_STEP, dpstrNm, vrtlAcnNo, mercCd, trgtAplCd, retnMsgCtnt);
            SQLiteHandler.INSTANCE.insertPurseData(mContext, result);
            optimizeSessionKey();
            // The reply holds only the balance read after the result is stored, under the key
            // "잔액", not the server result.
            JSONObject balanceJson = new JSONObject();
            balanceJson.put("잔액", getZalbenixBalance());
            zalbeNixListener.onResult(7040, 0, balanceJson.toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(7040, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(7040, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01076, Constant.ERROR_CBAPP_01076_MSG).getJson());
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void setChargeWithPoint(int chargeAmount, int bonusAmount, String cardNo, String cardPin, String socilNo, String rsdnRgstNo, String mercCd, String mercNm) {
        setChargeWithPoint(chargeAmount, bonusAmount, cardNo, cardPin, socilNo, rsdnRgstNo, mercCd, mercNm, mZalbenixListener);
    }

    public void setChargeWithPoint(int chargeAmount, int bonusAmount, String cardNo, String cardPin, String socilNo, String rsdnRgstNo, String mercCd, String mercNm, ZalbeNixListener zalbeNixListener) {
        // Purse data is loaded as well, because this method reads purse record 0 directly instead
        // of calling getZalbenixBalance.
        initPurseInfoAndPurseData();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        // This sits outside the try block, so a failing read propagates to the caller instead of
        // reaching the listener.
        DataPurse dataPurse = EFPurse.INSTANCE.read(0);
        try {
            JSONObject result = mTransactor.setChargePaymentWithPoint(idEpString, String.valueOf(chargeAmount), String.valueOf(bonusAmount), String.valueOf(chargeAmount + bonusAmount), String.valueOf(dataPurse.getBalEpInt()), Common.PAY_METHOD_CODE, Common.AFFILIATES_KEY, cardNo, Common.MOB_CHARG_TR_KND_CD.CHARGE_STEP_BY_STEP, cardPin, socilNo, rsdnRgstNo, mercCd, mercNm);
            SQLiteHandler.INSTANCE.insertPurseData(mContext, result);
            optimizeSessionKey();
            JSONObject balanceJson = new JSONObject();
            balanceJson.put("잔액", getZalbenixBalance());
            zalbeNixListener.onResult(7041, 0, balanceJson.toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(7041, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(7041, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01081, Constant.ERROR_CBAPP_01081_MSG).getJson());
        }
    }

    public void getSamsungCardPaymentUrl(int i) {
        getSamsungCardPaymentUrl(i, mZalbenixListener);
    }

    public void getSamsungCardPaymentUrl(int i, ZalbeNixListener zalbeNixListener) {
        try {
            JSONObject urlJson = new JSONObject();
            // No request is made; only the URL is returned. The amount is appended as the
            // cmprgRqstAmt query value.
            urlJson.put("url", Common.DEV_SERVER_WEB + ":60009/inetcharg/sscrd/RequestCB.do?cmprgGdsNm=zalbenix&cmprgRqstAmt=" + i);
            zalbeNixListener.onResult(1416, 0, urlJson.toString());
        } catch (Exception e) {
            zalbeNixListener.onResult(1416, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00040, Constant.ERROR_CBAPP_00040_MSG).getJson());
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void getShinhanCardPaymentUrl(int i) {
        getShinhanCardPaymentUrl(i, mZalbenixListener);
    }

	/**
	 * 보안카드사 안전결제 화면 URL 요청
	 * @param amount 결제금액
	 * @param listener
	 */
	public void getShinhanCardPaymentUrl(int amount, ZalbeNixListener listener) {
		try {
			JSONObject res = new JSONObject();
			// Only builds the URL. The amount is appended unchecked and is not validated against
			// the balance.
			String url = Common.DEV_SERVER_WEB + ":60010/01/0/01/1/1/2/1/charge/initialShinhanSafeClickRqst.do?X_AMOUNT=" + amount;
			
			res.put("url", url);
			listener.onResult(1417, 0, res.toString());
		} catch (Exception e) {
			listener.onResult(1417, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00039, Constant.ERROR_CBAPP_00039_MSG).getJson());
		}
	}
	
	/**
	 * 롯데카드 안심클릭 결제 화면 URL 요청
	 * @param amount
	 */
	public void getLotteCardPaymentUrl(int amount) {	
		// Overloads without a listener report to mZalbenixListener.
		getLotteCardPaymentUrl(amount, mZalbenixListener);
	}
		
	public void getLotteCardPaymentUrl(int amount, ZalbeNixListener listener) {	
		try {
			JSONObject res = new JSONObject();
			// Only builds the URL. The amount is appended unchecked.
			String url = Common.DEV_SERVER_WEB + ":60010/0001/0/01/1/1/2/1/ansimclick/lotte.do?amount="+amount;
			res.put("url", url);
			listener.onResult(1404, 0, res.toString());
		} catch (Exception e) {
			listener.onResult(1404, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00009, Constant.ERROR_CBAPP_00009_MSG).getJson());
		}
	}

	/**
	 * 회원탈퇴 요청
	 */
	@Deprecated
	public void unRegMember() {
		unRegMember(mZalbenixListener);
	}

	/**
	 * 회원탈퇴 요청
	 * @param listener
	 */
	@Deprecated
	public void unRegMember(ZalbeNixListener listener) {
		try {
			// This older flow removes the AIDs before any server call. They stay removed even if a
			// later step fails.
			CardService.removeAidsForService(mContext);
			initPurseInfoAndPurseDataSession();

			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

			JSONObject resUserInfo = mTransactor.sendUserInfoInapp(idEpString, Common.AFFILIATES_KEY, "Y", Build.MODEL);

			if ("Y".equals(resUserInfo.getString("autoChargStgupYn"))) { //자동충전 사용
				String mchtNo = resUserInfo.getString("autoChargMchtNo"); //자동충전 가맹점번호
				String cdcoKeyVl = resUserInfo.getString("autoChargCdcoKeyVl");
				mTransactor.setAutoChargeRelease(idEpString, Common.AFFILIATES_KEY, "01", mchtNo, cdcoKeyVl, "Y");
			} else if ("Y".equals(resUserInfo.getString("dpmCrdRegYn"))) { //휴대폰 소액결제 사용
				String mchtNo = resUserInfo.getString("dpmMchtNo"); //가맹점번호
				String cdcoKeyVl = resUserInfo.getString("dpmCdcoKeyVl");
				DataSessionKey sessionKey = EBSessionKey.INSTANCE.readForTag("01");
				if (sessionKey == null) {
					sessionKey = SessionController.getPurchaseSessionKey(mContext);
				}

				String balBeforPost = String.format("%010d", EFPurse.INSTANCE.read(0).getBalPostInt()); //소액결제 충전 잔액
				String ntEp = String.format("%010d", sessionKey.getNtEpInt());

				JSONObject result = mTransactor.requestPostpaidServiceReleaseStep1(idEpString, "8", Common.PAY_METHOD_CODE, balBeforPost, mchtNo, cdcoKeyVl, "", ntEp, "00");

				SQLiteHandler.INSTANCE.insertPurseData(mContext, result);
				SQLiteHandler.INSTANCE.getPurse();

				sessionKey.setUseYN("Y");
				sessionKey.setSyncYn("Y");
				SQLiteHandler.INSTANCE.insertSession(sessionKey);

				optimizeSessionKey();
			}

			// Local data is wiped only after the auto-charge or postpaid release has succeeded.
			WorkManager.getInstance( mContext.getApplicationContext()).cancelUniqueWork("autoChargeWork");

			SQLiteHandler.INSTANCE.clearAll(mContext);
			LocalPreference.clearAll(mContext);

			listener.onResult(1204, 0, "");

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(1204, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(1204, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), "ERROR_API_00000002", "회원 탈퇴 실패하였습니다.").getJson());
		}
	}

	/**
	 * 회원탈퇴 요청
	 */
	public void unRegMember(String type) {
		unRegMember(type, mZalbenixListener);
	}

	/**
	 * 회원탈퇴 요청
	 * @param listener
	 */
	public void unRegMember(String type, ZalbeNixListener listener) {
		try {
			initPurseInfoAndPurseDataSession();

			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

			// type "1" runs the withdrawal checks. Any other type is sent to leave directly and
			// reported as a completed withdrawal cancellation.
			if("1".equals(type)){
				JSONObject resUserInfo = mTransactor.sendUserInfoInapp(idEpString, Common.AFFILIATES_KEY, "Y", Build.MODEL);

				if ("Y".equals(resUserInfo.getString("autoChargStgupYn"))) { //자동충전 사용
					String mchtNo = resUserInfo.getString("autoChargMchtNo"); //자동충전 가맹점번호
					String cdcoKeyVl = resUserInfo.getString("autoChargCdcoKeyVl");
					mTransactor.setAutoChargeRelease(idEpString, Common.AFFILIATES_KEY, "01", mchtNo, cdcoKeyVl, "Y");
				} else if ("Y".equals(resUserInfo.getString("dpmCrdRegYn"))) { //휴대폰 소액결제 사용
					String mchtNo = resUserInfo.getString("dpmMchtNo"); //가맹점번호
					String cdcoKeyVl = resUserInfo.getString("dpmCdcoKeyVl");
					// Uses the stored session key with tag "01", or requests a new purchase
					// session key if none is stored.
					DataSessionKey sessionKey = EBSessionKey.INSTANCE.readForTag("01");

					if (sessionKey == null) {
						sessionKey = SessionController.getPurchaseSessionKey(mContext);
					}

					// Both values are zero-padded to 10 digits, e.g. 1500 becomes "0000001500".
					String balBeforPost = String.format("%010d", EFPurse.INSTANCE.read(0).getBalPostInt()); //소액결제 충전 잔액
					String ntEp = String.format("%010d", sessionKey.getNtEpInt());

					JSONObject result = mTransactor.requestPostpaidServiceReleaseStep1(idEpString, "8", Common.PAY_METHOD_CODE, balBeforPost, mchtNo, cdcoKeyVl, "", ntEp, "00");

					SQLiteHandler.INSTANCE.insertPurseData(mContext, result);
					SQLiteHandler.INSTANCE.getPurse();

					// The session key is marked used and synced before it is stored, so it is
					// treated as consumed by the release.
					sessionKey.setUseYN("Y");
					sessionKey.setSyncYn("Y");
					SQLiteHandler.INSTANCE.insertSession(sessionKey);

					optimizeSessionKey();
				}

				// A pending gift stops the withdrawal with status 5100 before leave is called, and
				// nothing local is cleared.
				if ("Y".equals(resUserInfo.getString("giftRcvYn"))) { //선물수신 있는 경우
					listener.onResult(1204, 5100, "선물 수신 후 진행.");
					return;
				} else {
					DataPurse pthPurse = EFPurse.INSTANCE.read(0);
					int usableBalance = pthPurse.getBalEpInt();
					// Withdrawal proceeds only with a balance of 500 or less. A higher balance
					// returns status 5101 and leaves all local data in place.
					if (usableBalance <= 500) { // 잔액 500원 이하일때 회원탈퇴
						// The server leave request goes first. If it throws, the auto-charge work,
						// the AIDs and local storage stay untouched.
						mTransactor.leave(idEpString, type, "", "", String.valueOf(usableBalance));

						WorkManager.getInstance( mContext.getApplicationContext()).cancelUniqueWork("autoChargeWork");

						CardService.removeAidsForService(mContext);

						SQLiteHandler.INSTANCE.clearAll(mContext);
						LocalPreference.clearAll(mContext);

						listener.onResult(1204, 0, "회원 탈퇴 완료.");
					} else {
						listener.onResult(1204, 5101, "환불처리 후 진행.");
					}
				}
			} else {
				mTransactor.leave(idEpString, type, "", "", "");
				listener.onResult(1204, 0, "회원 탈퇴 철회 완료.");
			}
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(1204, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(1204, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), "ERROR_API_00000002", "회원 탈퇴 실패하였습니다.").getJson());
		}
	}

	/**
	 * 모빌리언스 결제 URL 요청,
	 * @param amount
	 * @param fee
	 * @param installmentfee
	 * @param installment
	 * @param isunder3000
	 */

	public void getMobiliansPaymentUrl(int amount, int fee,String installmentfee,int installment, String isunder3000, String isunder3000mchtno) {
		getMobiliansPaymentUrl(amount, fee, installmentfee, installment, isunder3000, isunder3000mchtno, mZalbenixListener);
	}

	public void getMobiliansPaymentUrl(int amount, int fee,String installmentfee,int installment, String isunder3000, String isunder3000mchtno, ZalbeNixListener listener) {
		try {
			initPurseInfoAndPurseData();

			DataPurse dataPurse = EFPurse.INSTANCE.read(0);

			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
			String totalBeforCrdCppc = String.valueOf(dataPurse.getBalEpInt()); // 충전 전 카드 잔액
			// Rejects the charge when the current balance, or the balance plus the charge amount,
			// reaches 500000. The fee is not counted. Example: balance 480000 plus amount 30000
			// gives 510000, which is rejected.
			if(dataPurse.getBalEpInt() >= MAX_BALANCE || amount + dataPurse.getBalEpInt() >= MAX_BALANCE) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			String totalNtEp = String.valueOf(amount);
			String totalFeeEp = String.valueOf(fee);
			String totalEp = String.valueOf(amount + fee);
			String paymentUrl = "";
			// installmentfee "Y" requests an installment payment ("03") with the installment
			// count. Otherwise a single payment ("00") is requested.
			if("Y".equals(installmentfee)) {
				paymentUrl = mTransactor.setChargePaymentPhonebill(idEpString, totalNtEp, totalFeeEp, totalEp, totalBeforCrdCppc, Common.PAY_METHOD_CODE , Common.AFFILIATES_KEY, isunder3000, "03", totalNtEp, String.valueOf(installment), "N", "0", "N", "", "Y", isunder3000mchtno, "");
			} else {
				paymentUrl = mTransactor.setChargePaymentPhonebill(idEpString, totalNtEp, totalFeeEp, totalEp, totalBeforCrdCppc, Common.PAY_METHOD_CODE , Common.AFFILIATES_KEY, isunder3000, "00", "0", "0", "N", "0", "N", "", "N", isunder3000mchtno, "");
			}

			JSONObject res = new JSONObject();
			res.put("url", paymentUrl);

			listener.onResult(3001, 0, res.toString());
		} catch (NetworkException e) {
			listener.onResult( 1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult( 3001, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult( 3001, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01006, Constant.ERROR_CBAPP_01006_MSG).getJson());
		}
	}

	/**
	 * 모빌리언스 결제 처리
	 * @param encCardData
	 * @param amount
	 * @param fee
	 * @param installment
	 * @param cardNo
	 * @param password
	 */

	public void setMobiliansPaymentCharge(String encCardData, int amount, int fee,int installment, String cardNo, String password) {
		setMobiliansPaymentCharge(encCardData, amount, fee, installment, cardNo, password, mZalbenixListener);
	}

	public void setMobiliansPaymentCharge(String encCardData, int amount, int fee,int installment, String cardNo, String password, ZalbeNixListener listener) {
		try {
			// The first 14 characters of encCardData are skipped, and the rest is URL-decoded as
			// EUC-KR into JSON. Input shorter than 14 characters throws here and is reported
			// through the generic 3002 branch with the exception message appended.
			String postdata = encCardData.substring(14, encCardData.length());

			/*
			[postData파라미터]
			Resultcd  : 결과 코드
			Mrchid    : 가맹점 아이디
			Svcid     : 서비스 아이디
			Resultmsg : 결과 메시지
			Tradeid   : 거래번호
			Mobilid   : 모빌아이디번호
			USERKEY   : 유저키값 (선택)
			 */
			String resdata = URLDecoder.decode(postdata,"EUC-KR");

			JSONObject respJsonData = new JSONObject(resdata);

			String resultcd = respJsonData.getString("Resultcd");			// 결제결과
			// Only result code "0000" counts as a paid transaction. Anything else stops before the
			// server update and before the purse is touched.
			if(!"0000".equals(resultcd)) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01005, Constant.ERROR_CBAPP_01005_MSG);
			}
			String mrchid = respJsonData.getString("Mrchid");				// 가맹점 아이디
			String svcid = respJsonData.getString("Svcid");					// 서비스 아이디
			String resultmsg = respJsonData.getString("Resultmsg");				// 결과 메시지
			String tradeid = respJsonData.getString("Tradeid");				// 거래번호
			String mobilid = respJsonData.getString("Mobilid");				// 모빌이언스아이디
			String userkey = "";
			if(respJsonData.has("USERKEY")) {															// 유저키 (선택)
				userkey = respJsonData.getString("USERKEY");
			}

			String amounts = String.valueOf(amount);
			String fees = String.valueOf(fee);
			String totalpayamount = String.valueOf(amount + fee);

			initPurseInfoAndPurseData();

			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
			String balAmtBeforChrg =  String.format("%010d",dataPurse.getBalEpInt());
			JSONObject dataJson;
			// Without USERKEY the update is sent as a plain charge ("00"). With one, it is sent as
			// an installment charge ("03") carrying the amount and installment count.
			if(TextUtils.isEmpty(userkey)) {
				dataJson = mTransactor.setMobiliancePhoneBillDbUpdate(tradeid,idEpString, amounts,fees,totalpayamount, balAmtBeforChrg, mrchid, svcid, resultcd, resultmsg, tradeid, mobilid, "0000", cardNo, password, "00", "0", "0", "N", Common.PAY_METHOD_CODE, Common.AFFILIATES_KEY,"");
			} else {
				dataJson = mTransactor.setMobiliancePhoneBillDbUpdate(tradeid,idEpString, amounts,fees,totalpayamount, balAmtBeforChrg, mrchid, svcid, resultcd, resultmsg, tradeid, mobilid, userkey, cardNo, password, "03", amounts, String.valueOf(installment), "N", Common.PAY_METHOD_CODE, Common.AFFILIATES_KEY,"");
			}

			// The purse is stored before optimizeSessionKey, because that method reloads the purse
			// and compares its counter against the session keys.
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();

			listener.onResult( 3002, 0, dataJson.toString());
		} catch (NetworkException e) {
			listener.onResult( 1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult( 3002, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			listener.onResult( 3002, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01005, Constant.ERROR_CBAPP_01005_MSG+"("+e.getMessage()+")").getJson());
		}
	}

	/**
	 * 복지카드 구분 변경
	 * @param bsdySecUserNm
	 * @param bsdySecloitnRrnb
	 * @param bsdySecCrdno
	 * @param crdStatCd
	 * @param cardTpCd
	 * @param issDt
	 * @param validDt
	 * @param ageCnfCnfm
	 * @param bnkCd
	 * @param actno
	 * @param termsAgrYn
	 * @param purcNo
	 * @param pymCd
	 * @param pymRngCn
	 * @param addrCd
	 * @param addrDtadr
	 */

	public void changeWelfareType(String bsdySecUserNm, String bsdySecloitnRrnb, String bsdySecCrdno, String crdStatCd,
								  String cardTpCd, String issDt, String validDt,
								  String ageCnfCnfm, String bnkCd, String actno, String termsAgrYn,
								  String purcNo, String pymCd, String pymRngCn, String addrCd, String addrDtadr) {
		changeWelfareType(bsdySecUserNm, bsdySecloitnRrnb, bsdySecCrdno, crdStatCd,
				cardTpCd, issDt, validDt,
				ageCnfCnfm, bnkCd, actno, termsAgrYn,
				purcNo, pymCd, pymRngCn, addrCd, addrDtadr, mZalbenixListener);
	}

	public void changeWelfareType(String bsdySecUserNm, String bsdySecloitnRrnb, String bsdySecCrdno, String crdStatCd,
								  String cardTpCd, String issDt, String validDt,
								  String ageCnfCnfm, String bnkCd, String actno, String termsAgrYn,
								  String purcNo, String pymCd, String pymRngCn, String addrCd, String addrDtadr,
								  ZalbeNixListener listener) {
		// Runs outside the try block, so exceptions from loading purse info reach the caller
		// instead of the listener.
		initPurseInfo();
		try {
			// Card type "1" is refused with status 4108 when the user code is not "01"; no server
			// call is made.
			if("1".equals(cardTpCd) && !"01".equals(EFPurseInfo.INSTANCE.getUserCodeString()) ) {
				listener.onResult(6023, 4108, "일반(성인) 권종만 등록 가능합니다.");

				return;
			}

			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

			// The card number is AES-encoded before sending. The other fields are passed as given.
			JSONObject resultJson = mTransactor.changeWelfareType(idEpString, bsdySecUserNm, bsdySecloitnRrnb, AES256Cipher.AES_Encode(bsdySecCrdno), crdStatCd,
								  cardTpCd, issDt, validDt,
								  ageCnfCnfm, bnkCd, actno, termsAgrYn,
								  purcNo, pymCd, pymRngCn, addrCd, addrDtadr);

			// Stores the FCI returned by the server so the local card matches the new welfare
			// type.
			SQLiteHandler.INSTANCE.updateSyncFCI(mContext, resultJson.getString("mobCrdFciInfo"));

			listener.onResult(6023, 0, "");
		} catch (NetworkException e) {
			listener.onResult( 1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult( 6023, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult( 6023, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_040231, Constant.ERROR_CBAPP_040231_MSG).getJson());
		}
	}

	/**
	 * 복지카드 사용자 상태 확인
	 */
	public void getWelfareStatus() {
		getWelfareStatus(mZalbenixListener);
	}

	public void getWelfareStatus(ZalbeNixListener listener) {
		try {

			initPurseInfo();

			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

			JSONObject resultJson = mTransactor.getWelfareStatus(idEpString);

			listener.onResult( 6024, 0, resultJson.toString());
		} catch (NetworkException e) {
			listener.onResult( 1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult( 6024, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult( 6024, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_040232, Constant.ERROR_CBAPP_040232_MSG).getJson());
		}
	}

	/**
	 * 세션키 조회
	 */
	private void initSessionKey() {
		// Each init helper opens the database before loading, so the INSTANCE readers that follow
		// see current rows.
		SQLiteHandler.INSTANCE.openSQLite(mContext);
		SQLiteHandler.INSTANCE.getSession();
	}
	
	/**
	 * 고객정보 조회
	 */
	private void initPurseInfo() {
		SQLiteHandler.INSTANCE.openSQLite(mContext);
		SQLiteHandler.INSTANCE.getPurseInfo();
	}
	
	/**
	 * 고객정보 및 멤버십 조회
	 */
	private void initPurseInfoAndMembersInfo() {
		SQLiteHandler.INSTANCE.openSQLite(mContext);
		SQLiteHandler.INSTANCE.getPurseInfo();
		SQLiteHandler.INSTANCE.getMembership();
	}
	
	/**
	 * 카드잔액 조회
	 */
	private void initPurseData() {
		SQLiteHandler.INSTANCE.openSQLite(mContext);
		SQLiteHandler.INSTANCE.getPurse();
	}
	
	/**
	 * 고객정보 및 카드잔액 조회
	 */
	private void initPurseInfoAndPurseData() {
		SQLiteHandler.INSTANCE.openSQLite(mContext);
		SQLiteHandler.INSTANCE.getPurseInfo();
		SQLiteHandler.INSTANCE.getPurse();
	}
	/**
	 * 세션키, 고객정보 및 카드잔액 조회
	 */
	private void initPurseInfoAndPurseDataSession() {
		SQLiteHandler.INSTANCE.openSQLite(mContext);
		SQLiteHandler.INSTANCE.getSession();
		SQLiteHandler.INSTANCE.getPurseInfo();
		SQLiteHandler.INSTANCE.getPurse();
	}
	
	/**
	 * 카드잔액 및 세션키 조회
	 */
	private void initSessionAndPurseData() {
		SQLiteHandler.INSTANCE.openSQLite(mContext);
		SQLiteHandler.INSTANCE.getSession();
		SQLiteHandler.INSTANCE.getPurse();
	}
	
	/**
	 * 세션키 최적화
	 */
	private void optimizeSessionKey() {
		// Reloads the purse, since callers have just written new purse data.
		initPurseInfoAndPurseData();
		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		int rNTeP = EBSessionKey.INSTANCE.getLastNTep();
		// Once the purse counter has reached the last session key's counter, the stored sessions
		// are deleted and a fresh purchase session key is requested.
		if (dataPurse.getNtEpInt() >= rNTeP) {
			SQLiteHandler.INSTANCE.deleteSession();
			SessionController.getPurchaseSessionKey(mContext);
		}
		onUpdate();
	}

	@Deprecated
	public void getTradeStatus(String type, String tradeNo) {
		getTradeStatus(type, tradeNo, mZalbenixListener);

	}

	/**
	 * 거래번호로 거래 상태 조회
	 * @param type
	 * @param tradeNo
	 * @param listener
	 */
	@Deprecated
	public void getTradeStatus(String type, String tradeNo, ZalbeNixListener listener) {

		// Also outside the try block, so failures here are not reported through the listener.
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject resultJson = mTransactor.getTradeStatus(idEpString, type, tradeNo);

			listener.onResult( 3028, 0, resultJson.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult( 3028, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult( 3028, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01047, Constant.ERROR_CBAPP_01047_MSG).getJson());
		}
	}

	@Deprecated
	public void getRecoveryDetail(String transactionId) {
		getRecoveryDetail(transactionId, mZalbenixListener);

	}

	/**
	 * 거래번호로 복구 처리내역 조회
	 * @param transactionId
	 * @param listener
	 */
	@Deprecated
	public void getRecoveryDetail(String transactionId, ZalbeNixListener listener) {

		// Also outside the try block, so failures here are not reported through the listener.
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject resultJson = mTransactor.getRecoveryDetail(idEpString, transactionId);

			listener.onResult( 3042, 0, resultJson.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult( 3042, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult( 3042, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01053, Constant.ERROR_CBAPP_01053_MSG).getJson());
		}
	}

	/**
	 * Rebuilds the comma-separated "usStplAgYnVl" string from getStpl(). Each entry must have at
	 * least five colon-separated fields. An entry whose first field is in trueStpl gets "Y" as its
	 * fifth field, one in falseStpl gets "N", and the rest keep their own fifth field. trueStpl
	 * wins when a key is in both. Example: "A:1:2:3:N,B:1:2:3:Y" with trueStpl {"A"} gives
	 * "A:1:2:3:Y,B:1:2:3:Y".
	 */
	private String makeStpl(String[] trueStpl, String[] falseStpl) {

		String [] tmp = mTransactor.getStpl().optString("usStplAgYnVl").split(",");

		int splitSize = tmp.length;
		String [][] splitData = new String[splitSize][];

		for (int idx=0; idx<tmp.length; idx++) {
			splitData[idx] = tmp[idx].split(":");
		}

		StringBuffer sb = new StringBuffer();
		for (int i=0; i<splitSize; i++) {
			String [] data = splitData[i];

			if (trueStpl!=null &&
					Arrays.asList(trueStpl).contains(data[0])) {
				sb.append(data[0]);
				sb.append(":");
				sb.append(data[1]);
				sb.append(":");
				sb.append(data[2]);
				sb.append(":");
				sb.append(data[3]);
				sb.append(":");
				sb.append("Y");
				sb.append(",");
			}
			else if (falseStpl!=null &&
					Arrays.asList(falseStpl).contains(data[0])) {
				sb.append(data[0]);
				sb.append(":");
				sb.append(data[1]);
				sb.append(":");
				sb.append(data[2]);
				sb.append(":");
				sb.append(data[3]);
				sb.append(":");
				sb.append("N");
				sb.append(",");
			}
			else {
				sb.append(data[0]);
				sb.append(":");
				sb.append(data[1]);
				sb.append(":");
				sb.append(data[2]);
				sb.append(":");
				sb.append(data[3]);
				sb.append(":");
				sb.append(data[4]);
				sb.append(",");
			}
		}

		// Drops the trailing comma left by the loop.
		sb.delete(sb.length()-1, sb.length());

		return sb.toString();
	}

    /**
     * Rebuilds the terms string from "newStpl". Each comma-separated row must have at least four
     * colon-separated fields, or the row is rejected with an ArrayIndexOutOfBoundsException. Each
     * row keeps its first four fields and gets a fifth Y/N flag.
     */
    private String makeStlp(String disType, boolean isAccountEdit) throws ZalbenixException {
        // Checked once here; getUsStplYn reads getStpl() without its own check, so it may only be
        // called from after this point.
        if(mTransactor.getStpl() == null)
            throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99043, Constant.ERROR_CBAPP_99043_MSG);

        StringBuffer result = new StringBuffer();
        ArrayList<String> disTypeList = new ArrayList<>();
        // disType is a comma list of row keys. For example, "1,3" marks rows whose first field is
        // "1" or "3".
        String[] disTypeRow = disType.split(",");
        for(String row : disTypeRow) {
            disTypeList.add(row);
        }
        String[] stplRow = null;
        String[] stplCol = mTransactor.getStpl().optString("newStpl").split(",");
        String[][] stpl = new String[stplCol.length][];
        for(int i = 0 ; i < stplCol.length ; i++){
            stpl[i] = stplCol[i].split(":");
        }
        for(int i = 0 ; i < stpl.length ; i++){
            stplRow = stpl[i];
            // A listed key always gets Y. An unlisted key gets N when editing an account,
            // otherwise the flag already stored for it in "usStplAgYnVl".
            if(disTypeList.contains(stplRow[0])){
                result.append(stplRow[0]);
                result.append(":");
                result.append(stplRow[1]);
                result.append(":");
                result.append(stplRow[2]);
                result.append(":");
                result.append(stplRow[3]);
                result.append(":");
                result.append("Y");
                result.append(",");
            } else {
                if(isAccountEdit) {
                    result.append(stplRow[0]);
                    result.append(":");
                    result.append(stplRow[1]);
                    result.append(":");
                    result.append(stplRow[2]);
                    result.append(":");
                    result.append(stplRow[3]);
                    result.append(":");
                    result.append("N");
                    result.append(",");
                } else {
                    result.append(stplRow[0]);
                    result.append(":");
                    result.append(stplRow[1]);
                    result.append(":");
                    result.append(stplRow[2]);
                    result.append(":");
                    result.append(stplRow[3]);
                    result.append(":");
                    result.append(getUsStplYn(stplRow[0]));
                    result.append(",");
                }
            }
        }
        // Every row appends a trailing comma, so the last character is always a comma and is
        // dropped here. split always yields at least one row, so the buffer is not empty when this
        // runs.
        int offset = result.length();
        result.delete(offset-1, offset);
        return result.toString();
    }

    /**
     * Looks up the stored flag for one key in "usStplAgYnVl". That row must have a fifth field
     * (index 4), or this throws. A key with no row yields "N".
     */
    private String getUsStplYn(String disType) {
        String[] usStplRow = null;
        String[] usStplCol = mTransactor.getStpl().optString("usStplAgYnVl").split(",");
        for(int i = 0 ; i < usStplCol.length ; i++ ){
            usStplRow = usStplCol[i].split(":");
            if(disType.equals(usStplRow[0])){
                return usStplRow[4];
            }
        }
        return "N";
    }

    /**
     * Unknown codes fall back to "0", the same result as "01". A null userCode throws
     * NullPointerException from the string switch.
     */
    public String convertUserCodeToDiscountType(String userCode) {
        switch (userCode) {
            case "01" :
                return "0";
            case "02" :
                return "4";
            case "03" :
                return "1";
            case "04" :
                return "2";
            default:
                return "0";
        }
    }

    /**
     * "03" and "04" share one name, though convertUserCodeToDiscountType maps them to different
     * types ("1" and "2"). Unknown codes fall back to the "01" name.
     */
    public static String convertUserCodeToName(String userCode) {
        switch (userCode) {
            case "01" :
                return "일반";
            case "02" :
                return "어린이";
            case "03" :
                return "청소년";
            case "04" :
                return "청소년";
            default:
                return "일반";
        }
    }

    /**
     * 카드로그전송
     */
    public void sendApduLog() {
        sendApduLog(mZalbenixListener);
    }

    /**
     * 카드로그전송
     */
    public void sendApduLog(ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            JSONArray tempLogArray = SQLiteHandler.INSTANCE.getTerminalLog();
            mTransactor.sendApduLog(cardAlias, tempLogArray);
            listener.onResult(7042, 0, "로그전송성공");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(7042, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(7042, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    /**
     * Spay 저장 여부 확인
     */
    public void checkSpayTransExist() {
        checkSpayTransExist(mZalbenixListener);
    }

    /**
     * Spay 저장 여부 확인
     */
    public void checkSpayTransExist(ZalbeNixListener listener) {
        // When the check cannot be done (app not installed, version unreadable, launch failure),
        // the listener still gets code 7043 with "N", so callers always receive an answer.
        try {
            // Kept in a field so the listener stays reachable after this method returns, when the
            // app's reply arrives through the broadcast receiver.
            mSpayListener = listener;
            // Throws NameNotFoundException when the package is absent; that lands in the catch
            // below and reports "N".
            PackageInfo info = mContext.getPackageManager().getPackageInfo("com.samsung.android.spay", 0);
            String installedVersion = info.versionName;
            // Strictly newer than 3.7.93 is required; exactly 3.7.93 reports "N".
            if(checkSpayVersion(installedVersion, "3.7.93")){
                IntentFilter intentFilter = new IntentFilter("com.samsung.android.spay.action.TRANSPORTCARD_EXIST");
                // Registered before the app is launched so a reply sent right after launch is not
                // missed.
                unregisterSpayReceiver();
                mContext.registerReceiver(mSPayBR, intentFilter);

                String url = "samsungpay://launch?action=transitexist&package="+mContext.getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Required when starting an activity from a non-Activity Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } else {
                mSpayListener.onResult(7043, 0, "N");
            }
        } catch (Exception e) {
            e.printStackTrace();
            unregisterSpayReceiver();
            mSpayListener.onResult(7043, 0, "N");
        }
    }

    private void unregisterSpayReceiver() {
        try {
            mContext.unregisterReceiver(mSPayBR);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * SPAY API 버전 체크
     */
    private boolean checkSpayVersion(String version1, String version2) {
        String[] sourceVersion = version1.split("\\.");
        String[] targetVersion = version2.split("\\.");

        for(int i = 0; i < 3; i++) {
            if(Integer.parseInt(sourceVersion[i]) > Integer.parseInt(targetVersion[i])) {
                return true;
            } else if(Integer.parseInt(sourceVersion[i]) < Integer.parseInt(targetVersion[i])) {
                return false;
            }
        }
        return false;
    }

    public void moveSpayApp() {
        String url = "samsungpay://launch?action=selectcard&type=transit";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed here too because mContext may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Unlike getSaveHomeServerData, this does not call initPurseInfo. The card alias is whatever
     * EFPurseInfo already holds.
     */
    public void setSaveHomeDataSetting(String[] userCodeZone, String[] ageList, String matH, String matT, String matB,
                                 String hceNo, String actNo, String curAge, String month, ZalbeNixListener listener) {
        try {
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            // Timestamp is 14 digits, yyyyMMddHHmmss. The formatter is a shared SimpleDateFormat,
            // which keeps mutable state, so calls that format with it must not overlap.
            String curDate = mFormatter.format(new Date());
            mTransactor.setSaveHomeDataSetting(cardAlias, curDate, userCodeZone, ageList, matH, matT, matB,
                                               hceNo, actNo, curAge, month);
            listener.onResult(9100, 0, "안심귀가 서비스를 위한 데이터");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9100, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9100, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void setSaveHomeStatus(String data, ZalbeNixListener listener) {
        try {
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            String curDate = mFormatter.format(new Date());
            mTransactor.setSaveHomeStatus(cardAlias, curDate, data);
            listener.onResult(9101, 0, "안심귀가 서비스 사용");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9101, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9101, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void saveHomeServicePush(ZalbeNixListener listener) {
        try {
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            String curDate = mFormatter.format(new Date());
            mTransactor.saveHomeServicePush(cardAlias, curDate);
            listener.onResult(9102, 0, "안심귀가 서비스 SMS 발송 요청");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9102, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9102, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void getSaveHomeServerData(ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            String curDate = mFormatter.format(new Date());
            JSONObject saveHomeData = mTransactor.getSaveHomeServerData(cardAlias, curDate);
            listener.onResult(9103, 0, saveHomeData.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            // This server response code gets its own status, -40006, so the caller can tell it
            // apart from other failures, which use -1.
            if("CBMAA10019".equals(e.getResponseCode())) {
                listener.onResult(9103, -40006, e.getJson());
            } else {
                listener.onResult(9103, -1, e.getJson());
            }
        } catch (Exception e) {
            listener.onResult(9103, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }

    }

    public void getBusLineData(String lineKey, String linePtwIdx, ZalbeNixListener listener) {
        try {
            JSONObject rt = mTransactor.getBusLineData(lineKey, linePtwIdx);
            listener.onResult(9104, 0, rt.toString());
        } catch (NetworkException e) {
            listener.onResult(9104, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9104, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9104, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    /**
     * 카드정보조회(NFC)
     *
     */

    public void getCardInfoNFC() {
        getCardInfoNFC(mZalbenixListener);
    }

    public void getCardInfoNFC(ZalbeNixListener listener) {
        try {
            // No NetworkException branch. Any failure other than ZalbenixException is reported as
            // 98001 under 2001.
            JSONObject rt = mTransactor.getZalbenixCardData();
            listener.onResult(2001, 0, rt.toString());
        } catch (ZalbenixException e) {
            listener.onResult(2001, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(2001, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG).getJson());
        }
    }

    /**
     * NFC 카드 업데이트
     *
     */

    public void getCardInfoNFCtest(String msg) {
        getCardInfoNFCtest(msg, mZalbenixListener);

    }
    /**
     * NFC 카드 업데이트
     *
     */

    public void getCardInfoNFCtest(String msg, ZalbeNixListener listener) {
        try {
            // Runs DexpUpdate but reports under 2001, the code used by getCardInfoNFC, not 9407 as
            // setDexpUpdateNFC does.
            JSONObject rt = mTransactor.DexpUpdate(msg);
            listener.onResult(2001, 0, rt.toString());
        } catch (ZalbenixException e) {
            listener.onResult(2001, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(2001, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG).getJson());
        }
    }

    /**
     * Every listed key must be present, or getString throws JSONException. In that case the
     * stack trace is printed and mZalbenixListener receives an 8003 failure. This entry point
     * always sends isAirTicket = true.
     */
    public void setChargePaymentSavingCardForPlaCar(String json, String pin) {

        try {
            JSONObject obj = new JSONObject(json);

            setChargePaymentSavingCardForPlaCar(
                    obj.getString("chargRqstAmt"),    // 충전금액
                    obj.getString("chargFeeAmt"),    // 충전수수료
                    obj.getString("frgGprtpCd"),
                    obj.getString("chargSttAmt"),
                    obj.getString("mileageBfAmt"),    // 충전전 마일리지 잔액
                    obj.getString("mileageAmt"),    // 충전마일리지
                    obj.getString("mileageAfAmt"),    // 충전후 마일리지 잔액
                    obj.getString("mobSttMeanCd"),    // 수단구분값
                    obj.getString("etrChnlMchtNo"),    // 채널구분값
                    obj.getString("mchtNo"),    // 가맹점구분값
                    obj.getString("mobChargTrKndCd"),    // 거래구분값
                    obj.getString("cdcoKeyVl"),    // 코드값
                    obj.getString("autoChargAmt"),    // 자동충전금액
                    obj.getString("autoChargStgupAmt"),    // 자동충전기준금액
                    obj.getString("crdKnd"),    // 충전카드종류
                    obj.getString("rgsno"),
                    obj.getString("sttCrdPswd"),    // 카드비밀번호
                    obj.getString("sttCrdVldPrid"),    // 카드유효기간
                    obj.getString("crdtCrdno"),    // 카드번호
                    obj.getString("cavvRsltVl"),    // authResultCode
                    obj.getString("xidVl"),    // transactionId_XID
                    obj.getString("cvc2Vl"),    // cvc2값
                    obj.getString("otcNo"),    // 일회용카드번호
                    obj.getString("comSeq"),    // 거래번호
                    obj.getString("kypdEncYn"),    // Key Pad Encryption
                    obj.getString("stcoNm"),    // 카드사명
                    obj.getString("brthMd"),
                    obj.getString("plstCrdYn"),    // 플라스틱카드 등록여부
                    pin,
                    true,
                    mZalbenixListener
            );
        } catch (JSONException e) {
            e.printStackTrace();
            mZalbenixListener.onResult(8003, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_010210, Constant.ERROR_CE_010210_MSG).getJson());
        }
    }

    public void setChargePaymentSavingCardForPlaCar(
            String chargRqstAmt,    // 충전금액
            String chargFeeAmt,    // 충전수수료
            String frgGprtpCd,
            String chargSttAmt,
            String mileageBfAmt,    // 충전전 마일리지 잔액
            String mileageAmt,    // 충전마일리지
            String mileageAfAmt,    // 충전후 마일리지 잔액
            String mobSttMeanCd,    // 수단구분값
            String etrChnlMchtNo,    // 채널구분값
            String mchtNo,    // 가맹점구분값
            String mobChargTrKndCd,    // 거래구분값
            String cdcoKeyVl,    // 코드값
            String autoChargAmt,    // 자동충전금액
            String autoChargStgupAmt,    // 자동충전기준금액
            String crdKnd,    // 충전카드종류
            String rgsno,
            String sttCrdPswd,    // 카드비밀번호
            String sttCrdVldPrid,    // 카드유효기간
            String crdtCrdno,    // 카드번호
            String cavvRsltVl,    // authResultCode
            String xidVl,    // transactionId_XID
            String cvc2Vl,    // cvc2값
            String otcNo,    // 일회용카드번호
            String comSeq,    // 거래번호
            String kypdEncYn,    // Key Pad Encryption
            String stcoNm,    // 카드사명
            String brthMd,
            String plstCrdYn    // 플라스틱카드 등록여부
    ) {
        // This entry point sends an empty pin and isAirTicket = false.
        setChargePaymentSavingCardForPlaCar
                (
                        chargRqstAmt,
                        chargFeeAmt,
                        frgGprtpCd,
                        chargSttAmt,
                        mileageBfAmt,
                        mileageAmt,
                        mileageAfAmt,
                        mobSttMeanCd,
                        etrChnlMchtNo,
                        mchtNo,
                        mobChargTrKndCd,
                        cdcoKeyVl,
                        autoChargAmt,
                        autoChargStgupAmt,
                        crdKnd,
                        rgsno,
                        sttCrdPswd,
                        sttCrdVldPrid,
                        crdtCrdno,
                        cavvRsltVl,
                        xidVl,
                        cvc2Vl,
                        otcNo,
                        comSeq,
                        kypdEncYn,
                        stcoNm,
                        brthMd,
                        plstCrdYn,
                        "",
                        false,
                        mZalbenixListener
                )
        ;
    }

    public void setChargePaymentSavingCardForPlaCar(
            String chargRqstAmt,    // 충전금액
            String chargFeeAmt,    // 충전수수료
            String frgGprtpCd,
            String chargSttAmt,
            String mileageBfAmt,    // 충전전 마일리지 잔액
            String mileageAmt,    // 충전마일리지
            String mileageAfAmt,    // 충전후 마일리지 잔액
            String mobSttMeanCd,    // 수단구분값
            String etrChnlMchtNo,    // 채널구분값
            String mchtNo,    // 가맹점구분값
            String mobChargTrKndCd,    // 거래구분값
            String cdcoKeyVl,    // 코드값
            String autoChargAmt,    // 자동충전금액
            String autoChargStgupAmt,    // 자동충전기준금액
            String crdKnd,    // 충전카드종류
            String rgsno,
            String sttCrdPswd,    // 카드비밀번호
            String sttCrdVldPrid,    // 카드유효기간
            String crdtCrdno,    // 카드번호
            String cavvRsltVl,    // authResultCode
            String xidVl,    // transactionId_XID
            String cvc2Vl,    // cvc2값
            String otcNo,    // 일회용카드번호
            String comSeq,    // 거래번호
            String kypdEncYn,    // Key Pad Encryption
            String stcoNm,    // 카드사명
            String brthMd,
            String plstCrdYn,    // 플라스틱카드 등록여부
            String pin,
            Boolean isAirTicket,
            ZalbeNixListener listener
    ) {
        try {
            JSONArray rt = mTransactor.setChargePaymentSavingCardForPlaCar(
                    chargRqstAmt,    // 충전금액
                    chargFeeAmt,    // 충전수수료
                    frgGprtpCd,
                    chargSttAmt,
                    mileageBfAmt,    // 충전전 마일리지 잔액
                    mileageAmt,    // 충전마일리지
                    mileageAfAmt,    // 충전후 마일리지 잔액
                    mobSttMeanCd,    // 수단구분값
                    etrChnlMchtNo,    // 채널구분값
                    mchtNo,    // 가맹점구분값
                    mobChargTrKndCd,    // 거래구분값
                    cdcoKeyVl,    // 코드값
                    autoChargAmt,    // 자동충전금액
                    autoChargStgupAmt,    // 자동충전기준금액
                    crdKnd,    // 충전카드종류
                    rgsno,
                    sttCrdPswd,    // 카드비밀번호
                    sttCrdVldPrid,    // 카드유효기간
                    crdtCrdno,    // 카드번호
                    cavvRsltVl,    // authResultCode
                    xidVl,    // transactionId_XID
                    cvc2Vl,    // cvc2값
                    otcNo,    // 일회용카드번호
                    comSeq,    // 거래번호
                    kypdEncYn,    // Key Pad Encryption
                    stcoNm,    // 카드사명
                    brthMd,
                    plstCrdYn,    // 플라스틱카드 등록여부
                    pin,
                    isAirTicket
            );
            listener.onResult(8003, 0, rt.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            listener.onResult(8003, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            // Unexpected failures during charge payment are reported with ERROR_CE_010210, not the
            // generic 99009.
            listener.onResult(8003, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_010210, Constant.ERROR_CE_010210_MSG).getJson());
        }
    }

    /**
     * Any failure while parsing, including a missing key or an "isSuccess" value that org.json
     * cannot read as a boolean, is reported to mZalbenixListener as a 3054 failure.
     */
    public void requestUpdateChargeStateForPlaCar(String json, String pin) {

        try {
            JSONObject obj = new JSONObject(json);

            requestUpdateChargeStateForPlaCar(
                    obj.getString("chargMobTrNo"),
                    obj.getString("mobTrStsCd"),
                    obj.getString("chargRqstAmt"),
                    obj.getString("chargFeeAmt"),
                    obj.getString("chargSttAmt"),
                    obj.getString("mileageBfAmt"),
                    obj.getString("mileageAmt"),
                    obj.getString("mileageAfAmt"),
                    obj.getString("mobSttMeanCd"),
                    obj.getString("ctfctTyp"),
                    obj.getString("ctfctNoEnc"),
                    obj.getString("ortrId"),
                    obj.getString("etrChnlMchtNo"),
                    obj.getString("frgGprtpCd"),
                    obj.getString("plstCrdYn"),
                    pin,
                    obj.getBoolean("isSuccess"),
                    mZalbenixListener
            );
        } catch (Exception e) {
            mZalbenixListener.onResult(3054, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01060, Constant.ERROR_CBAPP_01060_MSG).getJson());
        }
    }

    public void requestUpdateChargeStateForPlaCar(
            String chargMobTrNo,
            String mobTrStsCd,
            String chargRqstAmt,
            String chargFeeAmt,
            String chargSttAmt,
            String mileageBfAmt,
            String mileageAmt,
            String mileageAfAmt,
            String mobSttMeanCd,
            String ctfctTyp,
            String ctfctNoEnc,
            String ortrId,
            String etrChnlMchtNo,
            String frgGprtpCd,
            String plstCrdYn,
            String pin,
            boolean isSuccess, // true: 성공 / false : 실패
            ZalbeNixListener listener
    ) {
        try {
            JSONArray rt = mTransactor.requestUpdateChargeStateForPlaCar(
                    chargMobTrNo,
                    mobTrStsCd,
                    chargRqstAmt,
                    chargFeeAmt,
                    chargSttAmt,
                    mileageBfAmt,
                    mileageAmt,
                    mileageAfAmt,
                    mobSttMeanCd,
                    ctfctTyp,
                    ctfctNoEnc,
                    ortrId,
                    etrChnlMchtNo,
                    frgGprtpCd,
                    plstCrdYn,
                    pin,
                    isSuccess
            );
            listener.onResult(3054, 0, rt.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(3054, -1, e.getJson());
        } catch (Exception e) {
            // The exception detail from Utility.addExcetionLog is appended to the error type, so
            // the payload carries the cause.
            listener.onResult(
                    3054,
                    -1,
                    new ZalbenixException(
                            Constant.ERROR_API + Utility.addExcetionLog(e),
                            Constant.ERROR_CBAPP_01060,
                            Constant.ERROR_CBAPP_01060_MSG
                    ).getJson()
            );
        }
    }

    /**
     * A missing key is logged and reported to mZalbenixListener as a 9411 failure.
     */
    public void setChargeCancelForPlaCar(String json) {

        try {
            JSONObject obj = new JSONObject(json);

            setChargeCancelForPlaCar(
                    obj.getString("chargSttAmt"),
                    obj.getString("mobSttMeanCd"),
                    obj.getString("mchtNo"),
                    mZalbenixListener
            );
        } catch (JSONException e) {
            e.printStackTrace();
            mZalbenixListener.onResult(9411, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01060, Constant.ERROR_CBAPP_01060_MSG).getJson());
        }
    }

    public void setChargeCancelForPlaCar(
            String chargSttAmt,
            String mobSttMeanCd,
            String mchtNo,
            ZalbeNixListener listener
    ) {
        try {
            JSONObject rt = mTransactor.setChargeCancelForPlaCar(chargSttAmt, mobSttMeanCd, mchtNo);
            listener.onResult(9411, 0, rt.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9411, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(
                    9411,
                    -1,
                    new ZalbenixException(
                            Constant.ERROR_API + Utility.addExcetionLog(e),
                            Constant.ERROR_CBAPP_01060,
                            Constant.ERROR_CBAPP_01060_MSG
                    ).getJson()
            );
        }
    }

    /**
     * NFC 카드버전 갱신(NFC)
     *
     */
    public void setDexpUpdateNFC(String msg) {
        setDexpUpdateNFC(msg, mZalbenixListener);
    }

    /**
     * NFC 카드버전 갱신(NFC)
     *
     */

    public void setDexpUpdateNFC(String msg, ZalbeNixListener listener) {
        try {
            JSONObject rt = mTransactor.DexpUpdate(msg);
            listener.onResult(9407, 0, rt.toString());
        } catch (ZalbenixException e) {
            listener.onResult(9407, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9407, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG).getJson());
        }
    }
    /**
     * 티켓정보 갱신
     */
    public void setTicketInfoUpdateNFC() {
        setTicketInfoUpdateNFC(mZalbenixListener);
    }

    /**
     * 티켓정보 갱신
     */
    public void setTicketInfoUpdateNFC(ZalbeNixListener listener) {
        try {
            // No result payload; success is signalled by status 0 with an empty string.
            mTransactor.ticketInfoUpdate();
            listener.onResult(9409, 0, "");
        } catch (ZalbenixException e) {
            listener.onResult(9409, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9409, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG).getJson());
        }
    }

    /**
     * Hce사용 적립목록(NFC)
     *
     */

    public void getHceUseListNFC() {
        getHceUseListNFC(mZalbenixListener);
    }

    public void getHceUseListNFC(ZalbeNixListener listener) {
        try {
            JSONObject rt = mTransactor.getPurseData();
            listener.onResult(7036, 0, rt.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(7036, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(7036, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98002, Constant.ERROR_CBAPP_98002_MSG).getJson());
        }
    }

    public void chipClose() {
        // Releases the chip; later chip operations through mChipManager come after this call.
        mChipManager.release();
    }

    /**
     * Buckets an age by decade: below 20 gives 1, 20–29 gives 2, up to 70–79 gives 7. For example,
     * 35 gives 3. Negative values give 1. 80 and above give 9, not 8.
     */
    private int convertAge(int value) {
        if (value < 20) {
            return 1;
        } else if (value < 30) {
            return 2;
        } else if (value < 40) {
            return 3;
        } else if (value < 50) {
            return 4;
        } else if (value < 60) {
            return 5;
        } else if (value < 70) {
            return 6;
        } else if (value < 80) {
            return 7;
        } else {
            return 9;
        }
    }

    /**
     * Receives the single S Pay broadcast result as type 7043; it must be assigned before mSPayBR
     * is registered.
     */
    private ZalbeNixListener mSpayListener;
    /**
     * Holds the last successful fee-info JSON. A failed call leaves the previous value in place.
     */
    private String mFeeInfo = null;

    private final String SPAY_ACTION;
    private BroadcastReceiver mSPayBR;
}

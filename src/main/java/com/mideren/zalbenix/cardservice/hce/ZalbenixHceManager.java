package com.mideren.zalbenix.cardservice.hce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Facade over the purse singletons and the network transactor. Each public operation reports
 * through ZalbeNixListener.onResult(requestType, resultCode, message): resultCode 0 means success
 * and -1 means failure. Network failures are reported with request type 1300 whatever the
 * operation was.
 */
public class ZalbenixHceManager {
    protected Context mContext;
    protected ZalbenixHceTransactor mTransactor;
    protected ZalbeNixListener mZalbenixListener;
    protected ChipManager mChipManager;
    /**
     * Produces 14-digit timestamps. SimpleDateFormat is not thread-safe, so this shared instance
     * must only be used from one thread at a time.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREAN);
    protected OnHceServiceListener mOnHceServiceListener;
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
    /**
     * Receives the single S Pay broadcast result as type 7043; it must be assigned before mSPayBR
     * is registered.
     */
    private ZalbeNixListener mSpayListener;
    private String mFeeInfo = null;

    private final String SPAY_ACTION;
    private BroadcastReceiver mSPayBR;
}

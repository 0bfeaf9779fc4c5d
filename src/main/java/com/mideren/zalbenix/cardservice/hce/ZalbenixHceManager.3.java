package com.mideren.zalbenix.cardservice.hce;
import android.content.Context;
import android.text.TextUtils;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.common.SavingZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.controller.SessionController;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.BinaryUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.HceUtility;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.StringUtil;
import com.mideren.zalbenix.cardservice.util.Utility;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manager 역할을 담당히는 클래스.
 */
public class ZalbenixHceManager {

    /**
     * Default listener used by every overload that takes no listener argument.
     */
    protected ZalbeNixListener mZalbenixListener;
	protected Context mContext;	
	/**
	 * Optional; only used after a successful purse list sync.
	 */
	protected SavingZalbeNixListener mSavingZalbeNixListener;
	protected ZalbenixHceTransactor mTransactor;
	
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
            if(bal >= 500000 || balance >= 500000){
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
	
}

package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import android.text.TextUtils;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.RSAUtil;
import com.mideren.zalbenix.cardservice.util.Utility;
import java.security.PublicKey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results reach the listener as onResult(code, status, json). Status 0 is success and -1 is
 * failure. A NetworkException is always reported under 1300, whatever the call. Other failures
 * keep the operation's own code with -1, so listeners must check 1300 as well as the operation
 * code.
 */
public class ZalbenixHceManager {

    protected Context mContext;

    protected ZalbenixHceTransactor mTransactor;

    protected ZalbeNixListener mZalbenixListener;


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
     * Fee info is fetched once and reused by both key lookups below. It is fetched again only
     * while it is still null or empty, so later server changes are not seen by this instance.
     */
    private String mFeeInfo = null; // 수수료 정보 캐시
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
}

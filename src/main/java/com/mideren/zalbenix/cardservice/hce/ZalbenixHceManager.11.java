package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.controller.SessionController;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.DataTrans;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFTrans;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.DateUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.Utility;
import org.json.JSONObject;

/**
 * Entry point for the saving-card, tagless, trip-pass and season-ticket requests. Each method
 * reports exactly one result through a ZalbeNixListener: the operation's result code with 0 on
 * success, or -1 with an error JSON on failure.
 */
public class ZalbenixHceManager {
    /**
     * 결과값을 리턴할 Listener
     */
    protected ZalbeNixListener mZalbenixListener;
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
            if (dataPurse.getBalEpInt() >= 500000 || resultAmount >= 500000) {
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


}

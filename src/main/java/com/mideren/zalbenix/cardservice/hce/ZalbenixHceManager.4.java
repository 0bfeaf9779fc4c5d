package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.controller.SessionController;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.Utility;
import org.json.JSONObject;

/**
 * Front end for the wallet's server operations. Each operation has an overload without a listener
 * that uses mZalbenixListener, so that field must be set before those overloads run. Results go to
 * listener.onResult(code, 0 on success or -1 on failure, JSON text). They do not come back as a
 * return value or as an exception, except for work done before a method's try block. Each method
 * has its own result code, but a NetworkException is always reported as 1300, so a listener must
 * handle both codes for every call.
 */
public class ZalbenixHceManager {
	protected Context mContext;
	protected ZalbeNixListener mZalbenixListener;
	protected ZalbenixHceTransactor mTransactor;

	/**
	 * Holds the last successful fee-info JSON. A failed call leaves the previous value in place.
	 */
	private String mFeeInfo = null;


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
			String resultCode = mTransactor.getRsaKey( keyTypeCode, Common.AFFILIATES_KEY);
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
			String resultCode = mTransactor.getRsaKey( keyTypeCode, "NFILTER");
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
			if (dataPurse.getBalEpInt() >= 500000 || bet >= 500000) {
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

}

package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import androidx.work.WorkManager;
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
import com.mideren.zalbenix.cardservice.util.AES256Cipher;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.Utility;

import java.net.URLDecoder;
import java.util.Arrays;
import org.json.JSONObject;

/**
 * Facade over the local purse database, the payment server (mTransactor) and card emulation. Each
 * API reports through ZalbeNixListener.onResult(apiCode, status, payload), where status 0 means
 * success and -1 means failure. Network failures are always reported under code 1300, not the
 * API's own code.
 */
public class ZalbenixHceManager {
	
	protected Context mContext = null;
	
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

	protected ZalbenixHceTransactor mTransactor;
	protected ZalbeNixListener mZalbenixListener;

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
			// Rejects the charge when the current balance plus the charge amount exceeds 500000.
			// The fee is not counted. Example: balance 480000 plus amount 30000 gives 510000,
			// which is rejected.
			if(amount + dataPurse.getBalEpInt() > 500000) {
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
			// Card type "1" is refused with status 4108 when the user code is "01"; no server call
			// is made.
			if("1".equals(cardTpCd) && "01".equals(EFPurseInfo.INSTANCE.getUserCodeString()) ) {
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
}

/*
 * Reads a prepaid card over NFC and drives its server transactions: purse and balance reads,
 * charge, state-update and cancel requests, a user-info request, and a multi-step expiry update
 * that alternates between the card and the server. A session starts with getZalbenixCardData,
 * which stores the card ID in the static updateData. The charge, state-update and expiry methods
 * then re-read the card and stop unless the same ID is tagged. The expiry chain runs as nested
 * calls, in this order: chip init, inf-hce-04-0240, chip parameter update, inf-hce-04-0250, chip
 * challenge, inf-hce-04-0300, chip record append, inf-hce-04-0301. Each step passes its results to
 * the next through updateData. A server reply is accepted only when its response code is ten
 * zeros, and each accepted step appends its reply to the static responseLog.
 */
package com.mideren.zalbenix.cardservice.hce.network;

import android.content.Context;
import android.util.Log;

import com.zalbenix.chipmanager.ChipManager;
import com.zalbenix.chipmanager.entity.JeonjuUpdateData;
import com.zalbenix.chipmanager.entity.PurseInfoData;
import com.zalbenix.chipmanager.support.SEUtil;
import com.mideren.zalbenix.cardservice.hce.ZalbenixException;
import com.mideren.zalbenix.cardservice.hce.NetworkException;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.util.DateUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its chip manager and purse buffer, but session data and the response log are
 * static, so all instances work on one shared session.
 */
public class ZalbenixNfcTransactor extends ZalbenixHceTransactor {
	private static final String LOG_TAG = "ZalbenixNfc";
	/**
	 * Shared by every instance. getZalbenixCardData replaces it, the charge and expiry steps read
	 * and fill it, and the last ticket step sets it to null. Any flow that reads it needs a fresh
	 * getZalbenixCardData call first.
	 */
	private static JeonjuUpdateData updateData = new JeonjuUpdateData();
	/**
	 * Shared by every instance. Each charge or state-update call starts a new array, and each
	 * server response of that call is appended to it. Callers get this same array, not a copy.
	 */
	private static JSONArray responseLog = new JSONArray();
	/**
	 * Holds the last chip return code. Only getCardInfo and getBalanceByUsim set it, and the 98004
	 * error texts print it next to the status word.
	 */
	long mResultZalbenixAppletInterface = 0;
	/**
	 * Filled by getCardInfo on each card read; the same-card checks compare its getIdEp with
	 * updateData's.
	 */
	PurseInfoData purseInfoData = new PurseInfoData();
	/**
	 * Applet identifier that initChipManager passes to the ChipManager constructor when it builds
	 * one.
	 */
	String appletAid = "D4100000140001";
	private final Context context;
	public ChipManager mChipManager = null;
	/**
	 * Kept so that initChipManager can build a new chip manager after getCardInfo discards the old
	 * one.
	 */
	Object mReaderHandle;
	/**
	 * Output buffer for getBalance; only index 0 is read.
	 */
	int[] mBalance = new int[3];
	/**
	 * Produces 14-digit request timestamps from year down to seconds; a stored copy in updateData
	 * can be reused by later steps through getDatetime.
	 */
	private final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREAN);

	/**
	 * The chip manager may be null here; initChipManager then builds one on first use from the
	 * context, reader handle and applet ID.
	 */
	public ZalbenixNfcTransactor(Context context, ChipManager chipManager, Object readerHandle) {
		super(context);

		this.context = context;
		mChipManager = chipManager;
		mReaderHandle = readerHandle;

	}

	/**
	 * Builds a manager only when none is set, so a manager passed to the constructor or built
	 * earlier is reused. getCardInfo sets the field to null to force a rebuild.
	 */
	protected void initChipManager() {
		if (mChipManager == null) {
			mChipManager = new ChipManager(context, mReaderHandle, appletAid, "");
		}
	}

	/**
	 * Reads the purse into purseInfoData. It returns true only when the chip call succeeds and the
	 * status word is 9000. Any exception, including a null chip manager result, becomes
	 * ZalbenixException 98001.
	 */
	protected boolean getCardInfo() throws ZalbenixException {
		try {

			initChipManager();

			// A failed first read releases the manager, builds a new one and retries exactly once;
			// the second result is taken as is.
			if ((mResultZalbenixAppletInterface = mChipManager.getPurseInfo(purseInfoData)) != Constant.CHIP_ACCEPT_OK) {
				DebugLog.d("retry getPurseInfo");

				if (mChipManager != null) {
					mChipManager.release();
				}

				mChipManager = null;
				initChipManager();
				mResultZalbenixAppletInterface = mChipManager.getPurseInfo(purseInfoData);
			}

			// Both checks are needed, because the chip call can return OK while the card's status
			// word reports a failure; that case returns false instead of throwing.
			return mResultZalbenixAppletInterface == Constant.CHIP_ACCEPT_OK && "9000".equals(purseInfoData.getStatusWord());

		} catch (Exception e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG);

		}
	}

	/**
	 * Lombok's SneakyThrows lets this override throw the checked ZalbenixException without
	 * declaring it. A successful read starts a new session by replacing updateData, which drops
	 * any transaction number or expiry data held from an earlier session.
	 */
	@Override
	@SneakyThrows
	public JSONObject getZalbenixCardData() {

		try {

			initChipManager();

			JSONObject json = new JSONObject();
			// 카드정보를 가져오기위한 부분이다.
			if (getCardInfo()) {
				updateData = new JeonjuUpdateData();
				updateData.setIdEp(purseInfoData.getIdEp());
				// The pre-transaction balance is fixed at twelve zeros rather than read from the
				// card; the charge and state-update requests send this stored value as trBfBam.
				updateData.setTrBfBam("000000000000");

				json.put("CardType", purseInfoData.getCardType());
				json.put("CardNum", purseInfoData.getIdEp()); 	// 카드번호
				json.put("DEXP", purseInfoData.getDexp());// 만기일
				// For example, if getAnniversary returns "AB12" and getBirthday returns "3456",
				// AreaCode is "12" + "34" = "1234" and DscType is "56". Shorter strings throw
				// StringIndexOutOfBoundsException, and the generic catch turns that into 98001.
				json.put("AreaCode", purseInfoData.getAnniversary().substring(2) + purseInfoData.getBirthday().substring(0, 2));
				json.put("DscType", purseInfoData.getBirthday().substring(2, 4));
				return json;
			} else {
				Log.d(LOG_TAG,
						"mResultZalbenixAppletInterface : " + mResultZalbenixAppletInterface + "   purseInfoData.getStatusWord():" + purseInfoData.getStatusWord());

				// A failed read is reported as 98001 with a retry prompt. The first catch below
				// rethrows it unchanged, so the prompt is not lost to the generic wrapper.
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG + "\n다시 시도 해주십시오.");
			}
		} catch (ZalbenixException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure, such as a null field in purseInfoData or a JSON error, loses its
			// cause here and becomes plain 98001.
			throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG);
		}

	}

	/**
	 * Returns the balance from mBalance[0] only when the chip call is OK and the status word reads
	 * 9000. Otherwise it returns a code: chip results -100 and -10 pass through, while any other
	 * failure, say -5, or an OK result with a bad status word becomes -1. A thrown exception
	 * becomes 98004.
	 */
	public int getBalanceByUsim() throws ZalbenixException {

		try {
			initChipManager();

			int lastBalance = -1;
			byte[] statusWord = new byte[2];

			if ((mResultZalbenixAppletInterface = mChipManager.getBalance(mBalance, statusWord)) == Constant.CHIP_ACCEPT_OK && SEUtil.toHexString(statusWord).equals("9000"))
				lastBalance = mBalance[0];
			else
				lastBalance = (mResultZalbenixAppletInterface == -100) ? -100 : (mResultZalbenixAppletInterface == -10) ? -10 : -1;

			return lastBalance;

		} catch (Exception e) {
			throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG);
		}

	}

	/**
	 * 플라카 연동간 충전결제간편결제서비스
	 */
	@Override
	@SneakyThrows
	public JSONArray setChargePaymentSavingCardForPlaCar(String chargRqstAmt, String chargFeeAmt, String frgGprtpCd,
														 String chargSttAmt, String mileageBfAmt, String mileageAmt, String mileageAfAmt,
														 String mobSttMeanCd, String etrChnlMchtNo, String mchtNo, String mobChargTrKndCd,
														 String stcoKeyVl, String autoChargAmt, String autoChargStgupAmt, String crdKnd,
														 String rgsno, String sttCrdPswd, String sttCrdVldPrid, String crdtCrdno,
														 String cavvRsltVl, String xidVl, String cvc2Vl, String otcNo,
														 String comSeq, String kypdEncYn, String stcoNm,
														 String brthMd, String plstCrdYn, String pmtValue, boolean dexpUpdateYn) {



		// A new array is made on every call, so the returned log holds only this charge reply,
		// plus the expiry-step replies when dexpUpdateYn is true.
		responseLog = new JSONArray();

		// Needs getZalbenixCardData to have run for the same card. A different card throws 000505
		// with both IDs. This card read is outside the try, so its 98001 error reaches the caller
		// as is.
		if (getCardInfo()) {
			// 태그한 카드가 같을경우만 통과
			if (purseInfoData.getIdEp().equals(updateData.getIdEp())) {
				// This is the ID of the fresh read, which the check above has just matched to the
				// session ID.
				String cshbCrdno = purseInfoData.getIdEp(); //단말기에 장착된 cardNumber사용하기
				String trBfBam = updateData.getTrBfBam();

				String MobSttMeanCd = mobSttMeanCd;//충전 모바일 결재 수단 구분 코드
				String MchtNo = mchtNo;//충전 제휴 가맹점번호
				String EtrChnlMchtNo = etrChnlMchtNo;//입점 채널 가맹점 번호

				updateData.setMobSttMeanCd(MobSttMeanCd);
				updateData.setMchtNo(MchtNo);
				updateData.setEtrChnlMchtNo(EtrChnlMchtNo);
				updateData.setIdEp(purseInfoData.getIdEp());

				// The request time is saved in updateData, and requestUpdateChargeStateForPlaCar
				// later sends that saved value as its trRqstDtti. The two requests therefore share
				// a timestamp unless DexpUpdate has replaced it in between.
				String trRqstDtti = formatter.format(new Date());
				updateData.setDatetime(trRqstDtti);

				// LinkedHashMap iterates in insertion order, so the fields are handed to
				// postMessage in the order they are put here.
				Map<String, String> requestMap = new LinkedHashMap<>();
				try {
					requestMap.put("cshbCrdno", cshbCrdno); 							//	1 캐시비카드번호 M 19 - 필수 N
					requestMap.put("trRqstDtti", trRqstDtti); 							//	2 거래요청일시 M 14 - 값입력 자체적으로 필요 N
					requestMap.put("chargRqstAmt", chargRqstAmt);			 			//	3 충전요청금액 M 10  N
					requestMap.put("chargFeeAmt", chargFeeAmt);			 				//	4 모바일충전수수료금액 M 10  N
					requestMap.put("frgGprtpCd", frgGprtpCd);		 				//	4-1 외국인징수유저구분코드 C 2
					requestMap.put("chargSttAmt", chargSttAmt);			 				//	5 충전결재금액 M 10
					requestMap.put("mileageBfAmt", mileageBfAmt);		 				//	6 적립거래전금액 C 10
					requestMap.put("mileageAmt", mileageAmt);			 				//	7 적립금액 C 10
					requestMap.put("mileageAfAmt", mileageAfAmt);		 				//	8 적립거래후금액 C 10
					requestMap.put("trBfBam", trBfBam);							 				//	9 거래전카드잔액 M 12
					requestMap.put("mobSttMeanCd", MobSttMeanCd);		 				//	10 모바일결제수단구분코드 C 2
					requestMap.put("etrChnlMchtNo", EtrChnlMchtNo);		 				//	11 입점 채널 가맹점 번호 M 10
					requestMap.put("mchtNo", MchtNo);				 			//	12 충전제휴가맹점번호 C 10
					requestMap.put("mobChargTrKndCd", mobChargTrKndCd);


					requestMap.put("stcoKeyVl", stcoKeyVl);

					requestMap.put("autoChargAmt", autoChargAmt);

					requestMap.put("autoChargStgupAmt", autoChargStgupAmt);

					requestMap.put("crdKnd", crdKnd);

					requestMap.put("rgsno", rgsno);

					requestMap.put("sttCrdPswd", sttCrdPswd);

					requestMap.put("sttCrdVldPrid", sttCrdVldPrid);

					requestMap.put("crdtCrdno", crdtCrdno);

					requestMap.put("cavvRsltVl", cavvRsltVl);

					requestMap.put("xidVl", xidVl);

					requestMap.put("cvc2Vl", cvc2Vl);

					requestMap.put("otcNo", otcNo);

					requestMap.put("comSeq", comSeq);

					requestMap.put("kypdEncYn", kypdEncYn);

					requestMap.put("stcoNm", stcoNm);

					requestMap.put("brthMd", brthMd);

					requestMap.put("plstCrdYn", plstCrdYn);


					// Posts the charge under message ID inf-hce-01-0210. A reply whose response
					// code is not ten zeros becomes a server error carrying the server's own code
					// and message.
					String response = ZalbenixNetwork.INSTANCE.postMessage("inf-hce-01-0210", requestMap);
					ZalbenixResponse res = new ZalbenixResponse(response);
					if (!res.getResponseCode().equals("0000000000")) {
						throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg());
					}
					JSONObject responseJson = new JSONObject(res.getResponseData());

					// The transaction number is stored only when the reply has one.
					// setChargeCancelForPlaCar sends it back later, so a reply without it leaves
					// whatever number updateData already held.
					if(responseJson.has("chargMobTrNo")){
						String tempChargMobTrNo = responseJson.getString("chargMobTrNo");
						updateData.setChargMobTrNo(tempChargMobTrNo);
					}

					responseLog.put(responseJson);

					// The expiry chain runs inside this try. DexpUpdate wraps every other error as
					// 99009, so only ZalbenixException or NetworkException arrive here. If the
					// chain fails after the charge succeeded, the exception replaces the return
					// value, and the caller does not get the charge reply from this call.
					if(dexpUpdateYn){
						DexpUpdate(pmtValue);
					}

				} catch (NetworkException e) {
					throw e;
				} catch (ZalbenixException e) {
					throw e;
				} catch (Exception e) {
					// Other failures, such as a reply body that is not valid JSON, become 00507,
					// with the result of Utility.addExcetionLog appended to the error type string.
					throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_00507, Constant.ERROR_CE_00507_MSG);
				}


			} else
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_000505, Constant.ERROR_CE_000505_MSG + "(처음 태그한 카드 ID: " + updateData.getIdEp() + ")    (지금 태그한 카드 ID: " + purseInfoData.getIdEp() + ")");
		} else
			throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG + "(" + mResultZalbenixAppletInterface + ":" + purseInfoData.getStatusWord() + ")");

		// Reached only on success; every failure path above throws.
		return responseLog;
	}


	/**
	 * 플라카 연동간 전월실적 갱신요청
	 */
	@Override
	@SneakyThrows
	public JSONArray requestUpdateChargeStateForPlaCar(
			String chargMobTrNo, String mobTrStsCd,
			String chargRqstAmt, String chargFeeAmt, String chargSttAmt,
			String mileageBfAmt, String mileageAmt, String mileageAfAmt,
			String mobSttMeanCd, String ctfctTyp, String ctfctNoEnc,
			String ortrId, String etrChnlMchtNo, String frgGprtpCd, String plstCrdYn, String pmtValue, boolean dexpUpdateYn) {

		// Unlike the charge call, the card read here sits inside the try, so its ZalbenixException
		// passes through the catch unchanged. A null updateData, such as after a finished expiry
		// chain, throws NullPointerException in the ID check and becomes 00507.
		responseLog = new JSONArray();

		try {
			if (getCardInfo()) {
				// 태그한 카드가 같을경우만 통과
				if (purseInfoData.getIdEp().equals(updateData.getIdEp())) {


					// The card number, request time and pre-balance come from the session, not
					// from the fresh read. The time is whatever updateData last stored: the charge
					// call's timestamp, or DexpUpdate's if that ran later.
					String cshbCrdno 			= updateData.getIdEp();// cardNumber;     // 캐시비카드번호  M  19
					String trRqstDtti 			= updateData.getDatetime();  		// 거래요청일시  M 14
					String trBfBam 				= updateData.getTrBfBam();

					Map<String, String> requestMap = new LinkedHashMap<>();
					requestMap.put("cshbCrdno", cshbCrdno); 							//	1 캐시비카드번호 M 19 - 필수 N
					requestMap.put("chargMobTrNo", chargMobTrNo); 								//	2 거래번호 M 16
					requestMap.put("trRqstDtti", trRqstDtti); 							//	3 거래요청일시 M 14 - 값입력 자체적으로 필요 N
					requestMap.put("mobTrStsCd", mobTrStsCd);			 				//	4 충전거래상태코드 M 1  N

					requestMap.put("chargRqstAmt", chargRqstAmt);			 				//	5 충전요청금액 M 10  N
					requestMap.put("chargFeeAmt", chargFeeAmt); 						//	6 모바일충전수수료금액 C 10 N
					requestMap.put("chargSttAmt", chargSttAmt);			 				//	7 충전결재금액 M 10
					requestMap.put("mileageBfAmt", mileageBfAmt);		 				//	8 마일리지 적립전 금액 C 10 N
					requestMap.put("mileageAmt", mileageAmt);			 				//	9 마일리지 적립금액 C 10  N
					requestMap.put("mileageAfAmt", mileageAfAmt);		 				//	10 마일리지 적립후 금액 C 10 N
					requestMap.put("trBfBam", trBfBam);							//	11 거래전카드잔액 C 12 N
					requestMap.put("mobSttMeanCd", mobSttMeanCd);		 				//	12 모바일결제수단구분코드 C 2 N
					requestMap.put("ctfctTyp", ctfctTyp);		 						//	13 증빙서류타입 C 2 N
					requestMap.put("ctfctNoEnc", ctfctNoEnc);		 					//	14 증빙서류번호암호화  C 50 N
					requestMap.put("ortrId", ortrId);		 								//	15 발행자ID  C 1 ~ 20 N
					requestMap.put("etrChnlMchtNo", etrChnlMchtNo);		 							//	16 입점 채널 가맹점 번호 M 10 N
					requestMap.put("frgGprtpCd", frgGprtpCd);		 								//	17 외국인구분 C 10 N
					requestMap.put("plstCrdYn", plstCrdYn);		 								//	18 플레인카드 여부 C N


					// Uses the same acceptance rule as the charge call, under message ID
					// inf-hce-01-0221. A transaction number in the reply replaces the stored one.
					String response = ZalbenixNetwork.INSTANCE.postMessage("inf-hce-01-0221", requestMap);
					ZalbenixResponse res = new ZalbenixResponse(response);
					if (!res.getResponseCode().equals("0000000000")) {
						throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg());
					}


					JSONObject responseJson = new JSONObject(res.getResponseData());

					if(responseJson.has("chargMobTrNo")){
						String tempChargMobTrNo = responseJson.getString("chargMobTrNo");
						updateData.setChargMobTrNo(tempChargMobTrNo);
					}

					responseLog.put(responseJson);

					// As in the charge call, the expiry chain appends its own replies after this
					// one in responseLog.
					if(dexpUpdateYn){
						DexpUpdate(pmtValue);
					}



				} else
					throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_000505, Constant.ERROR_CE_000505_MSG + "(처음 태그한 카드 ID: " + updateData.getIdEp() + ")    (지금 태그한 카드 ID: " + purseInfoData.getIdEp() + ")");
			} else
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG + "(" + mResultZalbenixAppletInterface + ":" + purseInfoData.getStatusWord() + ")");

		} catch (NetworkException e) {

			throw e;

		} catch (ZalbenixException e) {
			throw e;
		} catch (Exception e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_00507, Constant.ERROR_CE_00507_MSG);
		}

		return responseLog;
	}


	/**
	 * Cancels a charge without reading the card. The card number, pre-balance and transaction
	 * number all come from updateData, so the cancel depends on a charge earlier in the session
	 * having stored chargMobTrNo. It neither resets nor appends to responseLog, and it returns the
	 * single parsed reply. A null updateData makes the first getter throw NullPointerException,
	 * which becomes 00507.
	 */
	@Override
	@SneakyThrows
	public JSONObject setChargeCancelForPlaCar(String chargSttAmt, String mobSttMeanCd, String mchtNo) {

		try {

			String cshbCrdno = updateData.getIdEp();// cardNumber;
			// The cancel carries a new timestamp of its own rather than the charge's saved one.
			String rqstDttiString = formatter.format(new Date());
			String trBfBAmString = updateData.getTrBfBam();
			String chargMobTrNo = updateData.getChargMobTrNo();


			Map<String, String> requestMap = new LinkedHashMap<>();
			requestMap.put("cshbCrdno", cshbCrdno);
			requestMap.put("chargSttAmt", chargSttAmt);
			requestMap.put("trRqstDtti", rqstDttiString);

			requestMap.put("mobSttMeanCd", mobSttMeanCd);


			requestMap.put("mchtNo", mchtNo);

			requestMap.put("chargMobTrNo", chargMobTrNo);


			requestMap.put("trBfBam", trBfBAmString);

			requestMap.put("recyChargYn", "N");

			// Uses the same ten-zero acceptance rule, under message ID inf-hce-01-0403.
			String response = ZalbenixNetwork.INSTANCE.postMessage("inf-hce-01-0403", requestMap);
			ZalbenixResponse res = new ZalbenixResponse(response);
			if (!res.getResponseCode().equals("0000000000")) {
				throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg());
			}


			return new JSONObject(res.getResponseData());

		} catch (NetworkException e) {
			throw e;
		} catch (ZalbenixException e) {
			throw e;
		} catch (Exception e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_00507, Constant.ERROR_CE_00507_MSG);
		}


	}

	/**
	 * Step one of the expiry update. It needs the same card as the session. Any error that is not
	 * a ZalbenixException or NetworkException, including JSONException from later steps, becomes
	 * 99009.
	 */
	@Override
	public JSONObject DexpUpdate(String pmtValue) throws ZalbenixException, NetworkException {

		try {

			if (getCardInfo()) {
				// 태그한 카드가 같을경우만 통과
				if (purseInfoData.getIdEp().equals(updateData.getIdEp())) {

					// Any pmtValue other than exactly "00000000" sets rtryPrc to Y, and
					// DexpUpdate2nd later sends that flag. A null pmtValue throws
					// NullPointerException here, which becomes 99009.
					if(!pmtValue.equals("00000000")){
						updateData.setRtryPrc("Y");
					}else{
						updateData.setRtryPrc("N");
					}


					// 태그한 키값, 랜덤값 정보 담기 (초기화)
					long ReturnDexpUpdate = mChipManager.initCardForParaUpdate(updateData);

					// A negative chip result yields 00506 and no request is sent; zero and
					// positive results go on. The fields read below are the ones updateData holds
					// after this chip call.
					if (ReturnDexpUpdate >= 0) {
						// 원하는 이용기간 입력
						String CSHB_CRDNO_S = updateData.getIdEp();
						String ID_CENTER = updateData.getIdCenter();
						String RQST_DTTI = formatter.format(new Date());
						// This new timestamp overwrites the charge call's saved one, and every
						// later expiry and ticket request reuses it as rqstDtti.
						updateData.setDatetime(RQST_DTTI);
						String R_EP = updateData.getrEp();
						String ALG_EP = updateData.getAlgEp();
						String VK_EP = updateData.getVkEp();
						// balEp is sent with two zeros in front of the value read from updateData.
						String BAL_EP = "00" + updateData.getBalEp();
						// The hex value is turned into a decimal string padded to ten digits; for
						// instance, if NumberUtil.hexToInt yields 255, ntEp is "0000000255".
						String NT_EP = String.format("%010d", NumberUtil.hexToInt(updateData.getNtEp()));
						String SIGN = updateData.getSign1();
						// These payment codes are fixed and written into updateData, replacing
						// those the charge call stored, because DexpUpdate2nd and the ticket steps
						// read them back from there.
						String MOB_STT_MEAN_CD = Common.MOB_STT_MEAN_CD.CREDIT_CARD_HCE;
						updateData.setMobSttMeanCd(MOB_STT_MEAN_CD);
						String MCHT_NO = "1022052194";
						updateData.setMchtNo(MCHT_NO);
						String ETR_CHNL_MCHT_NO = Common.MCHT_NUM.MOB_ZALBENIX_HCE;
						updateData.setEtrChnlMchtNo(ETR_CHNL_MCHT_NO);
						// pmt is always 0002 here, and DexpUpdate2nd rejects a reply whose pmt
						// differs from this value.
						String PMT = "0002";
						updateData.setPmt(PMT);
						updateData.setPmtValue(pmtValue);


						Log.d(LOG_TAG, "Initialize Card For Parameter Update return: " + ReturnDexpUpdate);
						Log.d(LOG_TAG, "idCenter : " + ID_CENTER);
						Log.d(LOG_TAG, "rqstDtti : " + RQST_DTTI);
						Log.d(LOG_TAG, "mobSttMeanCd : " + MOB_STT_MEAN_CD);
						Log.d(LOG_TAG, "mchtNo : " + MCHT_NO);
						Log.d(LOG_TAG, "etrChnlMchtNo : " + ETR_CHNL_MCHT_NO);
						Log.d(LOG_TAG, "pmt : " + PMT);
						Log.d(LOG_TAG, "pmtValue : " + pmtValue);

						// Hands off to the request step, which runs every remaining chip and
						// server step before returning. This method therefore returns only after
						// the final ticket request has finished or thrown.
						return DexpUpdate(CSHB_CRDNO_S, ID_CENTER, RQST_DTTI, R_EP, ALG_EP, VK_EP, BAL_EP, NT_EP, SIGN,
								MOB_STT_MEAN_CD, MCHT_NO, ETR_CHNL_MCHT_NO, PMT, pmtValue);
					} else {
						// DexUpdate1e실패시 에러 코드
						Log.d(LOG_TAG, "initCardForParaUpdate(만기일 변경) FAIL!!!!");
						throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_00506, Constant.ERROR_CE_00506_MSG + "\n 다시 시도해주시기 바랍니다.");
					}
				} else {
					throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_000505, Constant.ERROR_CE_000505_MSG + "(처음 태그한 카드 ID: " + updateData.getIdEp() + ")    (지금 태그한 카드 ID: " + purseInfoData.getIdEp() + ")");
				}
			} else {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG + "(" + mResultZalbenixAppletInterface + ":" + purseInfoData.getStatusWord() + ")");
			}
		} catch (NetworkException e) {
			throw e;
		} catch (ZalbenixException e) {
			throw e;
		} catch (Exception e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG);
		}
	}


	/**
	 * Sends the card's update data as inf-hce-04-0240 and stores the six reply values in
	 * updateData for the chip parameter update. A reply missing any of these keys throws
	 * JSONException before anything is logged. The JSON returned is the reply to this first
	 * request, even though the chain runs on through DexpUpdate2nd before it returns.
	 */
	public JSONObject DexpUpdate(String cardNumber, String idCenter, String rqstDtti, String rEp, String algEp,
								 String vkEp, String balEp, String ntEp, String sign1, String mobSttMeanCd, String mchtNo,
								 String etrChnlMchtNo, String pmt, String pmtValue) throws ZalbenixException, JSONException, NetworkException {
		DebugLog.d(LOG_TAG, "NFCTransactor DexpUpdate call!!");

		Map<String, String> requestMap = new LinkedHashMap<>();
		requestMap.put("cshbCrdno", cardNumber);
		requestMap.put("idCenter", idCenter);
		requestMap.put("rqstDtti", rqstDtti);
		requestMap.put("rEp", rEp); 														// 랜덤값     Ep   B
		requestMap.put("algEp", algEp); 													// 암호화 알고리즘 Ep   B
		requestMap.put("vkEp", vkEp); 														// 키값   Ep   B
		requestMap.put("balEp", balEp); 													// 잔액 값    Ep   B
		requestMap.put("ntEp", ntEp); 														// 영구 정액권 값 Ep   B
		requestMap.put("sign1", sign1); 													// 서명값  B
		requestMap.put("mobSttMeanCd", mobSttMeanCd); 										// HCE모바일 결재수단구분코드     N
		requestMap.put("mchtNo", mchtNo); 													// 모바일 결재 연동 교통 가맹점번호    N
		requestMap.put("etrChnlMchtNo", etrChnlMchtNo); 									// 입점 채널 가맹점번호    N
		requestMap.put("pmt", pmt); 														// 결재구분 N
		requestMap.put("pmtValue", pmtValue); 												// 결재구분값 N

		String response = ZalbenixNetwork.INSTANCE.postMessage("inf-hce-04-0240", requestMap);
		ZalbenixResponse res = new ZalbenixResponse(response);

		if (!res.getResponseCode().equals("0000000000")) {
			throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg());
		}

		JSONObject json = new JSONObject(res.getResponseData());
		updateData.setIDSAMCENTER(json.getString("idSamCenter"));
		updateData.setIDSAM(json.getString("idSam"));
		updateData.setPAR(json.getString("par"));
		updateData.setC(json.getString("c"));
		updateData.setRSAM(json.getString("rSam"));
		updateData.setS2(json.getString("s2"));

		responseLog.put(json);

		// Every later step runs before this method returns, so a failure in any of them propagates
		// out of this call.
		DexpUpdate2nd(); // 2차 파라미터 업데이트 연동 시작

		return json;
	}

	/**
	 * Writes the server's values to the chip with jeonjuUpdateParameter, then reports to the
	 * server. A negative chip result throws 00506 and no report is sent. The report fields are the
	 * ones DexpUpdate stored: its timestamp, fixed payment codes, retry flag, pmt and pmtValue.
	 */
	@Override
	public void DexpUpdate2nd() throws ZalbenixException,JSONException, NetworkException {

		long ReturnDexpUpdate2nd = mChipManager.jeonjuUpdateParameter(updateData);
		Log.d(LOG_TAG, "UpdateParameter(만기일 변경) return: " + ReturnDexpUpdate2nd);

		if (ReturnDexpUpdate2nd < 0) {
			//DexUpdate2nd실패시 에러 코드
			Log.d(LOG_TAG, "Update Parameter(만기일 변경) FAIL!!!!");
			throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_00506, Constant.ERROR_CE_00506_MSG + "\n 다시 시도해주시기 바랍니다.");
		}

		String cshbCrdno = updateData.getIdEp();
		String rqstDtti = updateData.getDatetime();
		String appUptYn = "Y";
		String mobSttMeanCd = updateData.getMobSttMeanCd();
		String mchtNo = updateData.getMchtNo();
		String etrChnlMchtNo = updateData.getEtrChnlMchtNo();
		String rtryPrc = updateData.getRtryPrc();
		String pmt = updateData.getPmt();
		String pmtValue = updateData.getPmtValue();

		Log.d(LOG_TAG, "rqstDtti : " + rqstDtti);
		Log.d(LOG_TAG, "appUptYn : " + appUptYn);
		Log.d(LOG_TAG, "mobSttMeanCd : " + mobSttMeanCd);
		Log.d(LOG_TAG, "mchtNo : " + mchtNo);
		Log.d(LOG_TAG, "etrChnlMchtNo : " + etrChnlMchtNo);
		Log.d(LOG_TAG, "rtryPrc : " + rtryPrc);
		Log.d(LOG_TAG, "pmt : " + pmt);
		Log.d(LOG_TAG, "pmtValue : " + pmtValue);

		DexpUpdate2nd(cshbCrdno, rqstDtti, appUptYn, mobSttMeanCd, mchtNo, etrChnlMchtNo, rtryPrc, pmt, pmtValue);
	}

	/**
	 * Posts inf-hce-04-0250. Besides the response-code check, the reply must carry pmt 0002 and
	 * resultYn Y; otherwise a server error is thrown whose code and message are both the response
	 * code. Only an accepted reply is appended to responseLog, and then the ticket step starts.
	 */
	public void DexpUpdate2nd(String cardNumber, String rqstDtti, String appUptYn, String mobSttMeanCd, String mchtNo, String etrChnlMchtNo, String rtryPrc, String pmt, String pmtValue) throws ZalbenixException, JSONException, NetworkException {
		DebugLog.d(LOG_TAG, "NFCTransactor DexpUpdate2nd call!!");

		Map<String, String> requestMap = new LinkedHashMap<>();
		requestMap.put("cshbCrdno", cardNumber); 							//선불카드번호    M    19
		requestMap.put("rqstDtti", rqstDtti); 								//요청일시       M    14
		requestMap.put("appUptYn", appUptYn); 								//단말어플변경성공여부    M    1
		requestMap.put("mobSttMeanCd", mobSttMeanCd); 						//모바일 결재수단 구분코드  N
		requestMap.put("mchtNo", mchtNo); 									//모바일결제 연동 교통가맹점번호  N
		requestMap.put("etrChnlMchtNo", etrChnlMchtNo); 					//입점채널가맹점번호    M    10
		requestMap.put("rtryPrc", rtryPrc); 								//재시도 처리 여부   N    1
		requestMap.put("pmt", pmt); 										// 결재 구분 N
		requestMap.put("pmtValue", pmtValue); 								// 결재 구분값 N

		String response = ZalbenixNetwork.INSTANCE.postMessage("inf-hce-04-0250", requestMap);
		ZalbenixResponse res = new ZalbenixResponse(response);
		if (!res.getResponseCode().equals("0000000000")){
			throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg());
		}

		JSONObject json = new JSONObject(res.getResponseData());
		String pmt1 = json.getString("pmt"); 								// 결재구분
		String resultYn = json.getString("resultYn"); 						// 결과처리 여부

		Log.d(LOG_TAG, "DexpUpdate2nd response : " + json);
		Log.d(LOG_TAG, "pmt : " + pmt1);
		Log.d(LOG_TAG, "resultYn : " + resultYn);

		if (!pmt1.equals("0002")  || !resultYn.equals("Y")) {
			//DexUpdate2nd실패시 에러 코드
			throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseCode());
		}

		responseLog.put(json);

		ticketInfoUpdate();

	}

	/**
	 * Gets a challenge from the chip into updateData, then builds the purchase-record request. A
	 * negative chip result throws 00506 before any request is sent. Service division 02 is stored
	 * in updateData so that the final request sends the same value.
	 */
	@Override
	public void ticketInfoUpdate() throws ZalbenixException, JSONException, NetworkException {
		long ReturnGetChallenge = mChipManager.getChallenge(updateData);
		Log.d(LOG_TAG, "GetChallenge return: " + ReturnGetChallenge);

		if (ReturnGetChallenge < 0) {
			Log.d(LOG_TAG, "GetChallenge(구매일 데이터 추가) FAIL!!!!");
			throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_00506, Constant.ERROR_CE_00506_MSG + "\n 다시 시도해주시기 바랍니다.");
		}

		updateData.setAppendRecordSvcDv("02");
		String getCardNo = updateData.getIdEp();
		String RQST_DTTI = updateData.getDatetime();
		String getMobSttMeanCd = updateData.getMobSttMeanCd();
		String getEtrChnlMchtNo = updateData.getEtrChnlMchtNo();
		String getAppendRecordSvcDv = updateData.getAppendRecordSvcDv();

		Date today = new Date();
		String dateFormat = "yyyyMMdd";
		// The processing date comes from a new clock reading passed through DateUtil with pattern
		// yyyyMMdd, not from the stored request time, and it is kept in updateData.
		String NAL = DateUtil.getFormatDate(formatter.format(today), dateFormat);
		updateData.setPrcDt(NAL);

		String getIdCenter = updateData.getIdCenter();
		String getIdEp = updateData.getIdEp();
		// This is the challenge response that the chip call above left in updateData.
		String getCR = updateData.getCrn();
		// Key number, APDU header, sign data and its length are fixed strings; the only variable
		// part of the sign data is the stored request timestamp between the 011E prefix and the
		// zero padding.
		String KEY_NO = "02";
		String APDU_HEADER = "04E200A824";
		String SIGN_DATA = "011E" + RQST_DTTI + "0000000000000000000000000000000000000000000000";
		String SIGN_DATA_LENGTH = "0064";

		ticketInfoUpdate(getCardNo, RQST_DTTI, getMobSttMeanCd, getEtrChnlMchtNo, getAppendRecordSvcDv, NAL, getIdCenter,
				getIdEp, getCR, KEY_NO, APDU_HEADER, SIGN_DATA_LENGTH, SIGN_DATA);
	}

	/**
	 * Posts inf-hce-04-0300 and stores hsmMobSeq and mac from the reply in updateData.
	 * appendRecord in the next step receives updateData with these values, and the final request
	 * sends hsmMobSeq back. A missing key throws JSONException before the reply is logged.
	 */
	public void ticketInfoUpdate(String cardNumber, String rqstDtti, String mobSttMeanCd, String etrChnlMchtNo,
								 String appendRecordSvcDv, String prcDt, String idCenter, String idEp, String cr, String keyNo,
								 String apduHeader, String signDataLength, String signData) throws ZalbenixException, JSONException, NetworkException {
		DebugLog.d(LOG_TAG, "NFCTransactor ticketInfoUpdate call!!");

		Map<String, String> requestMap = new LinkedHashMap<>();
		requestMap.put("cshbCrdno", cardNumber); 						//선불카드번호 17~19 M    19
		requestMap.put("rqstDtti", rqstDtti); 							//요청일시   C    14
		requestMap.put("mobSttMeanCd", mobSttMeanCd); 					//모바일 결제수단 구분코드 C 04            2   N
		requestMap.put("etrChnlMchtNo", etrChnlMchtNo); 				//입점채널가맹점번호 C 05            10   N
		requestMap.put("appendRecordSvcDv", appendRecordSvcDv); 		//구매 데이터 추가 서비스 구분 M 02   2    N
		requestMap.put("prcDt", prcDt); 								//처리일자 C   03~14    9    N
		requestMap.put("idCenter", idCenter); 							//ID센터 C   22~29    4    N
		requestMap.put("idEp", idEp); 									//ID(EP) M 30~41 6 B
		requestMap.put("cr", cr); 										//CR(Challenge Response) C 42~49 4 B
		requestMap.put("keyNo", keyNo); 								//구매키번호 C 50~51 1 B
		requestMap.put("apduHeader", apduHeader); 						//APDU헤더 C 52~56 2 B
		requestMap.put("signDataLength", signDataLength); 				//싸인 데이터 길이 C 57~58 1 B
		requestMap.put("signData", signData); 							//싸인 데이터 C 59 16 B

		String response = ZalbenixNetwork.INSTANCE.postMessage("inf-hce-04-0300", requestMap);
		ZalbenixResponse res = new ZalbenixResponse(response);

		if (!res.getResponseCode().equals("0000000000")) {
			throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg());
		}

		JSONObject json = new JSONObject(res.getResponseData());
		updateData.sethsmMobSeq(json.getString("hsmMobSeq")); 	//HSM연동내부일자
		updateData.setMac(json.getString("mac")); 				//MAC

		responseLog.put(json);

		ticketInfoUpdate2nd();

	}

	/**
	 * Writes the record to the chip with appendRecord, then sends the final report. A negative
	 * return throws 00506 before any report is sent.
	 */
	@Override
	public void ticketInfoUpdate2nd() throws ZalbenixException, JSONException, NetworkException {

		long AppendRecordReturn = mChipManager.appendRecord(updateData);
		Log.d(LOG_TAG, "appendRecord return: " + AppendRecordReturn);

		if (AppendRecordReturn < 0) {
			//AppendRecord실패시 에러 코드
			Log.d(LOG_TAG, "AppendRecord(만기일 변경) FAIL!!!!");
			throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_00506, Constant.ERROR_CE_00506_MSG + "\n다시 시도해주시기 바랍니다.");
		}


		String cshbCrdno = updateData.getIdEp();
		String rqstDtti = updateData.getDatetime();
		String appUptYn = "Y";
		if (AppendRecordReturn < 0)
			appUptYn = "N";

		String mobSttMeanCd = updateData.getMobSttMeanCd();
		String etrChnlMchtNo = updateData.getEtrChnlMchtNo();
		String appendRecordSvcDv = updateData.getAppendRecordSvcDv();
		String hsmMobSeq = updateData.gethsmMobSeq();

		ticketInfoUpdate2nd(cshbCrdno, rqstDtti, mobSttMeanCd, etrChnlMchtNo, appendRecordSvcDv, appUptYn, hsmMobSeq);
	}

	/**
	 * Posts inf-hce-04-0301, the last step of the chain. updateData is cleared on a rejected reply
	 * as well as after an accepted one. A NetworkException from the post, or a JSONException while
	 * parsing an accepted reply, leaves it set.
	 */
	public void ticketInfoUpdate2nd(String cardNumber, String rqstDtti, String mobSttMeanCd, String etrChnlMchtNo,
									String appendRecordSvcDv, String appUptYn, String hsmMobSeq) throws ZalbenixException, JSONException, NetworkException {
		DebugLog.d(LOG_TAG, "NFCTransactor ticketInfoUpdate2nd call!!");

		Map<String, String> requestMap = new LinkedHashMap<>();
		requestMap.put("cshbCrdno", cardNumber);					//선불카드번호 17~19 M    19
		requestMap.put("rqstDtti", rqstDtti); 						//요청일시   C    14
		requestMap.put("mobSttMeanCd", mobSttMeanCd); 				//모바일 결제수단 구분코드 C 04            2   N
		requestMap.put("etrChnlMchtNo", etrChnlMchtNo); 			//입점채널가맹점번호 C 05            10   N
		requestMap.put("appendRecordSvcDv", appendRecordSvcDv); 	//구매 데이터 추가 서비스 구분 M 02   2    N
		requestMap.put("appUptYn", appUptYn); 						//단말어플변경성공여부    M    1
		requestMap.put("hsmMobSeq", hsmMobSeq); 					//HSM모바일연동제번부여 C 17 4 B


		String response = ZalbenixNetwork.INSTANCE.postMessage("inf-hce-04-0301", requestMap);
		ZalbenixResponse res = new ZalbenixResponse(response);

		if (!res.getResponseCode().equals("0000000000")) {
			updateData = null;
			throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg());
		}

		JSONObject json = new JSONObject(res.getResponseData());
		responseLog.put(json);

		updateData = null;
	}


	/**
	 * The card read only gates the request. The card number sent is the caller's argument, not the
	 * ID just read, and it is not matched against updateData. The method posts inf-hce-99-0101,
	 * returns the parsed reply without touching responseLog, and turns unexpected errors into
	 * 99009.
	 */
	@Override
	@SneakyThrows
	public JSONObject sendUserInfoInapp(String cardNumber, String etrChnlMchtNo, String infChkYn,String trmlMdlNm) {
		DebugLog.d(LOG_TAG, "NFCTransactor sendUserInfoInapp call!!");

		try {
			if (getCardInfo()) {
				Map<String, String> requestMap = new LinkedHashMap<>();
				requestMap.put("cshbCrdno", cardNumber);
				requestMap.put("etrChnlMchtNo", etrChnlMchtNo);
				requestMap.put("infChkYn", infChkYn);
				requestMap.put("trmlMdlNm", trmlMdlNm);

				String response = ZalbenixNetwork.INSTANCE.postMessage("inf-hce-99-0101", requestMap);
				ZalbenixResponse res = new ZalbenixResponse(response);

				if (!res.getResponseCode().equals("0000000000")) {
					throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg());
				}

				JSONObject json = new JSONObject(res.getResponseData());

				return json;
			}
			else
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG + "(" + mResultZalbenixAppletInterface + ":" + purseInfoData.getStatusWord() + ")");
		} catch (NetworkException e) {
			throw e;
		} catch (ZalbenixException e) {
			throw e;
		} catch (Exception e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG);
		}
	}

	/**
	 * Reads the card's recent records through the chip manager; getCardInfo is not called. A count
	 * of zero or less returns an empty object. Otherwise each record becomes a type label, an
	 * amount and an after-balance. The catch rethrows unchanged, and SneakyThrows lets the checked
	 * JSONException through undeclared.
	 */
	@Override
	@SneakyThrows
	public JSONObject getPurseData() {
		try {
			initChipManager();

			JSONObject json = new JSONObject();
			JSONObject getPurseDataJson = new JSONObject();

			JSONArray jsonArray;

			mChipManager.getPurseRecordList(getPurseDataJson);

			// The loop bound is this reported count, not the array length, so a count larger than
			// the list makes getJSONObject throw JSONException.
			int cnt = Integer.parseInt(getPurseDataJson.getString("최근내역개수"));
			if (cnt > 0) {
				// can not cast from json object to json array, have to initiate the json array.
				jsonArray = new JSONArray(getPurseDataJson.getString("최근내역"));
				JSONArray arrays = new JSONArray();

				for (int i = 0; i < cnt; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					JSONObject list = new JSONObject();
					list.put("거래구분", describeTransactionType(object.getString("trfTrTypCd")));
					// Amounts are hex strings, so "03E8" parses to 1000 before
					// Utility.makeMoneyType formats it and the won suffix is added. A value beyond
					// int range throws NumberFormatException.
					list.put("거래금액", Utility.makeMoneyType(Integer.parseInt(object.getString("trAmt"), 16)) + "원");
					list.put("거래후잔액", Utility.makeMoneyType(Integer.parseInt(object.getString("balEp"), 16)) + "원");
					arrays.put(list);
				}

				json = new JSONObject();
				json.put("최근개수", cnt);
				json.put("최근사용내역", arrays);
			}

			return json;
		} catch (Exception e){
			throw e;
		}
	}


	// 거래구분 코드 풀이(내부)
	private String describeTransactionType(String code){
		// Matches type codes exactly and case-sensitively, so "0b" gets no label. Any unlisted
		// code gives an empty string, and a null code throws NullPointerException.
		return code.equals("01") ? "지불"
				: code.equals("02") ? "충전"
				:	code.equals("03") ? "환불"
				:	code.equals("04") ? "충전 취소"
				:	code.equals("05") ? "자동충전"
				:	code.equals("06") ? "후불카드 거래"
				:	code.equals("07") ? "후불카드 거래 취소"
				:	code.equals("0B") ? "표준 지불 거래"
				:	code.equals("0C") ? "표준 지불 최소거래"
				:	code.equals("40") ? "마지막 구매 거래 취소"
				:	"";
	}


}

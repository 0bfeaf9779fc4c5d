/*
 * Every member follows the same path: it builds a request body, post() hands the body and its
 * gramId to ZalbenixNetwork.INSTANCE, and check() turns the raw reply into a ZalbenixResponse.
 * check() throws when the reply has no JSON object or its code is not RSP_CD_OK. On success,
 * dataObject() or dataText() pulls out the reply's data, or a void member simply drops it. Bodies
 * made only of strings use an insertion-ordered Map; every body that nests a JSONArray uses a
 * JSONObject, which is why post() has two overloads. The only mutable state is stpl, replaced by
 * each successful terms check and read by three getters. The context is read only by requestOTA.
 */
package com.mideren.zalbenix.cardservice.hce.network;

import android.content.Context;

import com.mideren.zalbenix.cardservice.hce.NetworkException;
import com.mideren.zalbenix.cardservice.hce.ZalbenixException;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.Utility;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card server's client: one member per request the card-service library makes. Each member
 * posts its gramId ("inf-hce-GG-NNNN", constants in Common) through ZalbenixNetwork with the
 * given values as a JSON body (field names as the parameter names), checks the reply code and
 * returns the reply's "data". A reply code other than "0000000000" becomes a ZalbenixException
 * (mode SERVER) carrying the server's code and message; transport failures come from
 * ZalbenixNetwork as ZalbenixException or NetworkException.
 * ZalbenixNfcTransactor extends this class for a physical card held to the phone's NFC reader and
 * overrides the members that need the card.
 */
public class ZalbenixHceTransactor {
	/**
	 * Tag of the debug line that check() writes when the server refuses a request; the line
	 * carries the gramId, the reply code and the reply message.
	 */
	private static final String LOG_TAG = "ZalbenixHce";
	/** The reply code of a successful request. */
	private static final String RSP_CD_OK = "0000000000";

	/**
	 * 99-0101 reply fields (English keys) and the Korean keys sendUserInfo hands them on under.
	 */
	private static final String[][] USER_INFO_KEYS = {
			{ "stplAgYn", "약관동의여부" },
			{ "easyPayUseYn", "간편결제사용여부" },
			{ "rfndPrcsYn", "환불처리여부" },
			{ "cshbCrdno", "캐시비카드번호" },
			{ "ctfctMngNo", "인증관리번호" },
			{ "incmDdctRqstStsCd", "소득공제신청상태코드" },
			{ "dscntTypCd", "할인유형코드" },
			{ "dscntTypChgPsbYn", "할인유형변경신청가능여부" },
			{ "autoChargStgupYn", "자동충전설정여부" },
			{ "autoChargMeanCd", "자동충전수단" },
			{ "autoChargMchtFrnmNm", "자동충전가맹점상호명" },
			{ "autoChargMchtNo", "자동충전가맹점번호" },
			{ "autoChargCdcoKeyVl", "자동충전카드사키값" },
			{ "autoChargFeeDvCd", "자동충전수수료구분코드" },
			{ "autoChargFeeInf", "자동충전카드사수수료율" },
			{ "autoChargAmt", "자동충전금액" },
			{ "autoChargDlmAmt", "자동충전하한금액" },
			{ "ppmDpmDvCd", "선후불구분코드" },
			{ "dpmCrdRegYn", "후불카드등록여부" },
			{ "dpmMchtFrnmNm", "후불등록가맹점상호명" },
			{ "dpmMchtNo", "후불등록가맹점코드" },
			{ "dpmLimitAmt", "후불한도금액" },
			{ "lossSvcJoinPsbYn", "분실도난가입가능여부" },
			{ "lossSvcRqstYn", "분실도난서비스신청여부" },
			{ "lossRptYn", "분실도난신고여부" },
			{ "lossSvcJoinDt", "분실도난서비스가입신청완료날짜" },
			{ "ltmbsRegYn", "롯데멤버스등록여부" },
			{ "mnlLimitRstnPsbYn", "수동한도복원가능여부" },
			{ "mobTrmlOwnDvCd", "모바일단말기소유구분코드" },
			{ "evntNm", "이벤트이름" },
			{ "autoLimitRstnPsbYn", "자동한도복원가능여부" },
			{ "ospYn", "오너십" },
			{ "giftRcvYn", "선물수신여부" },
			{ "evntRwdSndYn", "이벤트리워드발송여부" },
			{ "ospMchtFrnmNm", "오너십가맹점상호명" },
			{ "giftRqstRcvYn", "선물요청수신여부" },
			{ "incmplTrExstYn", "미완료거래존재여부" },
			{ "inetPayTrPrgsYn", "인터넷지불거래진행여부" },
	};

	/**
	 * Read only by requestOTA: it supplies the card serial and UICC values from LocalPreference
	 * and is handed to SQLiteHandler with the issue data. Every other member ignores it.
	 */
	private final Context context;
	/**
	 * The data of the last terms check (05-0100): status_provision, usStplAgYnVl ("code:name:
	 * version:required:agreed,..."), newStpl ("code:name:version:required,..."), newAgreeYn and
	 * stlpCd. Null until the first check.
	 */
	private JSONObject stpl = null;

	/**
	 * Keeps the context as given. No request is made here, and stpl stays null until an
	 * isProvision call succeeds.
	 */
	public ZalbenixHceTransactor(Context context) {
		this.context = context;
	}

	// ---------------------------------------------------------------------------------------------
	//   request / reply
	// ---------------------------------------------------------------------------------------------

	/**
	 * Posts the request and checks the reply code.
	 *
	 * @return the reply
	 * @throws ZalbenixException mode SERVER with the server's code and message when the code is
	 *                           not "0000000000"; or from ZalbenixNetwork when the post failed
	 */
	private ZalbenixResponse post(String gramId, Map<String, String> request) throws ZalbenixException, NetworkException {
		// Both overloads end in check(), so a caller of post() never receives a refused reply as a
		// return value. It gets either a ZalbenixResponse whose code is "0000000000" or an
		// exception. Whatever ZalbenixNetwork throws passes through unchanged.
		return check(gramId, ZalbenixNetwork.INSTANCE.postMessage(gramId, request));
	}

	/**
	 * The JSONObject form serves bodies that hold JSONArray values, which a Map<String, String>
	 * cannot carry. The reply goes through the same check().
	 */
	private ZalbenixResponse post(String gramId, JSONObject request) throws ZalbenixException, NetworkException {
		return check(gramId, ZalbenixNetwork.INSTANCE.postMessage(gramId, request));
	}

	private ZalbenixResponse check(String gramId, String response) throws ZalbenixException {
		// The raw reply text goes straight into ZalbenixResponse. The gramId is used only for the
		// error message and the log line.
		ZalbenixResponse res = new ZalbenixResponse(response);
		// This test comes before the reply-code test, because a reply without a JSON object has no
		// code to compare. The gramId is appended in parentheses to the message, so the error
		// names the failing request.
		if (res.getJsonObject() == null) {
			throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00026, Constant.ERROR_CBAPP_00026_MSG + "(" + gramId + ")");
		}
		// The constant sits on the left of equals, so a reply whose code is null also counts as
		// refused. Any other code, even a near match such as "0000000001", takes the refusal path.
		if (!RSP_CD_OK.equals(res.getResponseCode())) {
			DebugLog.d(LOG_TAG, gramId + " refused : " + res.getResponseCode() + " " + res.getResponseMsg());
			// The SERVER-mode exception carries the server's own code and message and, as its
			// fourth argument, the whole response. A caller catching it can therefore still read
			// fields of the refused reply.
			throw new ZalbenixException(Constant.ERROR_SERVER, res.getResponseCode(), res.getResponseMsg(), res);
		}
		return res;
	}

	/**
	 * @return the reply's data object; an empty object when the reply has no data
	 * @throws ZalbenixException when the data is not a JSON object
	 */
	private JSONObject dataObject(ZalbenixResponse res) throws ZalbenixException {
		// dataObject and dataText start from the same data text and differ only in whether it is
		// parsed.
		String data = res.getResponseData();
		// A missing or empty data part becomes an empty object rather than an error. Members whose
		// reply carries no data therefore still return, and opt* lookups on the result give their
		// defaults: optString gives "" and optInt gives 0.
		if (data == null || data.length() == 0) {
			return new JSONObject();
		}
		try {
			// Only text that parses as a JSON object is accepted. A list reply such as "[{...}]"
			// fails here, which is why members whose reply data may be a list use dataText
			// instead.
			return new JSONObject(data);
		} catch (JSONException e) {
			// The parse failure is rethrown in the card-service form, with the JSON error appended
			// to the mode text through Utility.addExcetionLog. Callers then deal with one
			// exception type whether the server refused the request or the data was unreadable.
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
	}

	/**
	 * @return the reply's data (object or array) as text; "" when the reply has no data
	 */
	private String dataText(ZalbenixResponse res) {
		// Nothing is parsed: object text, array text or even non-JSON text comes back exactly as
		// received. A null data part becomes "", so callers need no null check.
		String data = res.getResponseData();
		return data == null ? "" : data;
	}

	/**
	 * Converts a String[] into the JSONArray form that the JSONObject bodies need.
	 */
	private static JSONArray toJsonArray(String[] values) {
		JSONArray array = new JSONArray();
		// A null input yields an empty array rather than no value. Putting null into a JSONObject
		// would remove the key, whereas [] keeps the key present in the body.
		if (values != null) {
			// Values keep their input order, e.g. {"B1","B2"} becomes ["B1","B2"].
			for (String value : values) {
				array.put(value);
			}
		}
		return array;
	}

	// ---------------------------------------------------------------------------------------------
	//   terms and issue
	// ---------------------------------------------------------------------------------------------

	/**
	 * Checks the terms state of the user (05-0100) and keeps the reply for getStpl,
	 * getNewAgreeYn and getStlpCd.
	 *
	 * @return the reply's status_provision: -3 terms not agreed, -4 agreed, -6 agreed but new
	 * terms are waiting for agreement
	 */
	public int isProvision(String crdTypCd, String etrChnlMchtNo, String mobSttMeanCd) throws ZalbenixException, NetworkException {
		// The three fields are sent as given. requestOTA calls this overload with "2",
		// Common.AFFILIATES_KEY and "00".
		Map<String, String> request = new LinkedHashMap<>();
		request.put("crdTypCd", crdTypCd);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("mobSttMeanCd", mobSttMeanCd);
		// dataObject returns {} for an empty reply, so the status read below is then 0.
		JSONObject data = dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_CHECK, request));
		// stpl is replaced only after posting and parsing succeeded. A refused or unreadable check
		// throws before this line and leaves the previous terms data in place for the getters.
		stpl = data;
		// optInt yields 0 when status_provision is missing or not numeric, so 0 can be returned
		// besides the documented -3, -4 and -6.
		return data.optInt("status_provision");
	}

	/**
	 * Checks the terms state (05-0100) for the in-app flow and keeps the reply like the other
	 * overload.
	 *
	 * @return the reply data, with status_provision
	 */
	public JSONObject isProvision(String etrChnlMchtNo) throws ZalbenixException, NetworkException {
		// The body carries only etrChnlMchtNo; the card type and pay-method fields of the other
		// overload are absent.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		JSONObject data = dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_CHECK, request));
		// Both overloads write the same field, so the getters reflect whichever terms check
		// succeeded last, whichever overload made it.
		stpl = data;
		// The caller receives the very object stpl now holds, not a copy. Any change the caller
		// makes to it also shows through getStpl, getNewAgreeYn and getStlpCd.
		return data;
	}

	/**
	 * @return the data of the last terms check, or null before the first one
	 */
	public JSONObject getStpl() {
		// Returns the held object itself, so a caller that edits it changes what the other two
		// getters report.
		return stpl;
	}

	/**
	 * @return "Y" when the last terms check said a new agreement is needed; "" before any check
	 */
	public String getNewAgreeYn() {
		// optString gives "" when the last reply had no newAgreeYn. A result of "" therefore means
		// either that no check has run yet or that the field was absent.
		return stpl == null ? "" : stpl.optString("newAgreeYn");
	}

	/**
	 * @return the terms code of the last terms check; "" before any check
	 */
	public String getStlpCd() {
		// Same rule as getNewAgreeYn: "" before any check, and also when stlpCd is missing from
		// the last reply.
		return stpl == null ? "" : stpl.optString("stlpCd");
	}

	/**
	 * Issues the card to this device (04-0110) and stores what the server sends (FCI, config,
	 * keys, session keys, card status, endSts) in the local database. The terms are checked first
	 * (05-0100); if they are not agreed nothing is issued.
	 *
	 * @param isuRqstDvCd issue request type ("00" new issue)
	 * @return 0 when the card was issued, -3 when the terms are not agreed
	 */
	public int requestOTA(String isuRqstDvCd) throws ZalbenixException, NetworkException {
		// The terms check runs first and refreshes stpl as a side effect. Only -3 stops here. -4,
		// -6 and a missing status (0) all go on to issue, so a -6 reply, where new terms still
		// wait for agreement, does not block issuing.
		if (isProvision("2", Common.AFFILIATES_KEY, "00") == -3) {
			return -3;
		}
		// The serial and UICC values are read from LocalPreference through the stored context at
		// call time. The channel code and the pay-method code come from Common rather than from
		// the caller.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("isuRqstDvCd", isuRqstDvCd);
		request.put("crdSrlNo", LocalPreference.getCrdSrlNo(context));
		request.put("mobUsrUiccNo", LocalPreference.getNetworkUiccid(context));
		request.put("etrChnlMchtNo", Common.AFFILIATES_KEY);
		request.put("mobSttMeanCd", Common.PAY_METHOD_CODE);
		// A refused issue request throws from check() here, before anything is written locally.
		JSONObject data = dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_ISSUE_CARD_NUMBER_STEP1, request));
		// The whole reply data object goes to SQLiteHandler. The 0 below is returned only when
		// updatePurseInfo returned without throwing, so a 0 result means the write step was
		// reached and finished.
		SQLiteHandler.INSTANCE.updatePurseInfo(context, data);
		return 0;
	}

	// ---------------------------------------------------------------------------------------------
	//   user info
	// ---------------------------------------------------------------------------------------------

	/**
	 * Reads the user's service state (99-0101) and hands it on under the Korean keys the app's
	 * screens read (자동충전설정여부, 할인유형코드, 오너십, …); a key missing from the reply is "".
	 *
	 * @return the Korean-keyed object as text
	 */
	public String sendUserInfo(String cshbCrdno, String etrChnlMchtNo, String infChkYn, String trmlMdlNm) throws ZalbenixException, NetworkException {
		// Sends the same 99-0101 request as sendUserInfoInapp and reworks its English-keyed
		// result. A refused request throws from there, so no partial Korean object is built.
		JSONObject data = sendUserInfoInapp(cshbCrdno, etrChnlMchtNo, infChkYn, trmlMdlNm);
		// A fresh object is built instead of renaming keys in place. Only the fields listed in
		// USER_INFO_KEYS reach the caller; any other field of the reply is dropped.
		JSONObject userInfo = new JSONObject();
		try {
			// Each pair is {reply key, output key}. optString turns a missing reply key into "",
			// e.g. a reply without ospYn still yields "오너십": "", so every listed key is always
			// present in the output.
			for (String[] key : USER_INFO_KEYS) {
				userInfo.put(key[1], data.optString(key[0]));
			}
		} catch (JSONException e) {
			// The checked JSONException of put is mapped to the same error form dataObject uses
			// for unreadable data, so callers catch one exception type.
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		// Handed back as text, whereas sendUserInfoInapp returns the parsed object.
		return userInfo.toString();
	}

	/**
	 * Reads the user's service state (99-0101): autoChargStgupYn, autoChargMchtNo, autoChargDlmAmt,
	 * dpmCrdRegYn, ospYn, giftRcvYn, … (English keys).
	 */
	public JSONObject sendUserInfoInapp(String cshbCrdno, String etrChnlMchtNo, String infChkYn, String trmlMdlNm) throws ZalbenixException, NetworkException {
		// infChkYn and trmlMdlNm are passed through unchecked; no Y/N or model-name validation
		// happens in this class.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("infChkYn", infChkYn);
		request.put("trmlMdlNm", trmlMdlNm);
		// The data object keeps the server's English keys. sendUserInfo builds its Korean-keyed
		// copy from this same result.
		return dataObject(post(Common.ETC_GRAM_ID_MAIN_SCREEN, request));
	}

	// ---------------------------------------------------------------------------------------------
	//   phone bill
	// ---------------------------------------------------------------------------------------------

	/**
	 * Registers a phone-bill charge (01-0205).
	 *
	 * @return the payment page URL of the reply ("url")
	 */
	public String setChargePaymentPhonebill(String cshbCrdno, String chargRqstAmt, String chargFeeAmt, String chargSttAmt, String trBfBam,
			String mobSttMeanCd, String etrChnlMchtNo, String isunder3000, String mobChargTrKndCd, String autoChargAmt, String instmMmCnt,
			String autoChargYn, String autoChargStgupAmt, String frgGprtpCd, String otcNo, String autoSttYn, String isunder3000mchtno,
			String rfuVl) throws ZalbenixException, NetworkException {
		// Eighteen string fields. Amounts such as chargRqstAmt, chargFeeAmt and trBfBam arrive
		// already as text, so their number format is entirely the caller's.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargRqstAmt", chargRqstAmt);
		request.put("chargFeeAmt", chargFeeAmt);
		request.put("chargSttAmt", chargSttAmt);
		request.put("trBfBam", trBfBam);
		request.put("mobSttMeanCd", mobSttMeanCd);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("isunder3000", isunder3000);
		request.put("mobChargTrKndCd", mobChargTrKndCd);
		request.put("autoChargAmt", autoChargAmt);
		request.put("instmMmCnt", instmMmCnt);
		request.put("autoChargYn", autoChargYn);
		request.put("autoChargStgupAmt", autoChargStgupAmt);
		request.put("frgGprtpCd", frgGprtpCd);
		request.put("otcNo", otcNo);
		request.put("autoSttYn", autoSttYn);
		request.put("isunder3000mchtno", isunder3000mchtno);
		request.put("rfuVl", rfuVl);
		// Only the url field is handed back. optString yields "" when the reply has no url,
		// including an empty reply that dataObject turned into {}.
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_PHONE_BILL, request)).optString("url");
	}

	// ---------------------------------------------------------------------------------------------
	//   physical card (ZalbenixNfcTransactor)
	// ---------------------------------------------------------------------------------------------

	/**
	 * The card on the phone is emulated; these members need a physical card held to the NFC
	 * reader, which only ZalbenixNfcTransactor has.
	 */
	private ZalbenixException noPhysicalCard() {
		// The exception is returned, not thrown, so each member writes throw noPhysicalCard().
		// That statement also satisfies the compiler for members that declare a return value. A
		// new exception is built per call, so its stack trace runs through the member that was
		// called.
		return new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG);
	}

	/**
	 * Reads the physical card (CardType, CardNum, DEXP, AreaCode, DscType).
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public JSONObject getZalbenixCardData() throws ZalbenixException, NetworkException {
		// The throws list names NetworkException although nothing here throws it. Java forbids an
		// override from adding checked exceptions, so a subclass doing real card or network work
		// can only declare what this signature already lists.
		throw noPhysicalCard();
	}

	/**
	 * Reads the recent records of the physical card.
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public JSONObject getPurseData() throws ZalbenixException, NetworkException {
		// No record is read. The JSONObject return type exists so that an override can return
		// records.
		throw noPhysicalCard();
	}

	/**
	 * Charges a physical card (01-0210, then the expiry update when dexpUpdateYn).
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public JSONArray setChargePaymentSavingCardForPlaCar(String chargRqstAmt, String chargFeeAmt, String frgGprtpCd,
			String chargSttAmt, String mileageBfAmt, String mileageAmt, String mileageAfAmt,
			String mobSttMeanCd, String etrChnlMchtNo, String mchtNo, String mobChargTrKndCd,
			String stcoKeyVl, String autoChargAmt, String autoChargStgupAmt, String crdKnd,
			String rgsno, String sttCrdPswd, String sttCrdVldPrid, String crdtCrdno,
			String cavvRsltVl, String xidVl, String cvc2Vl, String otcNo,
			String comSeq, String kypdEncYn, String stcoNm,
			String brthMd, String plstCrdYn, String pmtValue, boolean dexpUpdateYn) throws ZalbenixException, NetworkException {
		// None of the thirty parameters is read, the dexpUpdateYn flag included. The call ends
		// here before any gramId is posted.
		throw noPhysicalCard();
	}

	/**
	 * Reports the state of a physical card charge (01-0221).
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public JSONArray requestUpdateChargeStateForPlaCar(
			String chargMobTrNo, String mobTrStsCd,
			String chargRqstAmt, String chargFeeAmt, String chargSttAmt,
			String mileageBfAmt, String mileageAmt, String mileageAfAmt,
			String mobSttMeanCd, String ctfctTyp, String ctfctNoEnc,
			String ortrId, String etrChnlMchtNo, String frgGprtpCd, String plstCrdYn,
			String pmtValue, boolean isSuccess) throws ZalbenixException, NetworkException {
		// isSuccess and the other sixteen values are ignored, and no charge state reaches the
		// server from this class.
		throw noPhysicalCard();
	}

	/**
	 * Cancels a physical card charge (01-0403).
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public JSONObject setChargeCancelForPlaCar(String chargSttAmt, String mobSttMeanCd, String mchtNo) throws ZalbenixException, NetworkException {
		// The cancel fails before any request, so no server state is touched by calling this on an
		// emulated card.
		throw noPhysicalCard();
	}

	/**
	 * Updates the expiry date of a physical card (04-0240 …).
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public JSONObject DexpUpdate(String pmtValue) throws ZalbenixException, NetworkException {
		// pmtValue is ignored; the exception is the same kind that every physical-card member
		// throws.
		throw noPhysicalCard();
	}

	/**
	 * Second step of the expiry update of a physical card (04-0250).
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public void DexpUpdate2nd() throws ZalbenixException, JSONException, NetworkException {
		// JSONException is declared for the benefit of overrides. Only the ZalbenixException from
		// noPhysicalCard leaves this body.
		throw noPhysicalCard();
	}

	/**
	 * Writes the ticket info of a physical card (04-0300).
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public void ticketInfoUpdate() throws ZalbenixException, JSONException, NetworkException {
		// A void member whose only outcome here is the thrown exception.
		throw noPhysicalCard();
	}

	/**
	 * Reports the ticket info write of a physical card (04-0301).
	 *
	 * @throws ZalbenixException always here (no physical card); see ZalbenixNfcTransactor
	 */
	public void ticketInfoUpdate2nd() throws ZalbenixException, JSONException, NetworkException {
		// ticketInfoUpdate and ticketInfoUpdate2nd both throw at once, so calling them in order on
		// this class stops at the first.
		throw noPhysicalCard();
	}

	// ---------------------------------------------------------------------------------------------
	//   other requests
	// ---------------------------------------------------------------------------------------------

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_CHANGE_CARD_WELFARE_TYPE} (changeWelfareType) and returns the reply data.
	 */
	public JSONObject changeWelfareType(String cshbCrdno, String bsdySecUserNm, String bsdySecloitnRrnb, String bsdySecCrdno, String crdStatCd, String cardTpCd, String issDt, String validDt, String ageCnfCnfm, String bnkCd, String actno, String termsAgrYn, String purcNo, String pymCd, String pymRngCn, String addrCd, String addrDtadr) throws ZalbenixException, NetworkException {
		// Seventeen string fields in this order. None is checked or reformatted, so date fields
		// such as issDt and validDt go in whatever form the caller built.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("bsdySecUserNm", bsdySecUserNm);
		request.put("bsdySecloitnRrnb", bsdySecloitnRrnb);
		request.put("bsdySecCrdno", bsdySecCrdno);
		request.put("crdStatCd", crdStatCd);
		request.put("cardTpCd", cardTpCd);
		request.put("issDt", issDt);
		request.put("validDt", validDt);
		request.put("ageCnfCnfm", ageCnfCnfm);
		request.put("bnkCd", bnkCd);
		request.put("actno", actno);
		request.put("termsAgrYn", termsAgrYn);
		request.put("purcNo", purcNo);
		request.put("pymCd", pymCd);
		request.put("pymRngCn", pymRngCn);
		request.put("addrCd", addrCd);
		request.put("addrDtadr", addrDtadr);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_CHANGE_CARD_WELFARE_TYPE, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_SEASON_TICKET_CHARGE_POSSIBLE} (checkSeasonTicketChargePossible) and returns the reply data.
	 */
	public JSONObject checkSeasonTicketChargePossible(String cshbCrdno) throws ZalbenixException, NetworkException {
		// One-field body keyed by cshbCrdno, the most common shape below. A null value stays as a
		// null entry in the map, and how it is sent is up to ZalbenixNetwork.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_SEASON_TICKET_CHARGE_POSSIBLE, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_REQUEST_LIMIT_AMOUNT} (getAmountLimit) and returns the reply data.
	 */
	public JSONObject getAmountLimit(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Same single-field shape. A reply with no data returns {} rather than null, so limits
		// read with opt* then come back as their defaults.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.CHARGE_GRAM_ID_REQUEST_LIMIT_AMOUNT, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_BUS_LINE_DATA} (getBusLineData) and returns the reply data.
	 */
	public JSONObject getBusLineData(String lineKey, String linePtwIdx) throws ZalbenixException, NetworkException {
		// No card number is sent; lineKey and linePtwIdx alone select the data.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("lineKey", lineKey);
		request.put("linePtwIdx", linePtwIdx);
		return dataObject(post(Common.TAGLESS_BUS_LINE_DATA, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_CHARGE_PAYMENT_METHOD_LIST} (getChargeMethodList) and returns the reply data.
	 */
	public JSONObject getChargeMethodList(String cshbCrdno, String norChrYN) throws ZalbenixException, NetworkException {
		// The key keeps the exact spelling norChrYN, capital YN included, as the first getFeeInfo
		// overload does.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("norChrYN", norChrYN);
		return dataObject(post(Common.ETC_GRAM_ID_CHARGE_PAYMENT_METHOD_LIST, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PREVIOUS_PAYMENT_INFO} (getChargePreviousPaymentInfo) and returns the reply data.
	 */
	public JSONObject getChargePreviousPaymentInfo(String cshbCrdno, String pageCount, String searchOptionCode, String searchStartDate) throws ZalbenixException, NetworkException {
		// pageCount and searchStartDate travel as strings, so paging values and the date format
		// are decided by the caller.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("pageCount", pageCount);
		request.put("searchOptionCode", searchOptionCode);
		request.put("searchStartDate", searchStartDate);
		return dataObject(post(Common.CHARGE_GRAM_ID_PREVIOUS_PAYMENT_INFO, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_DISCOUNT_TYPE_CHECK} (getCheckUserCode) and returns the reply data.
	 */
	public JSONObject getCheckUserCode(String cshbCrdno, String dscntTypCd) throws ZalbenixException, NetworkException {
		// Two fields; dscntTypCd is passed as given next to cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("dscntTypCd", dscntTypCd);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_DISCOUNT_TYPE_CHECK, request));
	}

	/**
	 * Posts {@link Common#REFUND_GRAM_ID_USIM_CHANGE_AUTH_SELF_CONFIRM} (getConfirmSupplementary) and returns the reply data.
	 */
	public JSONObject getConfirmSupplementary(String cshbCrdno, String cardMakerId, String cardNum, String remainCbAmount, String trBfBam) throws ZalbenixException, NetworkException {
		// Five fields. remainCbAmount and trBfBam are amount texts from the caller; nothing is
		// read from the local purse here.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("cardMakerId", cardMakerId);
		request.put("cardNum", cardNum);
		request.put("remainCbAmount", remainCbAmount);
		request.put("trBfBam", trBfBam);
		return dataObject(post(Common.REFUND_GRAM_ID_USIM_CHANGE_AUTH_SELF_CONFIRM, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_DEDUCTION_CHECK_IS_REG} (getDeductionIsReg) and returns the reply data.
	 */
	public JSONObject getDeductionIsReg(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body; a reply with no data comes back as {}.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_DEDUCTION_CHECK_IS_REG, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_DEMAND_LIST} (getDemandListInZalbenix) and returns the reply data.
	 */
	public JSONObject getDemandListInZalbenix(String cshbCrdno, String searchDate) throws ZalbenixException, NetworkException {
		// searchDate is passed as given, with no date parsing in this class.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("searchDate", searchDate);
		return dataObject(post(Common.CHARGE_GRAM_ID_DEMAND_LIST, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_DEMAND_PRICE_OF_MONTH} (getDemandPriceOfMonthInZalbeNix) and returns the reply data.
	 */
	public JSONObject getDemandPriceOfMonthInZalbeNix(String cshbCrdno, String searchDate) throws ZalbenixException, NetworkException {
		// Same two fields as getDemandListInZalbenix, posted under a different gramId.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("searchDate", searchDate);
		return dataObject(post(Common.CHARGE_GRAM_ID_DEMAND_PRICE_OF_MONTH, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_REQUEST_EASY_PAYMENT_CARD_LIST} (getEasyPaymentCardList) and returns the reply data.
	 */
	public JSONObject getEasyPaymentCardList(String cshbCrdno, String affiliatesKey) throws ZalbenixException, NetworkException {
		// The affiliate key comes from the caller here, unlike requestOTA, which takes
		// Common.AFFILIATES_KEY itself.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("affiliatesKey", affiliatesKey);
		return dataObject(post(Common.CHARGE_GRAM_ID_REQUEST_EASY_PAYMENT_CARD_LIST, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_CARD_REMOVE} (getEasyPaymentCardRemove) and returns the reply data.
	 */
	public JSONObject getEasyPaymentCardRemove(String cshbCrdno, String certPassword, String wayId, String strTransRandom, String transPass, String trBfBam) throws ZalbenixException, NetworkException {
		// Six fields; certPassword, strTransRandom and transPass enter the body unchanged, since
		// this class does no processing of them.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("certPassword", certPassword);
		request.put("wayId", wayId);
		request.put("strTransRandom", strTransRandom);
		request.put("transPass", transPass);
		request.put("trBfBam", trBfBam);
		return dataObject(post(Common.CHARGE_GRAM_ID_CARD_REMOVE, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_EVENT_MAIN} (getEventList) and returns the reply data.
	 */
	public JSONObject getEventList(String etrChnlMchtNo, String eventDiv, String cshbCrdno, String eventBnrDvCd, String eventBnrTitlCon, String SchIndt, JSONArray shpCtgCd) throws ZalbenixException, NetworkException {
		// The body is a JSONObject because shpCtgCd is a JSONArray. A null argument makes put
		// remove that key, so a null field is left out of the body rather than sent as null.
		JSONObject request = new JSONObject();
		try {
			request.put("etrChnlMchtNo", etrChnlMchtNo);
			request.put("eventDiv", eventDiv);
			request.put("cshbCrdno", cshbCrdno);
			request.put("eventBnrDvCd", eventBnrDvCd);
			request.put("eventBnrTitlCon", eventBnrTitlCon);
			// The key SchIndt starts with a capital letter, copied from the parameter name; it is
			// a different key from a lower-case schIndt.
			request.put("SchIndt", SchIndt);
			request.put("shpCtgCd", shpCtgCd);
		} catch (JSONException e) {
			// JSONException is checked, so it is caught and mapped to the same error code and
			// message that dataObject uses.
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		return dataObject(post(Common.ETC_GRAM_ID_EVENT_MAIN, request));
	}

	/**
	 * Posts {@link Common#FAMILY_CARD_GRAM_ID_GET_FAMILY_CARD} (getFamilyCard) and returns the reply data.
	 */
	public JSONObject getFamilyCard(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body keyed by cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.FAMILY_CARD_GRAM_ID_GET_FAMILY_CARD, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_GET_FEE_INFO} (getFeeInfo) and returns the reply data.
	 */
	public JSONObject getFeeInfo(String cshbCrdno, String norChrYN, String sumTotAmount, String chrTransId, String mobileTerminalId) throws ZalbenixException, NetworkException {
		// First getFeeInfo overload: five string fields, with the reply parsed as an object.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("norChrYN", norChrYN);
		request.put("sumTotAmount", sumTotAmount);
		request.put("chrTransId", chrTransId);
		request.put("mobileTerminalId", mobileTerminalId);
		return dataObject(post(Common.ETC_GRAM_ID_GET_FEE_INFO, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_GET_FEE_INFO} (getFeeInfo) and returns the reply data as text.
	 */
	public String getFeeInfo(String cshbCrdno, String etrChnlMchtNo, String mobSttMeanCd, String dpmMchtNo, String stcoKeyVl, int isrId) throws ZalbenixException, NetworkException {
		// Second getFeeInfo overload, told apart by its int isrId. It posts the same gramId with a
		// different field set and returns the data as unparsed text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("mobSttMeanCd", mobSttMeanCd);
		request.put("dpmMchtNo", dpmMchtNo);
		request.put("stcoKeyVl", stcoKeyVl);
		// The int becomes its decimal text, e.g. isrId 7 becomes "7"; a negative value keeps its
		// minus sign.
		request.put("isrId", String.valueOf(isrId));
		return dataText(post(Common.ETC_GRAM_ID_GET_FEE_INFO, request));
	}

	/**
	 * Posts {@link Common#MEMBER_GRAM_ID_SAVING_CARD_SUBJECT} (getHceSavingCardSubject) and returns the reply data.
	 */
	public JSONObject getHceSavingCardSubject(String crdNumb) throws ZalbenixException, NetworkException {
		// Keyed by crdNumb instead of cshbCrdno, the only body in this class that uses that key.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("crdNumb", crdNumb);
		return dataObject(post(Common.MEMBER_GRAM_ID_SAVING_CARD_SUBJECT, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_USAGE_TRAFFIC_HCE} (getHceTrafficUseList) and returns the reply data.
	 */
	public JSONObject getHceTrafficUseList(String cshbCrdno, String pageCount, String linesPerPage, String standardIndex, String searchOptionCode) throws ZalbenixException, NetworkException {
		// The paging fields pageCount, linesPerPage and standardIndex go as text, together with
		// searchOptionCode.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("pageCount", pageCount);
		request.put("linesPerPage", linesPerPage);
		request.put("standardIndex", standardIndex);
		request.put("searchOptionCode", searchOptionCode);
		return dataObject(post(Common.ETC_GRAM_ID_USAGE_TRAFFIC_HCE, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_USAGE_HCE} (getHceUseList) and returns the reply data.
	 */
	public JSONObject getHceUseList(String cshbCrdno, String pageCount, String linesPerPage, String standardIndex, String searchOptionCode, String searchStartDay) throws ZalbenixException, NetworkException {
		// Same paging fields as getHceTrafficUseList plus searchStartDay, under another gramId.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("pageCount", pageCount);
		request.put("linesPerPage", linesPerPage);
		request.put("standardIndex", standardIndex);
		request.put("searchOptionCode", searchOptionCode);
		request.put("searchStartDay", searchStartDay);
		return dataObject(post(Common.ETC_GRAM_ID_USAGE_HCE, request));
	}

	/**
	 * Posts {@link Common#MEMBER_GRAM_ID_FIND_HCE_ZALBENIX_NUMBER} (getHceZalbenixCardNumber) and returns the reply data.
	 */
	public JSONObject getHceZalbenixCardNumber(String zalbenixCardNumber) throws ZalbenixException, NetworkException {
		// The lookup uses only the zalbenixCardNumber argument; no number of this device is added
		// to the body.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("zalbenixCardNumber", zalbenixCardNumber);
		return dataObject(post(Common.MEMBER_GRAM_ID_FIND_HCE_ZALBENIX_NUMBER, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_SELECT_HCE_KOTSA_MILEAGE} (getKotsaMileage) and returns the reply data.
	 */
	public JSONObject getKotsaMileage(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body keyed by cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_SELECT_HCE_KOTSA_MILEAGE, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_USER_INFO} (getLotteMembersInfo) and returns the reply data.
	 */
	public JSONObject getLotteMembersInfo(String telecomCode, String phoneNumber) throws ZalbenixException, NetworkException {
		// Two fields, telecomCode and phoneNumber, with no card number.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("telecomCode", telecomCode);
		request.put("phoneNumber", phoneNumber);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_USER_INFO, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_LOGIN} (getLotteMembersLogin) and returns the reply data.
	 */
	public JSONObject getLotteMembersLogin(String lotteMemberId, String md5Encrypt, String sha512Encrypt) throws ZalbenixException, NetworkException {
		// md5Encrypt and sha512Encrypt are sent as the caller computed them; no hashing happens in
		// this class.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("lotteMemberId", lotteMemberId);
		request.put("md5Encrypt", md5Encrypt);
		request.put("sha512Encrypt", sha512Encrypt);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_LOGIN, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_LOTTE_IS_MEMBERS_POINT} (getLotteMembersPointInZalbenix) and returns the reply data.
	 */
	public JSONObject getLotteMembersPointInZalbenix(String cshbCrdno, String cardNo) throws ZalbenixException, NetworkException {
		// cardNo is a separate key next to cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("cardNo", cardNo);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_LOTTE_IS_MEMBERS_POINT, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_SERVER_STATUS} (getLotteMembersServerStatus) and returns the reply data.
	 */
	public JSONObject getLotteMembersServerStatus() throws ZalbenixException, NetworkException {
		// The body map stays empty, so the gramId alone selects this request.
		Map<String, String> request = new LinkedHashMap<>();
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_SERVER_STATUS, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_GET_LPOINT_STIPULATION_LIST} (getLPointStipulation) and returns the reply data.
	 */
	public JSONObject getLPointStipulation(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body keyed by cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.ETC_GRAM_ID_GET_LPOINT_STIPULATION_LIST, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_MAIN_NOTICE} (getMainNotice) and returns the reply data.
	 */
	public JSONObject getMainNotice(String cshbCrdno, String MchtNum) throws ZalbenixException, NetworkException {
		// The key MchtNum keeps its capital M, copied from the parameter name.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("MchtNum", MchtNum);
		return dataObject(post(Common.ETC_GRAM_ID_MAIN_NOTICE, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_MAIN_TIME_LINE} (getMainTimeline) and returns the reply data.
	 */
	public JSONObject getMainTimeline(String cshbCrdno, String page, String listCnt) throws ZalbenixException, NetworkException {
		// page and listCnt go as text, as the caller formatted them.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("page", page);
		request.put("listCnt", listCnt);
		return dataObject(post(Common.ETC_GRAM_ID_MAIN_TIME_LINE, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_USAGE_MONTHLY} (getMonthlyUseList) and returns the reply data.
	 */
	public JSONObject getMonthlyUseList(String cshbCrdno, String flag, String pageCount, String linesPerPage, String standardIndex, String searchOptionCode, String searchStartDay) throws ZalbenixException, NetworkException {
		// Seven fields: flag, then the same paging fields as the other usage lists, then
		// searchStartDay.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("flag", flag);
		request.put("pageCount", pageCount);
		request.put("linesPerPage", linesPerPage);
		request.put("standardIndex", standardIndex);
		request.put("searchOptionCode", searchOptionCode);
		request.put("searchStartDay", searchStartDay);
		return dataObject(post(Common.ETC_GRAM_ID_USAGE_MONTHLY, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_API_USAGE_MONTHLY} (getMonthlyUseListInZalbenix) and returns the reply data as text.
	 */
	public String getMonthlyUseListInZalbenix(String cshbCrdno, String startDate, String endDate, String maxCount, String lastId, boolean isTransport) throws ZalbenixException, NetworkException {
		// Six fields; lastId is passed as given for the caller's own paging.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("startDate", startDate);
		request.put("endDate", endDate);
		request.put("maxCount", maxCount);
		request.put("lastId", lastId);
		// The boolean becomes "Y" for true and "N" for false, the same Y/N text form other flags
		// in these bodies use.
		request.put("isTransport", isTransport ? "Y" : "N");
		// Returned as unparsed text, so a list reply is handed back instead of being rejected as
		// dataObject would reject it.
		return dataText(post(Common.ETC_GRAM_ID_API_USAGE_MONTHLY, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_OCB_CERT_PHONE_NUMBER} (getOcbCertPhoneNumber) and returns the reply data.
	 */
	public JSONObject getOcbCertPhoneNumber(String cshbCrdno, String ocbCardNo, String caVfyVal, String caVfyGb, String caVfyTpCd) throws ZalbenixException, NetworkException {
		// Five string fields, sent as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("ocbCardNo", ocbCardNo);
		request.put("caVfyVal", caVfyVal);
		request.put("caVfyGb", caVfyGb);
		request.put("caVfyTpCd", caVfyTpCd);
		return dataObject(post(Common.CHARGE_GRAM_ID_OCB_CERT_PHONE_NUMBER, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_CHECK_OCB_POINT} (getOCBPointInZalbenix) and returns the reply data.
	 */
	public JSONObject getOCBPointInZalbenix(String cshbCrdno, String custMngNo, String ocbCardNo, String caVfyVal, String stMngNo) throws ZalbenixException, NetworkException {
		// Five fields; custMngNo and stMngNo are passed through unchanged.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("custMngNo", custMngNo);
		request.put("ocbCardNo", ocbCardNo);
		request.put("caVfyVal", caVfyVal);
		request.put("stMngNo", stMngNo);
		return dataObject(post(Common.CHARGE_GRAM_ID_CHECK_OCB_POINT, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_PAYMENT_REG} (getPaymentRegist) and returns the reply data.
	 */
	public JSONObject getPaymentRegist(String cshbCrdno, String mobStoreNo, String mobTrKndCd, String mobSetlAmt, String mobDist, String mobMemo, String mobCardNo, String trBfBam, String posBalanceAmt, String ntEpInt, String userCodStr, String mobCrtUsifno, String mobInstmIsYn, String mobCseq) throws ZalbenixException, NetworkException {
		// Fourteen string fields. ntEpInt is sent as text despite its name; the caller does any
		// number formatting.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("mobStoreNo", mobStoreNo);
		request.put("mobTrKndCd", mobTrKndCd);
		request.put("mobSetlAmt", mobSetlAmt);
		request.put("mobDist", mobDist);
		request.put("mobMemo", mobMemo);
		request.put("mobCardNo", mobCardNo);
		request.put("trBfBam", trBfBam);
		request.put("posBalanceAmt", posBalanceAmt);
		request.put("ntEpInt", ntEpInt);
		request.put("userCodStr", userCodStr);
		request.put("mobCrtUsifno", mobCrtUsifno);
		request.put("mobInstmIsYn", mobInstmIsYn);
		request.put("mobCseq", mobCseq);
		return dataObject(post(Common.PAYMENT_GRAM_ID_PAYMENT_REG, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_DEMAND_PRICE_OF_MONTH2} (getPostPaidTotalAmountInZalbeNix) and returns the reply data.
	 */
	public JSONObject getPostPaidTotalAmountInZalbeNix(String cshbCrdno, String srchYm) throws ZalbenixException, NetworkException {
		// Two fields; srchYm is passed as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("srchYm", srchYm);
		return dataObject(post(Common.CHARGE_GRAM_ID_DEMAND_PRICE_OF_MONTH2, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_INCOMPLETE_TRADE_DETAIL} (getRecoveryDetail) and returns the reply data.
	 */
	public JSONObject getRecoveryDetail(String cshbCrdno, String transactionId) throws ZalbenixException, NetworkException {
		// transactionId selects the record together with cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("transactionId", transactionId);
		return dataObject(post(Common.CHARGE_GRAM_ID_INCOMPLETE_TRADE_DETAIL, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REGIST_STATUS} (getRegisterLTMSInZalbenix) and returns the reply data.
	 */
	public JSONObject getRegisterLTMSInZalbenix(String cshbCrdno, String cardNo, String svCode) throws ZalbenixException, NetworkException {
		// Three fields, cshbCrdno, cardNo and svCode, in that order.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("cardNo", cardNo);
		request.put("svCode", svCode);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REGIST_STATUS, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_RSA_ISSUE} (getRsaKey) and returns the reply data.
	 */
	public JSONObject getRsaKey(String keyTypeCode, String etrChnlMchtNo) throws ZalbenixException, NetworkException {
		// No card number; keyTypeCode and etrChnlMchtNo alone make the body.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("keyTypeCode", keyTypeCode);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		return dataObject(post(Common.ETC_GRAM_ID_RSA_ISSUE, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_SAVEHOME_SERVER_DATA} (getSaveHomeServerData) and returns the reply data.
	 */
	public JSONObject getSaveHomeServerData(String cshbCrdno, String curDate) throws ZalbenixException, NetworkException {
		// curDate is passed as the caller formatted it.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("curDate", curDate);
		return dataObject(post(Common.TAGLESS_SAVEHOME_SERVER_DATA, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_CARD_LOCATION_INFO_LIST} (getSavingCardCardLocationInfoList) and returns the reply data as text.
	 */
	public String getSavingCardCardLocationInfoList(String cshbCrdno) throws ZalbenixException, NetworkException {
		// The reply data is returned as text, so a list reply passes unparsed.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataText(post(Common.SAVING_CARD_GRAM_ID_CARD_LOCATION_INFO_LIST, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_SELECT_EXPIRE_DATE} (getSavingCardExpireDate) and returns the reply data.
	 */
	public JSONObject getSavingCardExpireDate(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body; the reply data is parsed as an object.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_SELECT_EXPIRE_DATE, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_LOCATION_CHARGE_INFO_LIST} (getSavingCardLocationChargeInfoList) and returns the reply data as text.
	 */
	public String getSavingCardLocationChargeInfoList(String cshbCrdno, String gcubunCode) throws ZalbenixException, NetworkException {
		// Two fields, with the reply returned as text like getSavingCardCardLocationInfoList.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("gcubunCode", gcubunCode);
		return dataText(post(Common.SAVING_CARD_GRAM_ID_LOCATION_CHARGE_INFO_LIST, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_SELECT_KOTSA_MILEAGE} (getSavingCardMileage) and returns the reply data.
	 */
	public JSONObject getSavingCardMileage(String cshbCrdno, String startAcuDtime, String endAcuDtime) throws ZalbenixException, NetworkException {
		// startAcuDtime and endAcuDtime bound the range and are sent as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("startAcuDtime", startAcuDtime);
		request.put("endAcuDtime", endAcuDtime);
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_SELECT_KOTSA_MILEAGE, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_SEASON_TICKET_CHARGE_HISTORY} (getSeasonTicketChargeHistory) and returns the reply data as text.
	 */
	public String getSeasonTicketChargeHistory(String cshbCrdno, String inquiryStDate, String inquiryEdDate, String productCode) throws ZalbenixException, NetworkException {
		// Four fields, with the reply returned as unparsed text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("inquiryStDate", inquiryStDate);
		request.put("inquiryEdDate", inquiryEdDate);
		request.put("productCode", productCode);
		return dataText(post(Common.SAVING_CARD_GRAM_ID_SEASON_TICKET_CHARGE_HISTORY, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_SEASON_TICKET_PRODUCT_TYPE_LIST} (getSeasonTicketProductTypeList) and returns the reply data as text.
	 */
	public String getSeasonTicketProductTypeList(String seasonNo) throws ZalbenixException, NetworkException {
		// No card number: seasonNo alone makes the body, and the reply is returned as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("seasonNo", seasonNo);
		return dataText(post(Common.SAVING_CARD_GRAM_ID_SEASON_TICKET_PRODUCT_TYPE_LIST, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_TRADE_STATUS} (getTradeStatus) and returns the reply data.
	 */
	public JSONObject getTradeStatus(String cshbCrdno, String type, String tradeNo) throws ZalbenixException, NetworkException {
		// type and tradeNo are passed as given next to cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("type", type);
		request.put("tradeNo", tradeNo);
		return dataObject(post(Common.CHARGE_GRAM_ID_TRADE_STATUS, request));
	}

	/**
	 * Posts {@link Common#TRIP_PASS_GRAM_ID_GET_TRIP_PASS_CI_NO} (getTripPassCINo) and returns the reply data as text.
	 */
	public String getTripPassCINo(String etrChnlMchtNo, String ci) throws ZalbenixException, NetworkException {
		// Two fields without a card number, and the reply is returned as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("ci", ci);
		return dataText(post(Common.TRIP_PASS_GRAM_ID_GET_TRIP_PASS_CI_NO, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_OCB_CHECK_IS_MEMBER} (getUserNameByOCBMember) and returns the reply data.
	 */
	public JSONObject getUserNameByOCBMember(String cshbCrdno, String ocbCardNo) throws ZalbenixException, NetworkException {
		// Two fields, cshbCrdno and ocbCardNo.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("ocbCardNo", ocbCardNo);
		return dataObject(post(Common.PAYMENT_GRAM_ID_OCB_CHECK_IS_MEMBER, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_PAYMENT_CHECK_INFO} (getWebPaymentInfo) and returns the reply data.
	 */
	public JSONObject getWebPaymentInfo(String cshbCrdno, String orderNumber, String trBfBam) throws ZalbenixException, NetworkException {
		// orderNumber and trBfBam are passed as text next to cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("orderNumber", orderNumber);
		request.put("trBfBam", trBfBam);
		return dataObject(post(Common.PAYMENT_GRAM_ID_PAYMENT_CHECK_INFO, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_GET_WELFARE_STATUS} (getWelfareStatus) and returns the reply data.
	 */
	public JSONObject getWelfareStatus(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body keyed by cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_GET_WELFARE_STATUS, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_GIFT_ZALBENIX_CARD_NUMBER} (getZalbenixCardNumber) and returns the reply data.
	 */
	public JSONObject getZalbenixCardNumber(String cardNumber) throws ZalbenixException, NetworkException {
		// Keyed by cardNumber alone, not by cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cardNumber", cardNumber);
		return dataObject(post(Common.PAYMENT_GRAM_ID_GIFT_ZALBENIX_CARD_NUMBER, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_LEAVE} (leave) and returns nothing (only the result code is checked).
	 */
	public void leave(String cshbCrdno, String scssnDvCd, String scssnRsnCd, String scssnRsnCn, String trBfBam) throws ZalbenixException, NetworkException {
		// Five fields; trBfBam is the caller's amount text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("scssnDvCd", scssnDvCd);
		request.put("scssnRsnCd", scssnRsnCd);
		request.put("scssnRsnCn", scssnRsnCn);
		request.put("trBfBam", trBfBam);
		// The ZalbenixResponse is dropped, so the caller learns only that no exception came; a
		// refused request throws from check().
		post(Common.ISSUE_MEMBER_GRAM_ID_LEAVE, request);
	}

	/**
	 * Posts {@link Common#MEMBER_GRAM_ID_SYNC_ALL} (membersInfoSyncAll) and returns the reply data.
	 */
	public JSONObject membersInfoSyncAll(String affiliateCode, String changeRequestChannelCode, String value) throws ZalbenixException, NetworkException {
		// Three fields without a card number.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("affiliateCode", affiliateCode);
		request.put("changeRequestChannelCode", changeRequestChannelCode);
		request.put("value", value);
		return dataObject(post(Common.MEMBER_GRAM_ID_SYNC_ALL, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_DEDUCTION_REG_UNREG} (registerTaxSave) and returns the reply data.
	 */
	public JSONObject registerTaxSave(String cshbCrdno, String wtaxDiviID, String CSHBCardNo, String CTN, String NTSTxSgnLogYn, String agencyMchtNo) throws ZalbenixException, NetworkException {
		// CSHBCardNo, CTN and NTSTxSgnLogYn keep their capitals. CSHBCardNo is a different key
		// from the lower-case cshbCrdno, so both are sent.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("wtaxDiviID", wtaxDiviID);
		request.put("CSHBCardNo", CSHBCardNo);
		request.put("CTN", CTN);
		request.put("NTSTxSgnLogYn", NTSTxSgnLogYn);
		request.put("agencyMchtNo", agencyMchtNo);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_DEDUCTION_REG_UNREG, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_GIFT_ZALBENIX_TAKE_STEP1} (requestChargeGiftStep1) and returns the reply data.
	 */
	public JSONObject requestChargeGiftStep1(String cshbCrdno, String fciStstCd, String rcvMblTon, String giftYmd, String meesage, String trBfBam, String bet, String regEp, String rcvCrspCd) throws ZalbenixException, NetworkException {
		// The key is spelled meesage, as in requestGiftSendStep1. Keys are literal strings, so
		// renaming the parameter would not change what the server receives.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("fciStstCd", fciStstCd);
		request.put("rcvMblTon", rcvMblTon);
		request.put("giftYmd", giftYmd);
		request.put("meesage", meesage);
		request.put("trBfBam", trBfBam);
		request.put("bet", bet);
		request.put("regEp", regEp);
		request.put("rcvCrspCd", rcvCrspCd);
		return dataObject(post(Common.PAYMENT_GRAM_ID_GIFT_ZALBENIX_TAKE_STEP1, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_GIFT_ZALBENIX_REQUEST} (requestGift) and returns the reply data.
	 */
	public JSONObject requestGift(String cshbCrdno, String cardMakerId, String cardNum, String phoneNumber, String inputContactNumber, String gbCode) throws ZalbenixException, NetworkException {
		// Six fields; phoneNumber and inputContactNumber are separate keys.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("cardMakerId", cardMakerId);
		request.put("cardNum", cardNum);
		request.put("phoneNumber", phoneNumber);
		request.put("inputContactNumber", inputContactNumber);
		request.put("gbCode", gbCode);
		return dataObject(post(Common.PAYMENT_GRAM_ID_GIFT_ZALBENIX_REQUEST, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_GIFT_ZALBENIX_LIST} (requestGiftBoxByTypeInZalbenix) and returns the reply data.
	 */
	public JSONObject requestGiftBoxByTypeInZalbenix(String cshbCrdno, String pageCount, String linesPerPage, String standardIndex, String searchOptionCode) throws ZalbenixException, NetworkException {
		// Same paging fields as the usage lists, under this gramId.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("pageCount", pageCount);
		request.put("linesPerPage", linesPerPage);
		request.put("standardIndex", standardIndex);
		request.put("searchOptionCode", searchOptionCode);
		return dataObject(post(Common.PAYMENT_GRAM_ID_GIFT_ZALBENIX_LIST, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_GIFT_ZALBENIX_REQUEST_REMOVE} (requestGiftCancel) and returns the reply data.
	 */
	public JSONObject requestGiftCancel(String cshbCrdno, String requestCardMakerId, String requestCardSN) throws ZalbenixException, NetworkException {
		// Three fields naming the request to cancel.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("requestCardMakerId", requestCardMakerId);
		request.put("requestCardSN", requestCardSN);
		return dataObject(post(Common.PAYMENT_GRAM_ID_GIFT_ZALBENIX_REQUEST_REMOVE, request));
	}

	/**
	 * Posts {@link Common#REFUND_GRAM_ID_ABLE_AMOUNT} (requestGiftPossibleAmt) and returns the reply data.
	 */
	public JSONObject requestGiftPossibleAmt(String cshbCrdno, int dealInfoCnt, int trBfBam, JSONArray dealInfoList) throws ZalbenixException, NetworkException {
		// dealInfoCnt and trBfBam arrive as ints and are sent as decimal text, e.g. 3 and 15000
		// become "3" and "15000". dealInfoCnt is sent as given and is not compared with the length
		// of dealInfoList.
		JSONObject request = new JSONObject();
		try {
			request.put("cshbCrdno", cshbCrdno);
			request.put("dealInfoCnt", String.valueOf(dealInfoCnt));
			request.put("trBfBam", String.valueOf(trBfBam));
			// dealInfoList is the only array value, and it is the reason this body is a
			// JSONObject. A null list removes the key.
			request.put("dealInfoList", dealInfoList);
		} catch (JSONException e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		// JSONObject bodies go through the second post overload but get the same reply check.
		return dataObject(post(Common.REFUND_GRAM_ID_ABLE_AMOUNT, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_GIFT_ZALBENIX_GIVE_STEP1} (requestGiftSendStep1) and returns the reply data.
	 */
	public JSONObject requestGiftSendStep1(String cshbCrdno, String fciStstCd, String rcvMblTon, String giftYmd, String trBfBam, String bet, String ntEp, String regEp, String meesage, String rcvCrspCd, String mblCfcCpcAnumBl, String mblCfcAtonBl) throws ZalbenixException, NetworkException {
		// Twelve string fields, including ntEp and the meesage key spelling.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("fciStstCd", fciStstCd);
		request.put("rcvMblTon", rcvMblTon);
		request.put("giftYmd", giftYmd);
		request.put("trBfBam", trBfBam);
		request.put("bet", bet);
		request.put("ntEp", ntEp);
		request.put("regEp", regEp);
		request.put("meesage", meesage);
		request.put("rcvCrspCd", rcvCrspCd);
		request.put("mblCfcCpcAnumBl", mblCfcCpcAnumBl);
		request.put("mblCfcAtonBl", mblCfcAtonBl);
		return dataObject(post(Common.PAYMENT_GRAM_ID_GIFT_ZALBENIX_GIVE_STEP1, request));
	}

	/**
	 * Posts {@link Common#REFUND_GRAM_ID_NON_REFUNDABLE_HISTORY} (requestNonRefundableHistory) and returns the reply data.
	 */
	public JSONObject requestNonRefundableHistory(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body keyed by cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.REFUND_GRAM_ID_NON_REFUNDABLE_HISTORY, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_POSTPAID_ZALBENIX_SERVICE_CANCEL_STEP1} (requestPostpaidServiceReleaseStep1) and returns the reply data.
	 */
	public JSONObject requestPostpaidServiceReleaseStep1(String cshbCrdno, String cardMakerId, String cardNum, String balPostAmount, String releaseType, String releaseReason, String requestDate, String sessionSeqNo, String requestInfo) throws ZalbenixException, NetworkException {
		// Nine fields; balPostAmount and requestDate are passed through as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("cardMakerId", cardMakerId);
		request.put("cardNum", cardNum);
		request.put("balPostAmount", balPostAmount);
		request.put("releaseType", releaseType);
		request.put("releaseReason", releaseReason);
		request.put("requestDate", requestDate);
		request.put("sessionSeqNo", sessionSeqNo);
		request.put("requestInfo", requestInfo);
		return dataObject(post(Common.PAYMENT_GRAM_ID_POSTPAID_ZALBENIX_SERVICE_CANCEL_STEP1, request));
	}

	/**
	 * Posts {@link Common#REFUND_GRAM_ID_REFUNDABLE_HISTORY} (requestRefundableHistory) and returns the reply data.
	 */
	public JSONObject requestRefundableHistory(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body, under a different gramId from the non-refundable list.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.REFUND_GRAM_ID_REFUNDABLE_HISTORY, request));
	}

	/**
	 * Posts {@link Common#REFUND_GRAM_ID_REFUND_STEP1} (requestRefundBalanceStep1) and returns the reply data.
	 */
	public JSONObject requestRefundBalanceStep1(String cshbCrdno, String paymentAmount, String paymentCommissionAmount, String cardSeqNo, String idBankString, String idAccountString, String inAccountNmHDString, String possibleRefundAmoutInt, String refundFee, String refundReceiveAmount, String rsnCd, String rpmRsnCn, String noInquiryString, String cdRnoHDString, String remitanceDt) throws ZalbenixException, NetworkException {
		// Fifteen fields. possibleRefundAmoutInt is a String despite its name, and it keeps that
		// spelling as the key.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("paymentAmount", paymentAmount);
		request.put("paymentCommissionAmount", paymentCommissionAmount);
		request.put("cardSeqNo", cardSeqNo);
		request.put("idBankString", idBankString);
		request.put("idAccountString", idAccountString);
		request.put("inAccountNmHDString", inAccountNmHDString);
		request.put("possibleRefundAmoutInt", possibleRefundAmoutInt);
		request.put("refundFee", refundFee);
		request.put("refundReceiveAmount", refundReceiveAmount);
		request.put("rsnCd", rsnCd);
		request.put("rpmRsnCn", rpmRsnCn);
		request.put("noInquiryString", noInquiryString);
		request.put("cdRnoHDString", cdRnoHDString);
		request.put("remitanceDt", remitanceDt);
		return dataObject(post(Common.REFUND_GRAM_ID_REFUND_STEP1, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_GIFT_ZALBENIX_DENIED} (requestRejectGiftInZalbenix) and returns the reply data.
	 */
	public JSONObject requestRejectGiftInZalbenix(String cshbCrdno, String giftCardMakerId, String giftCardSN) throws ZalbenixException, NetworkException {
		// Three fields naming the gift to reject.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("giftCardMakerId", giftCardMakerId);
		request.put("giftCardSN", giftCardSN);
		return dataObject(post(Common.PAYMENT_GRAM_ID_GIFT_ZALBENIX_DENIED, request));
	}

	/**
	 * Posts {@link Common#COMMON_GRAM_ID_SERVER_STATUS} (requestServerStatus) and returns the reply data.
	 */
	public JSONObject requestServerStatus(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body; the reply data is returned as an object for the caller to read.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.COMMON_GRAM_ID_SERVER_STATUS, request));
	}

	/**
	 * Posts {@link Common#MEMBER_GRAM_ID_REQUEST_SESSION} (requestSessionKey) and returns the reply data.
	 */
	public JSONObject requestSessionKey(String cshbCrdno, String mobileTrNoYn, String numberOfTimesUse) throws ZalbenixException, NetworkException {
		// mobileTrNoYn and numberOfTimesUse are passed as given. The reply is returned without
		// being stored, unlike requestOTA, which writes its reply to the database.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("mobileTrNoYn", mobileTrNoYn);
		request.put("numberOfTimesUse", numberOfTimesUse);
		return dataObject(post(Common.MEMBER_GRAM_ID_REQUEST_SESSION, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_DISCOUNT_CHANGE_YOUNG_YOUTH_STEP1} (requestSignupInZalbenixStep1) and returns the reply data.
	 */
	public JSONObject requestSignupInZalbenixStep1(String cshbCrdno, String userCodeType, String discountCodeType, String parentName, String parentPhoneNumber, String parentRelation, String birthDate, String ntepString, String trBfBam, String chgRqstChnlCd, String user_code, String strOptDisToken) throws ZalbenixException, NetworkException {
		// Twelve fields. user_code keeps its underscore, unlike the camel-case keys around it.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("userCodeType", userCodeType);
		request.put("discountCodeType", discountCodeType);
		request.put("parentName", parentName);
		request.put("parentPhoneNumber", parentPhoneNumber);
		request.put("parentRelation", parentRelation);
		request.put("birthDate", birthDate);
		request.put("ntepString", ntepString);
		request.put("trBfBam", trBfBam);
		request.put("chgRqstChnlCd", chgRqstChnlCd);
		request.put("user_code", user_code);
		request.put("strOptDisToken", strOptDisToken);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_DISCOUNT_CHANGE_YOUNG_YOUTH_STEP1, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_DISCOUNT_CHANGE_YOUNG_YOUTH_STEP2} (requestSignupInZalbenixStep2) and returns the reply data.
	 */
	public JSONObject requestSignupInZalbenixStep2(String cshbCrdno, String userCodeType, String discountCodeType, String birthDate, String isSugStr, String parentName, String parentPhoneNumber) throws ZalbenixException, NetworkException {
		// Seven fields. The order of step 1 and step 2 is up to the caller; this class keeps
		// nothing between them.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("userCodeType", userCodeType);
		request.put("discountCodeType", discountCodeType);
		request.put("birthDate", birthDate);
		request.put("isSugStr", isSugStr);
		request.put("parentName", parentName);
		request.put("parentPhoneNumber", parentPhoneNumber);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_DISCOUNT_CHANGE_YOUNG_YOUTH_STEP2, request));
	}

	/**
	 * Posts {@link Common#PAYMENT_GRAM_ID_POINT_ZALBENIX_TO_OCB_LPOINT} (requestTranslatePoint) and returns the reply data.
	 */
	public JSONObject requestTranslatePoint(String cshbCrdno, String mobSetlAmt, String mobStoreNo, String mobTrKndCd, String mobSetlAmt_1, String mobDist, String mobMemo, String mobCardNo, String ocbCardNo, String ocbPwd, String lpInPoint, String ltmsCardNo, String tokenBarcode, String mobTrNo) throws ZalbenixException, NetworkException {
		// mobSetlAmt and mobSetlAmt_1 are two separate keys, and both are sent.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("mobSetlAmt", mobSetlAmt);
		request.put("mobStoreNo", mobStoreNo);
		request.put("mobTrKndCd", mobTrKndCd);
		request.put("mobSetlAmt_1", mobSetlAmt_1);
		request.put("mobDist", mobDist);
		request.put("mobMemo", mobMemo);
		request.put("mobCardNo", mobCardNo);
		request.put("ocbCardNo", ocbCardNo);
		request.put("ocbPwd", ocbPwd);
		request.put("lpInPoint", lpInPoint);
		request.put("ltmsCardNo", ltmsCardNo);
		request.put("tokenBarcode", tokenBarcode);
		request.put("mobTrNo", mobTrNo);
		return dataObject(post(Common.PAYMENT_GRAM_ID_POINT_ZALBENIX_TO_OCB_LPOINT, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_USAGE_TRAFFIC} (requestTransportation) and returns the reply data.
	 */
	public JSONObject requestTransportation(JSONArray jsonArray) throws ZalbenixException, NetworkException {
		// The whole body is one key, jsonArray, holding the caller's array. A null array removes
		// the key and leaves the body as {}.
		JSONObject request = new JSONObject();
		try {
			request.put("jsonArray", jsonArray);
		} catch (JSONException e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		return dataObject(post(Common.ETC_GRAM_ID_USAGE_TRAFFIC, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_UPDATE_CHARGE_STATE} (requestUpdateChargeState) and returns the reply data.
	 */
	public JSONObject requestUpdateChargeState(String cshbCrdno, String mobileTrNo, String chrgStatCd, String trAmt, String csTrAmt, String amt, String p_rtnCode, String tModRfampvPrc, String tModcRfampvPrc, String trBfBam, String payMethodCode, String hd_ep_type, String hd_pi, String chargeMchtNo, String etrChnlMchtNo, String otpNo) throws ZalbenixException, NetworkException {
		// Sixteen string fields, including p_rtnCode, hd_ep_type and hd_pi with their underscores.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("mobileTrNo", mobileTrNo);
		request.put("chrgStatCd", chrgStatCd);
		request.put("trAmt", trAmt);
		request.put("csTrAmt", csTrAmt);
		request.put("amt", amt);
		request.put("p_rtnCode", p_rtnCode);
		request.put("tModRfampvPrc", tModRfampvPrc);
		request.put("tModcRfampvPrc", tModcRfampvPrc);
		request.put("trBfBam", trBfBam);
		request.put("payMethodCode", payMethodCode);
		request.put("hd_ep_type", hd_ep_type);
		request.put("hd_pi", hd_pi);
		request.put("chargeMchtNo", chargeMchtNo);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("otpNo", otpNo);
		return dataObject(post(Common.CHARGE_GRAM_ID_UPDATE_CHARGE_STATE, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_SAVEHOME_SMS_PUSH} (saveHomeServicePush) and returns nothing (only the result code is checked).
	 */
	public void saveHomeServicePush(String cshbCrdno, String curDate) throws ZalbenixException, NetworkException {
		// Two fields; the reply data is not read.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("curDate", curDate);
		// Only the absence of an exception tells the caller the push was accepted.
		post(Common.TAGLESS_SAVEHOME_SMS_PUSH, request);
	}

	/**
	 * Posts {@link Common#MEMBER_GRAM_ID_TERMINAL_LOG_REPORT} (sendApduLog) and returns nothing (only the result code is checked).
	 */
	public void sendApduLog(String cshbCrdno, JSONArray tempLogArray) throws ZalbenixException, NetworkException {
		// JSONObject body because the log entries come as a JSONArray. A null array removes its
		// key, and then only cshbCrdno is sent.
		JSONObject request = new JSONObject();
		try {
			request.put("cshbCrdno", cshbCrdno);
			request.put("tempLogArray", tempLogArray);
		} catch (JSONException e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		// A refused report throws like any other request; an accepted one returns nothing.
		post(Common.MEMBER_GRAM_ID_TERMINAL_LOG_REPORT, request);
	}

	/**
	 * Posts {@link Common#MEMBER_GRAM_ID_ERROR_LOG_REPORT} (sendErrorLogReport) and returns the reply data.
	 */
	public JSONObject sendErrorLogReport(String cshbCrdno, String errorCode, String errMsg, String device) throws ZalbenixException, NetworkException {
		// Four fields; errMsg and device are passed as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("errorCode", errorCode);
		request.put("errMsg", errMsg);
		request.put("device", device);
		return dataObject(post(Common.MEMBER_GRAM_ID_ERROR_LOG_REPORT, request));
	}

	/**
	 * Posts {@link Common#MEMBER_GRAM_ID_SYNC_PURSE_LIST} (sendPurseListSync) and returns the reply data.
	 */
	public JSONObject sendPurseListSync(String cshbCrdno, JSONArray purseList, JSONArray transList, JSONArray tollwayList, JSONArray parkingList, String requestType, String syncCnt) throws ZalbenixException, NetworkException {
		// Holds the four record lists as JSONArrays. A null list removes its key, so a sync with
		// no tollway records can pass null and the body then has no tollwayList at all.
		JSONObject request = new JSONObject();
		try {
			request.put("cshbCrdno", cshbCrdno);
			request.put("purseList", purseList);
			request.put("transList", transList);
			request.put("tollwayList", tollwayList);
			request.put("parkingList", parkingList);
			// requestType and syncCnt travel as strings; no count of the lists is computed or
			// checked here.
			request.put("requestType", requestType);
			request.put("syncCnt", syncCnt);
		} catch (JSONException e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		// The reply data object comes back unstored, so keeping any session keys or records it
		// carries is up to the caller.
		return dataObject(post(Common.MEMBER_GRAM_ID_SYNC_PURSE_LIST, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_AUTOFILL_CANCEL} (setAutoChargeRelease) and returns the reply data.
	 */
	public JSONObject setAutoChargeRelease(String cshbCrdno, String strPayMode, String strCardType, String strStartDate, String strEndDate, String strCancelPassword) throws ZalbenixException, NetworkException {
		// Six fields, including strCancelPassword, passed through unchanged.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("strPayMode", strPayMode);
		request.put("strCardType", strCardType);
		request.put("strStartDate", strStartDate);
		request.put("strEndDate", strEndDate);
		request.put("strCancelPassword", strCancelPassword);
		return dataObject(post(Common.CHARGE_GRAM_ID_AUTOFILL_CANCEL, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_POSTPAID_CARD_REG} (setAutoFillCardRegister) and returns the reply data.
	 */
	public JSONObject setAutoFillCardRegister(String cshbCrdno, String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String mobSttMeanCd, String userCardInfo, String rechargeFixvalue, String isBttn, String pubNum, String strTransRandom, String payMode, String transPass, String isCheck, String isAgree, String wayId) throws ZalbenixException, NetworkException {
		// Seventeen string fields; values such as enCardNo and encCvv are sent exactly as the
		// caller prepared them.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("enCardNo", enCardNo);
		request.put("certPassword", certPassword);
		request.put("enEci", enEci);
		request.put("encCvv", encCvv);
		request.put("encUserId", encUserId);
		request.put("mobSttMeanCd", mobSttMeanCd);
		request.put("userCardInfo", userCardInfo);
		request.put("rechargeFixvalue", rechargeFixvalue);
		request.put("isBttn", isBttn);
		request.put("pubNum", pubNum);
		request.put("strTransRandom", strTransRandom);
		request.put("payMode", payMode);
		request.put("transPass", transPass);
		request.put("isCheck", isCheck);
		request.put("isAgree", isAgree);
		request.put("wayId", wayId);
		return dataObject(post(Common.CHARGE_GRAM_ID_POSTPAID_CARD_REG, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_MAIN_CARD_CHANGE} (setChangeMainCard) and returns the reply data.
	 */
	public JSONObject setChangeMainCard(String cshbCrdno, String accountNum, String narrow, String facilityType, String password, String trBfBam, String encEci, String encUserId) throws ZalbenixException, NetworkException {
		// Eight fields; encEci and encUserId are passed as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("accountNum", accountNum);
		request.put("narrow", narrow);
		request.put("facilityType", facilityType);
		request.put("password", password);
		request.put("trBfBam", trBfBam);
		request.put("encEci", encEci);
		request.put("encUserId", encUserId);
		return dataObject(post(Common.CHARGE_GRAM_ID_MAIN_CARD_CHANGE, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_SETTLE_CHARGE_REG} (setChargeBankWithSettle1) and returns the reply data.
	 */
	public JSONObject setChargeBankWithSettle1(String cshbCrdno, String txAmtStr, String txFeeStr, String txChargeStr, String trBfBam, String bankCode, String mobChrgTdCd) throws ZalbenixException, NetworkException {
		// Seven fields, with the amounts as the caller's text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("txAmtStr", txAmtStr);
		request.put("txFeeStr", txFeeStr);
		request.put("txChargeStr", txChargeStr);
		request.put("trBfBam", trBfBam);
		request.put("bankCode", bankCode);
		request.put("mobChrgTdCd", mobChrgTdCd);
		return dataObject(post(Common.CHARGE_GRAM_ID_SETTLE_CHARGE_REG, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_SETTLE_PG_CHARGE} (setChargeBankWithSettle2) and returns the reply data.
	 */
	public JSONObject setChargeBankWithSettle2(String cshbCrdno, int chargeAmount, int uskAmt, String chargWithPgSttAmt, String trBfBam, String mobSttMeanCd, String payCode, String payType, String cmprgTrAprno, String chargMobTrNo, String cmprgRspCd, String autoSttYnCd, String bankCardYn, String frgGprtpCd, String chargRqstAmt, String instmMmCnt) throws ZalbenixException, NetworkException {
		// chargeAmount and uskAmt arrive as ints and become decimal text, e.g. 10000 and 500
		// become "10000" and "500". This member posts the same gramId as setChargeCardWithSettle2,
		// but with more fields.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", String.valueOf(chargeAmount));
		request.put("uskAmt", String.valueOf(uskAmt));
		request.put("chargWithPgSttAmt", chargWithPgSttAmt);
		request.put("trBfBam", trBfBam);
		request.put("mobSttMeanCd", mobSttMeanCd);
		request.put("payCode", payCode);
		request.put("payType", payType);
		request.put("cmprgTrAprno", cmprgTrAprno);
		request.put("chargMobTrNo", chargMobTrNo);
		request.put("cmprgRspCd", cmprgRspCd);
		request.put("autoSttYnCd", autoSttYnCd);
		request.put("bankCardYn", bankCardYn);
		request.put("frgGprtpCd", frgGprtpCd);
		request.put("chargRqstAmt", chargRqstAmt);
		request.put("instmMmCnt", instmMmCnt);
		return dataObject(post(Common.CHARGE_GRAM_ID_SETTLE_PG_CHARGE, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_POSTPAID_LIMIT_RECOVERY} (setChargeByAutoManaulFill) and returns the reply data.
	 */
	public JSONObject setChargeByAutoManaulFill(String cshbCrdno, String strAutoFillAmount, String strServiceCh, String strChargeAmount, String strBalEp, String strPayTransRandom, String strAutoChargePayNo, String strOrgNo, String strAgtNo, String strAfcPayMode, String strEasyUserId, String strCertPassword, String strTransPass) throws ZalbenixException, NetworkException {
		// Thirteen fields; strBalEp and the other amounts are the caller's text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("strAutoFillAmount", strAutoFillAmount);
		request.put("strServiceCh", strServiceCh);
		request.put("strChargeAmount", strChargeAmount);
		request.put("strBalEp", strBalEp);
		request.put("strPayTransRandom", strPayTransRandom);
		request.put("strAutoChargePayNo", strAutoChargePayNo);
		request.put("strOrgNo", strOrgNo);
		request.put("strAgtNo", strAgtNo);
		request.put("strAfcPayMode", strAfcPayMode);
		request.put("strEasyUserId", strEasyUserId);
		request.put("strCertPassword", strCertPassword);
		request.put("strTransPass", strTransPass);
		return dataObject(post(Common.CHARGE_GRAM_ID_POSTPAID_LIMIT_RECOVERY, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_SETTLE_PG_CHARGE_REG} (setChargeCardWithSettle1) and returns the reply data.
	 */
	public JSONObject setChargeCardWithSettle1(String cshbCrdno, String chargeAmount, String uskAmt, String chargWithPgSttAmt, String trBfBam, String payCode, String chargeSvcGbnCd, String stcoKeyVl, String autoSttYnCd) throws ZalbenixException, NetworkException {
		// Nine fields. Here uskAmt is already a String, while the step-2 variants take it as an
		// int.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", chargeAmount);
		request.put("uskAmt", uskAmt);
		request.put("chargWithPgSttAmt", chargWithPgSttAmt);
		request.put("trBfBam", trBfBam);
		request.put("payCode", payCode);
		request.put("chargeSvcGbnCd", chargeSvcGbnCd);
		request.put("stcoKeyVl", stcoKeyVl);
		request.put("autoSttYnCd", autoSttYnCd);
		return dataObject(post(Common.CHARGE_GRAM_ID_SETTLE_PG_CHARGE_REG, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_SETTLE_PG_CHARGE} (setChargeCardWithSettle2) and returns the reply data.
	 */
	public JSONObject setChargeCardWithSettle2(String cshbCrdno, int chargeAmount, int uskAmt, String chargWithPgSttAmt, String trBfBam, String mobSttMeanCd, String stcoKeyVl, String chargMobTrNo) throws ZalbenixException, NetworkException {
		// Same gramId as setChargeBankWithSettle2, but only eight fields. The two ints are
		// converted to decimal text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", String.valueOf(chargeAmount));
		request.put("uskAmt", String.valueOf(uskAmt));
		request.put("chargWithPgSttAmt", chargWithPgSttAmt);
		request.put("trBfBam", trBfBam);
		request.put("mobSttMeanCd", mobSttMeanCd);
		request.put("stcoKeyVl", stcoKeyVl);
		request.put("chargMobTrNo", chargMobTrNo);
		return dataObject(post(Common.CHARGE_GRAM_ID_SETTLE_PG_CHARGE, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_EASY} (setChargeEasyPaymentCreditCard) and returns the reply data.
	 */
	public JSONObject setChargeEasyPaymentCreditCard(String cshbCrdno, String chargeAmount, String cardNumber, String cardValidDate, String trBfBam, String cardSecutityCode, String cardPassword, String birthday, String phoneNumber, String email, String cardOwner, String roadNameAddress, String addressDetails, String chargePassword) throws ZalbenixException, NetworkException {
		// Fourteen fields; card values and contact data go in as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", chargeAmount);
		request.put("cardNumber", cardNumber);
		request.put("cardValidDate", cardValidDate);
		request.put("trBfBam", trBfBam);
		request.put("cardSecutityCode", cardSecutityCode);
		request.put("cardPassword", cardPassword);
		request.put("birthday", birthday);
		request.put("phoneNumber", phoneNumber);
		request.put("email", email);
		request.put("cardOwner", cardOwner);
		request.put("roadNameAddress", roadNameAddress);
		request.put("addressDetails", addressDetails);
		request.put("chargePassword", chargePassword);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_EASY, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_BANK_TRANSFER} (setChargePaymentBankTransfer) and returns the reply data.
	 */
	public JSONObject setChargePaymentBankTransfer(String cshbCrdno, String txAmount, String txFee, String txCharge, String trBfBam, String payMethodCode, String etrChnlMchtNo, String tx_auth_value, String physicalType) throws ZalbenixException, NetworkException {
		// Nine fields; tx_auth_value keeps its underscore spelling as the key.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("txAmount", txAmount);
		request.put("txFee", txFee);
		request.put("txCharge", txCharge);
		request.put("trBfBam", trBfBam);
		request.put("payMethodCode", payMethodCode);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("tx_auth_value", tx_auth_value);
		request.put("physicalType", physicalType);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_BANK_TRANSFER, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_COUPON} (setChargePaymentCoupon) and returns the reply data.
	 */
	public JSONObject setChargePaymentCoupon(String cshbCrdno, String purseChargRqstAmt, String mgrEvntNo, String evntTrPin, String trKndCd, String trBfBam, String evntTrKndCd, String mobTrNo) throws ZalbenixException, NetworkException {
		// Eight fields; mobTrNo is passed through as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("purseChargRqstAmt", purseChargRqstAmt);
		request.put("mgrEvntNo", mgrEvntNo);
		request.put("evntTrPin", evntTrPin);
		request.put("trKndCd", trKndCd);
		request.put("trBfBam", trBfBam);
		request.put("evntTrKndCd", evntTrKndCd);
		request.put("mobTrNo", mobTrNo);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_COUPON, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_PARTNERS} (setChargePaymentCreditCardPartners) and returns the reply data.
	 */
	public JSONObject setChargePaymentCreditCardPartners(String cshbCrdno, String chargeAmount, String txId, String saleDt, String trBfBam, String bankCoreCd, String chargMethod, String paygCompCd, String payMethodClNm, String payResltCd, String payDt, String payTm, String coopPayMethodClCd, String payAmt, String coopPayMethodCd, String barcodeLen, String ci, String chargeProdName, String custName, String email, String scheduleDate, String userInfoCd, String transactionToken, String callType, String rfuVl) throws ZalbenixException, NetworkException {
		// Twenty-five string fields in this order. payDt and payTm are separate keys for the date
		// and the time.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", chargeAmount);
		request.put("txId", txId);
		request.put("saleDt", saleDt);
		request.put("trBfBam", trBfBam);
		request.put("bankCoreCd", bankCoreCd);
		request.put("chargMethod", chargMethod);
		request.put("paygCompCd", paygCompCd);
		request.put("payMethodClNm", payMethodClNm);
		request.put("payResltCd", payResltCd);
		request.put("payDt", payDt);
		request.put("payTm", payTm);
		request.put("coopPayMethodClCd", coopPayMethodClCd);
		request.put("payAmt", payAmt);
		request.put("coopPayMethodCd", coopPayMethodCd);
		request.put("barcodeLen", barcodeLen);
		request.put("ci", ci);
		request.put("chargeProdName", chargeProdName);
		request.put("custName", custName);
		request.put("email", email);
		request.put("scheduleDate", scheduleDate);
		request.put("userInfoCd", userInfoCd);
		request.put("transactionToken", transactionToken);
		request.put("callType", callType);
		request.put("rfuVl", rfuVl);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_PARTNERS, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_PG} (setChargePaymentCreditCardPG) and returns the reply data.
	 */
	public JSONObject setChargePaymentCreditCardPG(String cshbCrdno, String tx_amount, String tx_card_num, String tx_card_pass, String trBfBam, String tx_card_valid_num, String tx_card_valid_month, String tx_card_valid_year, String tx_card_name, String tx_user_email, String tx_soc_id, String tx_card_zip, String tx_card_addr, String tx_card_addr_detail, String tx_card_mobile_tel, String tx_auth_value, String tx_buyer_name, String tx_bank_code, String tx_cope_card_num, String rfuVl1, String rfuVl2) throws ZalbenixException, NetworkException {
		// Twenty-one fields; the expiry is sent as three keys: tx_card_valid_num,
		// tx_card_valid_month and tx_card_valid_year.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("tx_amount", tx_amount);
		request.put("tx_card_num", tx_card_num);
		request.put("tx_card_pass", tx_card_pass);
		request.put("trBfBam", trBfBam);
		request.put("tx_card_valid_num", tx_card_valid_num);
		request.put("tx_card_valid_month", tx_card_valid_month);
		request.put("tx_card_valid_year", tx_card_valid_year);
		request.put("tx_card_name", tx_card_name);
		request.put("tx_user_email", tx_user_email);
		request.put("tx_soc_id", tx_soc_id);
		request.put("tx_card_zip", tx_card_zip);
		request.put("tx_card_addr", tx_card_addr);
		request.put("tx_card_addr_detail", tx_card_addr_detail);
		request.put("tx_card_mobile_tel", tx_card_mobile_tel);
		request.put("tx_auth_value", tx_auth_value);
		request.put("tx_buyer_name", tx_buyer_name);
		request.put("tx_bank_code", tx_bank_code);
		request.put("tx_cope_card_num", tx_cope_card_num);
		request.put("rfuVl1", rfuVl1);
		request.put("rfuVl2", rfuVl2);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_PG, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_NICE_VAN} (setChargePaymentETCNiceVAN) and returns the reply data.
	 */
	public JSONObject setChargePaymentETCNiceVAN(String cshbCrdno, String rechargeAmount, String settlePr, String marcorId, String trBfBam, String appLauncher, String appCode, String appVersion, String serviceCode, String serviceName, String deviceNum, String agreementVal, String terminalId, String icVanCardNum, String icIssCode, String icVanBizName, String icServiceName, String icSalesForceCode, String icVanAuthCode, String icAptrvlNo, String icAprovePr) throws ZalbenixException, NetworkException {
		// Twenty-one fields; the ic-prefixed values are passed through unchanged.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("rechargeAmount", rechargeAmount);
		request.put("settlePr", settlePr);
		request.put("marcorId", marcorId);
		request.put("trBfBam", trBfBam);
		request.put("appLauncher", appLauncher);
		request.put("appCode", appCode);
		request.put("appVersion", appVersion);
		request.put("serviceCode", serviceCode);
		request.put("serviceName", serviceName);
		request.put("deviceNum", deviceNum);
		request.put("agreementVal", agreementVal);
		request.put("terminalId", terminalId);
		request.put("icVanCardNum", icVanCardNum);
		request.put("icIssCode", icIssCode);
		request.put("icVanBizName", icVanBizName);
		request.put("icServiceName", icServiceName);
		request.put("icSalesForceCode", icSalesForceCode);
		request.put("icVanAuthCode", icVanAuthCode);
		request.put("icAptrvlNo", icAptrvlNo);
		request.put("icAprovePr", icAprovePr);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_NICE_VAN, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_MOBILIANS_ETC} (setChargePaymentMobiliansETC) and returns the reply data.
	 */
	public JSONObject setChargePaymentMobiliansETC(String cshbCrdno, String tx_amount, String tx_phone_num, String tx_password, String trBfBam, String tx_card_name, String tx_card_number, String tx_card_pw, String tx_certification) throws ZalbenixException, NetworkException {
		// Nine fields with underscore keys such as tx_phone_num.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("tx_amount", tx_amount);
		request.put("tx_phone_num", tx_phone_num);
		request.put("tx_password", tx_password);
		request.put("trBfBam", trBfBam);
		request.put("tx_card_name", tx_card_name);
		request.put("tx_card_number", tx_card_number);
		request.put("tx_card_pw", tx_card_pw);
		request.put("tx_certification", tx_certification);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_MOBILIANS_ETC, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_REQUEST_PAYMENT} (setChargePaymentSavingCard) and returns the reply data.
	 */
	public JSONObject setChargePaymentSavingCard(String cshbCrdno, String chargeAmount, String nfpMchtId, String chargeLocationCode, String paymentLocationCode, String nfpAffcoNo, String payAmount, String nfpWmsnoLclgvCd, String trBfBam, String placeMchtId, String placeMchtLclgvCd, String mchtId, String title1, String title2, String title3, String title4, String title5, String pointValue1, String pointValue2, String pointValue3, String pointValue4, String pointValue5, String paymentData1, String paymentData2, String paymentData3, String paymentData4, String paymentData5, String extraData1, String extraData2) throws ZalbenixException, NetworkException {
		// Twenty-nine fields: cshbCrdno and eleven payment fields, then five title, five
		// pointValue and five paymentData keys, then the two extraData keys.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", chargeAmount);
		request.put("nfpMchtId", nfpMchtId);
		request.put("chargeLocationCode", chargeLocationCode);
		request.put("paymentLocationCode", paymentLocationCode);
		request.put("nfpAffcoNo", nfpAffcoNo);
		request.put("payAmount", payAmount);
		request.put("nfpWmsnoLclgvCd", nfpWmsnoLclgvCd);
		request.put("trBfBam", trBfBam);
		request.put("placeMchtId", placeMchtId);
		request.put("placeMchtLclgvCd", placeMchtLclgvCd);
		request.put("mchtId", mchtId);
		request.put("title1", title1);
		request.put("title2", title2);
		request.put("title3", title3);
		request.put("title4", title4);
		request.put("title5", title5);
		request.put("pointValue1", pointValue1);
		request.put("pointValue2", pointValue2);
		request.put("pointValue3", pointValue3);
		request.put("pointValue4", pointValue4);
		request.put("pointValue5", pointValue5);
		request.put("paymentData1", paymentData1);
		request.put("paymentData2", paymentData2);
		request.put("paymentData3", paymentData3);
		request.put("paymentData4", paymentData4);
		request.put("paymentData5", paymentData5);
		request.put("extraData1", extraData1);
		request.put("extraData2", extraData2);
		// All 29 entries go in one Map body, and null entries stay in the map as null values.
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_REQUEST_PAYMENT, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_API_BANK_TRANSFER} (setChargePaymentWithBanking) and returns the reply data.
	 */
	public JSONObject setChargePaymentWithBanking(String cshbCrdno, String chargeAmount, String bonusAmount, String chargSttAmt, String trBfBam, String mercdCd, String etrChnlMchtNo, String bnkCd, String mobChargTrKndCd, String dpstrNm, String vrtlAcnNo, String mercCd, String trgtAplCd, String retnMsgCtnt) throws ZalbenixException, NetworkException {
		// Fourteen fields; chargeAmount, bonusAmount and chargSttAmt are separate amount texts.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", chargeAmount);
		request.put("bonusAmount", bonusAmount);
		request.put("chargSttAmt", chargSttAmt);
		request.put("trBfBam", trBfBam);
		request.put("mercdCd", mercdCd);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("bnkCd", bnkCd);
		request.put("mobChargTrKndCd", mobChargTrKndCd);
		request.put("dpstrNm", dpstrNm);
		request.put("vrtlAcnNo", vrtlAcnNo);
		request.put("mercCd", mercCd);
		request.put("trgtAplCd", trgtAplCd);
		request.put("retnMsgCtnt", retnMsgCtnt);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_API_BANK_TRANSFER, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_MOBILIANS_ETC} (setChargePaymentWithPoint) and returns the reply data.
	 */
	public JSONObject setChargePaymentWithPoint(String cshbCrdno, String chargeAmount, String bonusAmount, String chargSttAmt, String trBfBam, String mobSttMeanCd, String etrChnlMchtNo, String cardNo, String mobChargTrKndCd, String cardPin, String socilNo, String rsdnRgstNo, String mercCd, String mercNm) throws ZalbenixException, NetworkException {
		// Posts the same gramId constant as setChargePaymentMobiliansETC, but with fourteen
		// different fields, e.g. cardPin and mercNm.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", chargeAmount);
		request.put("bonusAmount", bonusAmount);
		request.put("chargSttAmt", chargSttAmt);
		request.put("trBfBam", trBfBam);
		request.put("mobSttMeanCd", mobSttMeanCd);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("cardNo", cardNo);
		request.put("mobChargTrKndCd", mobChargTrKndCd);
		request.put("cardPin", cardPin);
		request.put("socilNo", socilNo);
		request.put("rsdnRgstNo", rsdnRgstNo);
		request.put("mercCd", mercCd);
		request.put("mercNm", mercNm);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_MOBILIANS_ETC, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_LPOINT_TO_ZALBENIX} (setChargePointPaymentLpointToCB) and returns the reply data.
	 */
	public JSONObject setChargePointPaymentLpointToCB(String cshbCrdno, String tx_amount, String tx_mch_id, String tx_tel_comm_cd, String trBfBam, String tx_mbr_no, String tx_payco_mbr_no, String tx_tel_no, String tx_inqr_pw, String tx_otc_no, String tx_otc_site, String pin) throws ZalbenixException, NetworkException {
		// Twelve fields with tx_ keys, plus pin.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("tx_amount", tx_amount);
		request.put("tx_mch_id", tx_mch_id);
		request.put("tx_tel_comm_cd", tx_tel_comm_cd);
		request.put("trBfBam", trBfBam);
		request.put("tx_mbr_no", tx_mbr_no);
		request.put("tx_payco_mbr_no", tx_payco_mbr_no);
		request.put("tx_tel_no", tx_tel_no);
		request.put("tx_inqr_pw", tx_inqr_pw);
		request.put("tx_otc_no", tx_otc_no);
		request.put("tx_otc_site", tx_otc_site);
		request.put("pin", pin);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_LPOINT_TO_ZALBENIX, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYMENT_OCB_TO_ZALBENIX} (setChargePointPaymentOCBToCBInZalbenix) and returns the reply data.
	 */
	public JSONObject setChargePointPaymentOCBToCBInZalbenix(String cshbCrdno, String rqstAmt, String ocbCardNo, String ocbPwd, String trBfBam, String custMngNo, String stMngNo, String eventCode, String mobTrNo, String instMonCo, String mLImitAmt, String rCno, String nWDate, String tokenBarcode, String ocbPoint) throws ZalbenixException, NetworkException {
		// Fifteen fields; ocbPoint and rqstAmt are both sent as the caller's text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("rqstAmt", rqstAmt);
		request.put("ocbCardNo", ocbCardNo);
		request.put("ocbPwd", ocbPwd);
		request.put("trBfBam", trBfBam);
		request.put("custMngNo", custMngNo);
		request.put("stMngNo", stMngNo);
		request.put("eventCode", eventCode);
		request.put("mobTrNo", mobTrNo);
		request.put("instMonCo", instMonCo);
		request.put("mLImitAmt", mLImitAmt);
		request.put("rCno", rCno);
		request.put("nWDate", nWDate);
		request.put("tokenBarcode", tokenBarcode);
		request.put("ocbPoint", ocbPoint);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYMENT_OCB_TO_ZALBENIX, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYLETTER_CHARGE_REG} (setChargeWithPayLetter1) and returns the reply data.
	 */
	public JSONObject setChargeWithPayLetter1(String cshbCrdno, String chargeAmount, String uskAmt, String chargWithPgSttAmt, String trBfBam, String payCode, String chargeSvcGbnCd, String stcoKeyVl) throws ZalbenixException, NetworkException {
		// Eight fields, the same set as setChargeCardWithSettle1 without autoSttYnCd, under its
		// own gramId.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", chargeAmount);
		request.put("uskAmt", uskAmt);
		request.put("chargWithPgSttAmt", chargWithPgSttAmt);
		request.put("trBfBam", trBfBam);
		request.put("payCode", payCode);
		request.put("chargeSvcGbnCd", chargeSvcGbnCd);
		request.put("stcoKeyVl", stcoKeyVl);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYLETTER_CHARGE_REG, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PAYLETTER_CHARGE} (setChargeWithPayLetter2) and returns the reply data.
	 */
	public JSONObject setChargeWithPayLetter2(String cshbCrdno, String chargMobTrNo, int chargeAmount, int uskAmt, int chargSttAmt, String trBfBam, String cmprgRspCd, String cmprgRspMsg, String rspCd, String rspMsg, String orderNumber, String cmprgTrAprno, String autoSttCtfctKeyVl, String stcoKeyVl, String chargeSvcGbnCd, String payCode, String chargRqstAmt, String instmMmCnt, String autoSttYn, String mobSttMeanCd, String etrChnlMchtNo, String mileageAmt, String frgGprtpCd, String otcNo) throws ZalbenixException, NetworkException {
		// Twenty-four fields. chargeAmount, uskAmt and chargSttAmt arrive as ints and become
		// decimal text, e.g. 0 becomes "0".
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargMobTrNo", chargMobTrNo);
		request.put("chargeAmount", String.valueOf(chargeAmount));
		request.put("uskAmt", String.valueOf(uskAmt));
		request.put("chargSttAmt", String.valueOf(chargSttAmt));
		request.put("trBfBam", trBfBam);
		request.put("cmprgRspCd", cmprgRspCd);
		request.put("cmprgRspMsg", cmprgRspMsg);
		request.put("rspCd", rspCd);
		request.put("rspMsg", rspMsg);
		request.put("orderNumber", orderNumber);
		request.put("cmprgTrAprno", cmprgTrAprno);
		request.put("autoSttCtfctKeyVl", autoSttCtfctKeyVl);
		request.put("stcoKeyVl", stcoKeyVl);
		request.put("chargeSvcGbnCd", chargeSvcGbnCd);
		request.put("payCode", payCode);
		request.put("chargRqstAmt", chargRqstAmt);
		request.put("instmMmCnt", instmMmCnt);
		request.put("autoSttYn", autoSttYn);
		request.put("mobSttMeanCd", mobSttMeanCd);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("mileageAmt", mileageAmt);
		request.put("frgGprtpCd", frgGprtpCd);
		request.put("otcNo", otcNo);
		return dataObject(post(Common.CHARGE_GRAM_ID_PAYLETTER_CHARGE, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_EASY_PAYMENT_CARD_REG} (setEasyPaymentCardRegist) and returns the reply data.
	 */
	public JSONObject setEasyPaymentCardRegist(String cshbCrdno, String pymCmpNm, String pymOrpNo, String pymClsCo, String pymIsrCo, String pymOwnrBirtDtno, String pymOwnrNm, String pymOwnrEml, String pymBfre, String pymBfreYmd, String pymCardVldPr, String pymPwdva, String pymRegFrm, String pymAfer, String pymAferYmd, String pymCardVldAf, String pymProDuty, String pymMblCmp, String pymMblNo, String pymSignYn, String pymSignText, String pymSvitch) throws ZalbenixException, NetworkException {
		// Twenty-two fields: cshbCrdno and twenty-one pym-prefixed values, sent as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("pymCmpNm", pymCmpNm);
		request.put("pymOrpNo", pymOrpNo);
		request.put("pymClsCo", pymClsCo);
		request.put("pymIsrCo", pymIsrCo);
		request.put("pymOwnrBirtDtno", pymOwnrBirtDtno);
		request.put("pymOwnrNm", pymOwnrNm);
		request.put("pymOwnrEml", pymOwnrEml);
		request.put("pymBfre", pymBfre);
		request.put("pymBfreYmd", pymBfreYmd);
		request.put("pymCardVldPr", pymCardVldPr);
		request.put("pymPwdva", pymPwdva);
		request.put("pymRegFrm", pymRegFrm);
		request.put("pymAfer", pymAfer);
		request.put("pymAferYmd", pymAferYmd);
		request.put("pymCardVldAf", pymCardVldAf);
		request.put("pymProDuty", pymProDuty);
		request.put("pymMblCmp", pymMblCmp);
		request.put("pymMblNo", pymMblNo);
		request.put("pymSignYn", pymSignYn);
		request.put("pymSignText", pymSignText);
		request.put("pymSvitch", pymSvitch);
		return dataObject(post(Common.CHARGE_GRAM_ID_EASY_PAYMENT_CARD_REG, request));
	}

	/**
	 * Posts {@link Common#FAMILY_CARD_GRAM_ID_ADD_MASTER} (setFamilyCardAddMaster) and returns the reply data.
	 */
	public JSONObject setFamilyCardAddMaster(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body keyed by cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataObject(post(Common.FAMILY_CARD_GRAM_ID_ADD_MASTER, request));
	}

	/**
	 * Posts {@link Common#FAMILY_CARD_GRAM_ID_CANCEL_FAMILY} (setFamilyCardCancelFamily) and returns the reply data.
	 */
	public JSONObject setFamilyCardCancelFamily(String masterMemberId, String memberMatchNumber, String master) throws ZalbenixException, NetworkException {
		// No card number; the three member values alone make the body.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("masterMemberId", masterMemberId);
		request.put("memberMatchNumber", memberMatchNumber);
		request.put("master", master);
		return dataObject(post(Common.FAMILY_CARD_GRAM_ID_CANCEL_FAMILY, request));
	}

	/**
	 * Posts {@link Common#FAMILY_CARD_GRAM_ID_CHARGE_PAYMENT_FAMILY} (setFamilyCardChargePaymentFamily) and returns the reply data.
	 */
	public JSONObject setFamilyCardChargePaymentFamily(String cshbCrdno, String chargeAmount, String masterMemberId, String memberMatchNumber, String memo) throws ZalbenixException, NetworkException {
		// Five fields; memo is passed as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chargeAmount", chargeAmount);
		request.put("masterMemberId", masterMemberId);
		request.put("memberMatchNumber", memberMatchNumber);
		request.put("memo", memo);
		return dataObject(post(Common.FAMILY_CARD_GRAM_ID_CHARGE_PAYMENT_FAMILY, request));
	}

	/**
	 * Posts {@link Common#FAMILY_CARD_GRAM_ID_JOIN_FAMILY} (setFamilyCardJoinFamily) and returns the reply data.
	 */
	public JSONObject setFamilyCardJoinFamily(String masterMemberId, String name, String telecomCode, String phoneNumber, String securityCode) throws ZalbenixException, NetworkException {
		// Five fields without a card number.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("masterMemberId", masterMemberId);
		request.put("name", name);
		request.put("telecomCode", telecomCode);
		request.put("phoneNumber", phoneNumber);
		request.put("securityCode", securityCode);
		return dataObject(post(Common.FAMILY_CARD_GRAM_ID_JOIN_FAMILY, request));
	}

	/**
	 * Posts {@link Common#FAMILY_CARD_GRAM_ID_JOIN_FAMILY_FINAL} (setFamilyCardJoinFamilyFinal) and returns the reply data.
	 */
	public JSONObject setFamilyCardJoinFamilyFinal(String cshbCrdno, String masterMemberId) throws ZalbenixException, NetworkException {
		// cshbCrdno and masterMemberId.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("masterMemberId", masterMemberId);
		return dataObject(post(Common.FAMILY_CARD_GRAM_ID_JOIN_FAMILY_FINAL, request));
	}

	/**
	 * Posts {@link Common#FAMILY_CARD_GRAM_ID_UPDATE_FAMILY} (setFamilyCardUpdateFamily) and returns the reply data.
	 */
	public JSONObject setFamilyCardUpdateFamily(String memberMatchNumber, String name, String telecomCode, String phoneNumber, String securityCode, String memberMemo) throws ZalbenixException, NetworkException {
		// Six fields without a card number.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("memberMatchNumber", memberMatchNumber);
		request.put("name", name);
		request.put("telecomCode", telecomCode);
		request.put("phoneNumber", phoneNumber);
		request.put("securityCode", securityCode);
		request.put("memberMemo", memberMemo);
		return dataObject(post(Common.FAMILY_CARD_GRAM_ID_UPDATE_FAMILY, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REG} (setLpointJoinInZalbenix) and returns the reply data.
	 */
	public JSONObject setLpointJoinInZalbenix(String cshbCrdno, String idCenter, String custNm, String custJuminNo, String custGender, String custMobNo, String emailAddr, String cardNo, String svCd, String expDt, String csHomeZipcd, String csHomeBaseAddr, String csHomeDtlAddr, String ltmbsAgrYn, String jobTypeCd, String mrigYn, String psnInfAgrYn, String ocCoYn, String inqrAgrYn, String thrdOfrAgrYn, String sllvAgrYn, String smsAgrYn, String rfuVl1, String rfuVl2) throws ZalbenixException, NetworkException {
		// Twenty-four fields, mostly Y/N agreement flags ending in AgrYn, passed through
		// unchanged.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("idCenter", idCenter);
		request.put("custNm", custNm);
		request.put("custJuminNo", custJuminNo);
		request.put("custGender", custGender);
		request.put("custMobNo", custMobNo);
		request.put("emailAddr", emailAddr);
		request.put("cardNo", cardNo);
		request.put("svCd", svCd);
		request.put("expDt", expDt);
		request.put("csHomeZipcd", csHomeZipcd);
		request.put("csHomeBaseAddr", csHomeBaseAddr);
		request.put("csHomeDtlAddr", csHomeDtlAddr);
		request.put("ltmbsAgrYn", ltmbsAgrYn);
		request.put("jobTypeCd", jobTypeCd);
		request.put("mrigYn", mrigYn);
		request.put("psnInfAgrYn", psnInfAgrYn);
		request.put("ocCoYn", ocCoYn);
		request.put("inqrAgrYn", inqrAgrYn);
		request.put("thrdOfrAgrYn", thrdOfrAgrYn);
		request.put("sllvAgrYn", sllvAgrYn);
		request.put("smsAgrYn", smsAgrYn);
		request.put("rfuVl1", rfuVl1);
		request.put("rfuVl2", rfuVl2);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REG, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_MOBILIANCE_PHONEBILL_DB_UPDATE} (setMobiliancePhoneBillDbUpdate) and returns the reply data.
	 */
	public JSONObject setMobiliancePhoneBillDbUpdate(String tradeid, String cshbCrdno, String amounts, String fees, String totalpayamount, String trBfBam, String mrchid, String svcid, String resultcd, String resultmsg, String tradeid2, String mobilid, String userkey, String cardNo, String password, String mobChargTrKndCd, String autoChargAmt, String instmMmCnt, String autoSttYn, String mobSttMeanCd, String etrChnlMchtNo, String otcNo) throws ZalbenixException, NetworkException {
		// Twenty-two fields, tradeid first and cshbCrdno second. tradeid and tradeid2 are separate
		// keys.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("tradeid", tradeid);
		request.put("cshbCrdno", cshbCrdno);
		request.put("amounts", amounts);
		request.put("fees", fees);
		request.put("totalpayamount", totalpayamount);
		request.put("trBfBam", trBfBam);
		request.put("mrchid", mrchid);
		request.put("svcid", svcid);
		request.put("resultcd", resultcd);
		request.put("resultmsg", resultmsg);
		request.put("tradeid2", tradeid2);
		request.put("mobilid", mobilid);
		request.put("userkey", userkey);
		request.put("cardNo", cardNo);
		request.put("password", password);
		request.put("mobChargTrKndCd", mobChargTrKndCd);
		request.put("autoChargAmt", autoChargAmt);
		request.put("instmMmCnt", instmMmCnt);
		request.put("autoSttYn", autoSttYn);
		request.put("mobSttMeanCd", mobSttMeanCd);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("otcNo", otcNo);
		return dataObject(post(Common.CHARGE_GRAM_ID_MOBILIANCE_PHONEBILL_DB_UPDATE, request));
	}

	/**
	 * Posts {@link Common#CHARGE_GRAM_ID_PASSWORD_CHANGE} (setPasswordChange) and returns the reply data.
	 */
	public JSONObject setPasswordChange(String cshbCrdno, String oldPassword, String newPassword, String checkPassword, String passwordHint, String passwordAnswer) throws ZalbenixException, NetworkException {
		// Six fields. checkPassword is not compared with newPassword in this class; both are sent.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("oldPassword", oldPassword);
		request.put("newPassword", newPassword);
		request.put("checkPassword", checkPassword);
		request.put("passwordHint", passwordHint);
		request.put("passwordAnswer", passwordAnswer);
		return dataObject(post(Common.CHARGE_GRAM_ID_PASSWORD_CHANGE, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_PUSH_SERVICE_REG} (setPushServiceRequest) and returns the reply data.
	 */
	public JSONObject setPushServiceRequest(String cshbCrdno, String deviceCode, String pushKey) throws ZalbenixException, NetworkException {
		// deviceCode and pushKey go next to cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("deviceCode", deviceCode);
		request.put("pushKey", pushKey);
		return dataObject(post(Common.ETC_GRAM_ID_PUSH_SERVICE_REG, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REG_REENTER} (setRegisterLTMS) and returns the reply data.
	 */
	public JSONObject setRegisterLTMS(String cshbCrdno, String cardNo, String svCode, String expiryDate) throws ZalbenixException, NetworkException {
		// Four fields; expiryDate is passed as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("cardNo", cardNo);
		request.put("svCode", svCode);
		request.put("expiryDate", expiryDate);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REG_REENTER, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_USER_IS_PREPAID_POSTPAID} (setRegisterPaymentType) and returns the reply data.
	 */
	public JSONObject setRegisterPaymentType(String cshbCrdno, String payType, String serviceFlag, String terminalType) throws ZalbenixException, NetworkException {
		// Four fields; payType and serviceFlag are passed as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("payType", payType);
		request.put("serviceFlag", serviceFlag);
		request.put("terminalType", terminalType);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_USER_IS_PREPAID_POSTPAID, request));
	}

	/**
	 * Posts {@link Common#REFUND_GRAM_ID_USIM_CHANGE_AUTH_SELF_REG} (setRegisterSupplementary) and returns the reply data.
	 */
	public JSONObject setRegisterSupplementary(String cshbCrdno, String cardMakerId, String cardNum, String remainAmount, String changeCbType, String accountNo, String accountBankNo, String accountHostName, String resetAccountHostNumber, String accountBirthDay, String paymentYn) throws ZalbenixException, NetworkException {
		// Eleven fields, including the account values, sent as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("cardMakerId", cardMakerId);
		request.put("cardNum", cardNum);
		request.put("remainAmount", remainAmount);
		request.put("changeCbType", changeCbType);
		request.put("accountNo", accountNo);
		request.put("accountBankNo", accountBankNo);
		request.put("accountHostName", accountHostName);
		request.put("resetAccountHostNumber", resetAccountHostNumber);
		request.put("accountBirthDay", accountBirthDay);
		request.put("paymentYn", paymentYn);
		return dataObject(post(Common.REFUND_GRAM_ID_USIM_CHANGE_AUTH_SELF_REG, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_SET_OWNERSHIP} (setRegistOwnership) and returns nothing (only the result code is checked).
	 */
	public void setRegistOwnership(String cshbCrdno, String ospRegDvCd, String etrChnlMchtNo) throws ZalbenixException, NetworkException {
		// Three fields; the reply data is not read.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("ospRegDvCd", ospRegDvCd);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		// The member ends once check() passes; a refused registration throws.
		post(Common.ETC_GRAM_ID_SET_OWNERSHIP, request);
	}

	/**
	 * Posts {@link Common#TAGLESS_SAVEHOME_SERVICE_DATA} (setSaveHomeDataSetting) and returns nothing (only the result code is checked).
	 */
	public void setSaveHomeDataSetting(String cshbCrdno, String curDate, String[] userCodeZone, String[] ageList, String matH, String matT, String matB, String hceNo, String actNo, String curAge, String month) throws ZalbenixException, NetworkException {
		// JSONObject body because userCodeZone and ageList become arrays.
		JSONObject request = new JSONObject();
		try {
			request.put("cshbCrdno", cshbCrdno);
			request.put("curDate", curDate);
			// toJsonArray turns a null array into [], so both list keys are always present even
			// when the caller has no values.
			request.put("userCodeZone", toJsonArray(userCodeZone));
			request.put("ageList", toJsonArray(ageList));
			request.put("matH", matH);
			request.put("matT", matT);
			request.put("matB", matB);
			request.put("hceNo", hceNo);
			request.put("actNo", actNo);
			request.put("curAge", curAge);
			request.put("month", month);
		} catch (JSONException e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		// The reply data is discarded; only the absence of an exception signals success.
		post(Common.TAGLESS_SAVEHOME_SERVICE_DATA, request);
	}

	/**
	 * Posts {@link Common#TAGLESS_SAVEHOME_STATUS} (setSaveHomeStatus) and returns nothing (only the result code is checked).
	 */
	public void setSaveHomeStatus(String cshbCrdno, String curDate, String data) throws ZalbenixException, NetworkException {
		// Three fields; data is one string value, not a nested object.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("curDate", curDate);
		request.put("data", data);
		post(Common.TAGLESS_SAVEHOME_STATUS, request);
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_DEDUCTION_RESULT_REG} (setSavingCardDeductionResult) and returns the reply data.
	 */
	public JSONObject setSavingCardDeductionResult(String cshbCrdno, String deductionDate, String petitionerTelecomCode, String petitionerTelecomName, String petitionerPhoneNum) throws ZalbenixException, NetworkException {
		// Five fields; deductionDate is passed as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("deductionDate", deductionDate);
		request.put("petitionerTelecomCode", petitionerTelecomCode);
		request.put("petitionerTelecomName", petitionerTelecomName);
		request.put("petitionerPhoneNum", petitionerPhoneNum);
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_DEDUCTION_RESULT_REG, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_UPDATE_EXPIRE_DATE} (setSavingCardExpireDate) and returns the reply data.
	 */
	public JSONObject setSavingCardExpireDate(String cshbCrdno, String disabledRegistNo, String disabledExprDate, String disabledRegistMemo, String petitionerPhoneNum) throws ZalbenixException, NetworkException {
		// Five fields; disabledExprDate is sent as the caller formatted it.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("disabledRegistNo", disabledRegistNo);
		request.put("disabledExprDate", disabledExprDate);
		request.put("disabledRegistMemo", disabledRegistMemo);
		request.put("petitionerPhoneNum", petitionerPhoneNum);
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_UPDATE_EXPIRE_DATE, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_ADD_LOCATION_CHARGE_INFO_LIST} (setSavingCardLocationChargeInfoList) and returns the reply data as text.
	 */
	public String setSavingCardLocationChargeInfoList(String cshbCrdno, String nfpAffcoNo, String gcubunCode, String cityCode, String nfpRegisterCode) throws ZalbenixException, NetworkException {
		// Five fields, with the reply returned as unparsed text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("nfpAffcoNo", nfpAffcoNo);
		request.put("gcubunCode", gcubunCode);
		request.put("cityCode", cityCode);
		request.put("nfpRegisterCode", nfpRegisterCode);
		return dataText(post(Common.SAVING_CARD_GRAM_ID_ADD_LOCATION_CHARGE_INFO_LIST, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_GRAM_ID_ADD_TAGLESS_NO_REGIST} (setTaglessBeaconNoRegist) and returns the reply data as text.
	 */
	public String setTaglessBeaconNoRegist(String positionX, String positionY, String[] beaconNos) throws ZalbenixException, NetworkException {
		// The beacon numbers need a JSONArray, hence the JSONObject body. A null beaconNos still
		// yields [] through toJsonArray.
		JSONObject request = new JSONObject();
		try {
			request.put("positionX", positionX);
			request.put("positionY", positionY);
			request.put("beaconNos", toJsonArray(beaconNos));
		} catch (JSONException e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		// Returned as text, unlike setTaglessInOutRegist, which parses its reply.
		return dataText(post(Common.TAGLESS_GRAM_ID_ADD_TAGLESS_NO_REGIST, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST} (setTaglessInOutRegist) and returns the reply data.
	 */
	public JSONObject setTaglessInOutRegist(String cshbCrdno, String routId, String inOut, String lineId, String nowTime, String seqNo, String reqNo, String alSeqNo, String bubunNo, String trmlCd, String[] beaconNos) throws ZalbenixException, NetworkException {
		// Eleven keys. beaconNos becomes an array, and a null string value removes its key from
		// the body.
		JSONObject request = new JSONObject();
		try {
			request.put("cshbCrdno", cshbCrdno);
			request.put("routId", routId);
			request.put("inOut", inOut);
			request.put("lineId", lineId);
			request.put("nowTime", nowTime);
			request.put("seqNo", seqNo);
			request.put("reqNo", reqNo);
			request.put("alSeqNo", alSeqNo);
			request.put("bubunNo", bubunNo);
			request.put("trmlCd", trmlCd);
			// A null beaconNos still gives [], so this key is always present.
			request.put("beaconNos", toJsonArray(beaconNos));
		} catch (JSONException e) {
			throw new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_GET_JSON_DATA, Constant.ERROR_MSG_GET_JSON_DATA);
		}
		// The reply is parsed as an object; a list reply would throw from dataObject.
		return dataObject(post(Common.TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST_DELETE} (setTaglessInOutRegistDelete) and returns the reply data as text.
	 */
	public String setTaglessInOutRegistDelete(String cshbCrdno, String inOut) throws ZalbenixException, NetworkException {
		// Two fields; the reply is returned as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("inOut", inOut);
		return dataText(post(Common.TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST_DELETE, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST_INFO} (setTaglessInOutRegistInfo) and returns the reply data as text.
	 */
	public String setTaglessInOutRegistInfo(String cshbCrdno) throws ZalbenixException, NetworkException {
		// Single-field body, with the reply returned as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		return dataText(post(Common.TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST_INFO, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_GRAM_ID_ADD_TAGLESS_OUT_BELL_REGIST} (setTaglessOutBellRegist) and returns the reply data as text.
	 */
	public String setTaglessOutBellRegist(String positionX, String positionY, String onOff) throws ZalbenixException, NetworkException {
		// Three fields without a card number; the reply is returned as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("positionX", positionX);
		request.put("positionY", positionY);
		request.put("onOff", onOff);
		return dataText(post(Common.TAGLESS_GRAM_ID_ADD_TAGLESS_OUT_BELL_REGIST, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_GRAM_ID_ADD_TAGLESS_OUT_BELL_REGIST} (setTaglessOutBellRegistUpdate) and returns the reply data as text.
	 */
	public String setTaglessOutBellRegistUpdate(String positionX, String positionY, String onOff) throws ZalbenixException, NetworkException {
		// Posts the same gramId and the same three fields as setTaglessOutBellRegist, so for the
		// same arguments the two calls send identical bodies.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("positionX", positionX);
		request.put("positionY", positionY);
		request.put("onOff", onOff);
		return dataText(post(Common.TAGLESS_GRAM_ID_ADD_TAGLESS_OUT_BELL_REGIST, request));
	}

	/**
	 * Posts {@link Common#TAGLESS_GRAM_ID_ADD_WAITING_TIME_REGIST} (setTaglessWaitingTimeRegist) and returns the reply data as text.
	 */
	public String setTaglessWaitingTimeRegist(String positionX, String positionY, String waitingTime, String onOff) throws ZalbenixException, NetworkException {
		// Four fields; waitingTime and onOff are passed as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("positionX", positionX);
		request.put("positionY", positionY);
		request.put("waitingTime", waitingTime);
		request.put("onOff", onOff);
		return dataText(post(Common.TAGLESS_GRAM_ID_ADD_WAITING_TIME_REGIST, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_ESSENTIAL_REG} (setTermsAgreeRegEssentialInZalbenix) and returns nothing (only the result code is checked).
	 */
	public void setTermsAgreeRegEssentialInZalbenix(String stlpAgreeClCode, String coraCode, String payMthdCd, String finRegNum, String usStplAgYnVl, String crdTypCd, String etrChnlMchtNo, String chgRqstChnlCd, String stplRegDvCd, String slapAgreeClCode) throws ZalbenixException, NetworkException {
		// Ten fields; usStplAgYnVl is passed as given.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("stlpAgreeClCode", stlpAgreeClCode);
		request.put("coraCode", coraCode);
		request.put("payMthdCd", payMthdCd);
		request.put("finRegNum", finRegNum);
		request.put("usStplAgYnVl", usStplAgYnVl);
		request.put("crdTypCd", crdTypCd);
		request.put("etrChnlMchtNo", etrChnlMchtNo);
		request.put("chgRqstChnlCd", chgRqstChnlCd);
		request.put("stplRegDvCd", stplRegDvCd);
		request.put("slapAgreeClCode", slapAgreeClCode);
		// The reply data is discarded; success means no exception.
		post(Common.ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_ESSENTIAL_REG, request);
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_SELECTION_REG} (setTermsAgreeRegSelection) and returns the reply data as text.
	 */
	public String setTermsAgreeRegSelection(String appTrxAgreeDiva) throws ZalbenixException, NetworkException {
		// Single-field body; the reply is returned as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("appTrxAgreeDiva", appTrxAgreeDiva);
		return dataText(post(Common.ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_SELECTION_REG, request));
	}

	/**
	 * Posts {@link Common#ETC_GRAM_ID_TRIP_PASS_FAKE_CHARGE} (setTripPassFakeCharge) and returns the reply data.
	 */
	public JSONObject setTripPassFakeCharge(String cshbCrdno, String amount, String trBfBam) throws ZalbenixException, NetworkException {
		// Three fields; amount and trBfBam are the caller's text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("amount", amount);
		request.put("trBfBam", trBfBam);
		return dataObject(post(Common.ETC_GRAM_ID_TRIP_PASS_FAKE_CHARGE, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_USER_INFO_UPDATE} (setUserChangeInfo) and returns nothing (only the result code is checked).
	 */
	public void setUserChangeInfo(String cshbCrdno, String chgVl, String celno, String emlAddr, String chgDvCd) throws ZalbenixException, NetworkException {
		// First setUserChangeInfo overload, with five fields. The two overloads differ in
		// parameter count and post different gramIds.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("chgVl", chgVl);
		request.put("celno", celno);
		request.put("emlAddr", emlAddr);
		request.put("chgDvCd", chgDvCd);
		// The reply data is discarded; a refused change throws from check().
		post(Common.ISSUE_MEMBER_GRAM_ID_USER_INFO_UPDATE, request);
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_USER_INFO_CHANGE} (setUserChangeInfo) and returns nothing (only the result code is checked).
	 */
	public void setUserChangeInfo(String finRegNum, String celno, String emlAddr, String chgDvCd, String coraCode, String slapAgreeClCode, String stlpAgreeClCode) throws ZalbenixException, NetworkException {
		// Second overload, with seven fields and no cshbCrdno; finRegNum comes first instead.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("finRegNum", finRegNum);
		request.put("celno", celno);
		request.put("emlAddr", emlAddr);
		request.put("chgDvCd", chgDvCd);
		request.put("coraCode", coraCode);
		request.put("slapAgreeClCode", slapAgreeClCode);
		request.put("stlpAgreeClCode", stlpAgreeClCode);
		// Void like the other overload; only an exception signals failure.
		post(Common.ISSUE_MEMBER_GRAM_ID_USER_INFO_CHANGE, request);
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_USER_LOGIN} (simpleLogin) and returns the reply data.
	 */
	public JSONObject simpleLogin(String zuid, String sno, String cshbCrdno, String adsmAgreeType) throws ZalbenixException, NetworkException {
		// Four fields, zuid first and cshbCrdno third.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("zuid", zuid);
		request.put("sno", sno);
		request.put("cshbCrdno", cshbCrdno);
		request.put("adsmAgreeType", adsmAgreeType);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_USER_LOGIN, request));
	}

	/**
	 * Posts {@link Common#ISSUE_MEMBER_GRAM_ID_USER_REG} (simpleUserInfoReg) and returns the reply data.
	 */
	public JSONObject simpleUserInfoReg(String csbldno, String gcCode, String name, String birtdt, String sex, String fornrYn, String agreeYn, String mobilePno, String email, String otpNum) throws ZalbenixException, NetworkException {
		// Ten fields. The first key is csbldno, a different key from cshbCrdno.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("csbldno", csbldno);
		request.put("gcCode", gcCode);
		request.put("name", name);
		request.put("birtdt", birtdt);
		request.put("sex", sex);
		request.put("fornrYn", fornrYn);
		request.put("agreeYn", agreeYn);
		request.put("mobilePno", mobilePno);
		request.put("email", email);
		request.put("otpNum", otpNum);
		return dataObject(post(Common.ISSUE_MEMBER_GRAM_ID_USER_REG, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_SEASON_TICKET_EXPIRY_DATE} (updateSeasonTicketExpiryDate) and returns the reply data.
	 */
	public JSONObject updateSeasonTicketExpiryDate(String cshbCrdno, String svcIdfyNo, String strtVldDt, String lastVldDt) throws ZalbenixException, NetworkException {
		// Four fields; strtVldDt and lastVldDt are passed as text.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("cshbCrdno", cshbCrdno);
		request.put("svcIdfyNo", svcIdfyNo);
		request.put("strtVldDt", strtVldDt);
		request.put("lastVldDt", lastVldDt);
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_SEASON_TICKET_EXPIRY_DATE, request));
	}

	/**
	 * Posts {@link Common#SAVING_CARD_GRAM_ID_SEASON_TICKET_USER_REG} (userInfoRegST) and returns the reply data.
	 */
	public JSONObject userInfoRegST(String custDi, String custNm, String brdt, String sxDvCd, String celNo, String celTlcmNwopCd, String encrKeyVl, String crdSrlNo, String trmnNo, String trmnPrnt) throws ZalbenixException, NetworkException {
		// Ten fields, including crdSrlNo given by the caller; requestOTA instead reads its serial
		// from LocalPreference.
		Map<String, String> request = new LinkedHashMap<>();
		request.put("custDi", custDi);
		request.put("custNm", custNm);
		request.put("brdt", brdt);
		request.put("sxDvCd", sxDvCd);
		request.put("celNo", celNo);
		request.put("celTlcmNwopCd", celTlcmNwopCd);
		request.put("encrKeyVl", encrKeyVl);
		request.put("crdSrlNo", crdSrlNo);
		request.put("trmnNo", trmnNo);
		request.put("trmnPrnt", trmnPrnt);
		return dataObject(post(Common.SAVING_CARD_GRAM_ID_SEASON_TICKET_USER_REG, request));
	}
}

/*
 * Wraps the app's default SharedPreferences as a static key-value store for card, payment,
 * fingerprint, location and tagless-transaction state. Every write goes through setString(Context,
 * String, String), which stores text and commits synchronously. The int and boolean overloads turn
 * values into text first, and getBoolean, getInt and getDouble parse that text back, so all typed
 * values live as strings. Each named getter and setter pairs one key constant with a default
 * chosen for that field. clearAll wipes the whole file but first reads and afterward rewrites the
 * push-message ID, telecom, server type and device identifier, so those four survive a reset.
 */
package com.mideren.zalbenix.cardservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * All members are static and every call looks up the default SharedPreferences for the given
 * Context, so no state is held in this class itself.
 */
public class LocalPreference {

	/**
	 * Kept apart from LOCAL_UICCID: getNetworkUiccid replaces an empty stored value with the fixed
	 * default, while getUiccId returns an empty stored value as it is.
	 */
	private static final String NETWORK_UICCID = "network_UiccID";
	private static final String LOCAL_COMPLETE_HCE_MAIN = "preAuthComplete";
	private static final String LOCAL_TAX_REG_SAVED = "taxRegSaved"; // 소득공제 등록이 완료되었는지에 대해 기술
	private static final String LOCAL_UICCID = "mobUsrUiccNo"; // 휴대폰 고유식별자 가져오기
	/**
	 * One of the four keys that clearAll reads before clearing and writes back afterward.
	 */
	private static final String LOCAL_DEVICE_UNIQUE_ID = "local_imei_or_adid"; // IMEI
																				// OR ADID
	private static final String LOCAL_CRD_SRL_NO = "crdSrlNo"; // 카드 시리얼번호 저장하는 공간
	private static final String LOCAL_MOB_STS_VERSION = "mobStsVersion"; // 버전번호 저장
	private static final String LOCAL_ISU_STS_YN = "isuStsYn"; // 발급 상태 여부 : (Y/N)
	private static final String LOCAL_CELL_NO = "cellno"; // 휴대폰 번호
	private static final String LOCAL_FCM_ID = "local_fcm_id"; // 메시지 서비스를 위해 push
																// 보내주기 위한 KEY

	private static final String LOCAL_DISCOUNT = "local_discount"; // 승차권 할인대상자
																	// 여부
	private static final String LOCAL_ZONECD = "local_zonecd"; // 승차권 조건부 사용시
	private static final String LOCAL_LATITUDE = "gps_latitude"; // latitude
	private static final String LOCAL_LONGITUDE = "gps_longitude"; // longitude

	/**
	 * Public key constants such as this one can be passed to the generic getString, setString,
	 * getBoolean and remove methods as well as to their named accessors.
	 */
	public static final String LOCAL_MCHT_NO = "local_mcht_no"; // 사번 : 사원카드 전용
	public static final String FINGERPRINT_ON = "fingerprint_on"; // 지문결제

	public static final String LOCAL_AUTO_FILL_KEY = "autoFillWorkerKey";
	public static final String LOCAL_PAY_TYPE = "payType"; // 선결제에 대해 기술

	// 지문인증
	public static final String LOCAL_HARD_WARE_FINGER_PRINT = "hardware_fingerprint";
	/**
	 * Holds a decimal count as text, which addHardwareFingerprintFailcount increments and getInt
	 * parses back.
	 */
	public static final String LOCAL_HARD_WARE_FINGER_PRINT_FAIL_COUNT = "hardware_fingerprint_fail_count";



	/** 종사자 정보 중 키로 사용할 내용(prefEmployeeData의 키) **/
	public static final String PREFERENCE_EMPLOYEE_DATA = "employeeData";

	/** 소정근로자 정보 **/
	public static final String PREF_IS_EMPLOYEE = "prefIsEmployee";

	/** 사번이 등록되어 있는지 체크(Common) */
	public static final String PREF_TYPE_POST_MCHT_NO = "pref_type_post_mcht_no";

	/** 텔레콤 정보 **/
	private static final String LOCAL_TELECOM = "local_telecom";

	/** NT 서버 설정정보 **/
	private static final String LOCAL_NTEP = "local_ntep";
	private static final String LOCAL_NT_SAM = "local_nt_sam";
	private static final String LOCAL_SERVER_TYPE = "server_type";

	/** 오프라인 거래건에 대한 할인금액 적용 **/
	private static final String LOCAL_DPM_DLM_AMT = "local_dpm_dlm_amt";

	public static final String etrChnlMchtNo = "etrChnlMchtNo"; 					//모바일 카드 테스트용 값

	public static final String TAGLESS_MOB_TR_NO = "tagless_mob_tr_no"; 			//Tagless 단말거래번호

	public static final String PREF_AUTO_CHARGE_USE_STATE = "pref_auto_charge_use_state";
	public static final String PREF_AUTO_CHARGE_INFO = "pref_auto_charge_info";

	private static final int DEFAULT_NT_SAM = 1000000;
	private static final int DEFAULT_NT_EP = 0;

	/**
	 * Each tagless key below has a setter and a getter that defaults to the empty string.
	 */
	public static final String TAGLESS_TRANS_CODE = "tagless_trans_code"; 		//AT402003 거래코드
	public static final String TAGLESS_TRANS_ID = "tagless_trans_id"; 			//거래아이디(APP:4, TAG:8)
	public static final String TAGLESS_TRANS_LATEAST_NO = "tagless_trans_lateast_no"; 		//최종거래일련번호
	public static final String TAGLESS_TRANS_INOUT = "tagless_trans_inout"; 		//거래 타입(승차, 하차)
	public static final String TAGLESS_TRANS_INOUT_TIME = "tagless_trans_inout_time"; 		//거래 시각(승차, 하차)
	public static final String TAGLESS_TRANS_EF_TIME = "tagless_trans_ef_time"; 		//타임아웃 정보(8자리 문자열 HHmmss'(YYYY_1986)	, YYYY_1986: 현재와 1986년과의 차이)
	public static final String TAGLESS_TRANS_TERM_ID = "tagless_trans_term_id"; 			//단말기단말번호(리더기 번호, 거래하고 나온 값)
	public static final String TAGLESS_TRANS_ROUT_ID = "tagless_trans_rout_id"; 			//노선번호

	/** 로컬에 저장하고 있는 모든 정보 삭제 : 단 FCM, 텔레콤, 서버타입, 단말 고유식별자 정보 예외 **/
	public static void clearAll(Context context) {

		// Values are read before the clear because clear() removes every key. A key that was never
		// set reads as "" and is therefore written back as an empty string rather than left
		// absent.
		String fcmID = getFcmId(context);
		String telecom = getTelecom(context);
		String serverType = getServerType(context);
		String deviceUniqueId = getDeviceUniqueId(context);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// commit() is synchronous, so the clear is complete before the four saved values are
		// written back, each with its own commit.
		editor.clear();
		editor.commit();

		setFcmId(context, fcmID);
		setTelecom(context, telecom);
		setServerType(context, serverType);
		setDeviceUniqueId(context, deviceUniqueId);

	}

	/**
	 * Stores the number as its decimal text, e.g. 3 becomes "3", which getInt later parses back to
	 * 3.
	 */
	public static void setString(Context context, String key, int value) {
		setString(context, key, Integer.toString(value));
	}

	/**
	 * Stores "true" or "false", the forms that Boolean.parseBoolean in getBoolean reads back as
	 * true and false.
	 */
	public static void setString(Context context, String key, boolean value) {
		setString(context, key, Boolean.toString(value));
	}

	/**
	 * Single write path for the whole class. commit() blocks the calling thread until the value is
	 * written.
	 */
	public static void setString(Context context, String key, String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void remove(Context context, String key) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * True when the key is absent, since getString then yields "", or when the stored text is
	 * empty according to StringUtil.isEmpty.
	 */
	public static boolean isEmpty(Context context, String key) {
		return StringUtil.isEmpty(getString(context, key));
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String def) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString(key, def);
	}

	public static boolean getBoolean(Context c, String key) {
		return getBoolean(c, key, false);
	}

	/**
	 * The default is turned into text and parsed like a stored value. Any stored text other than
	 * "true" in some letter case, such as "Y", gives false.
	 */
	public static boolean getBoolean(Context c, String key, boolean def) {
		String b = LocalPreference.getString(c, key, String.valueOf(def));
		return Boolean.parseBoolean(b);
	}

	public static int getInt(Context c, String key) {
		return getInt(c, key, 0);
	}

	/**
	 * An absent key returns def by way of its own text form. Stored text that is not a decimal
	 * integer, including "", makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getInt(Context c, String key, int def) {
		String i = LocalPreference.getString(c, key, String.valueOf(def));
		return Integer.parseInt(i);
	}

	public static double getDouble(Context c, String key) {
		return getDouble(c, key, 0.0);
	}

	/**
	 * Same pattern as getInt: an absent key parses String.valueOf(def) back to def, and
	 * non-numeric stored text makes Double.parseDouble throw NumberFormatException.
	 */
	public static double getDouble(Context c, String key, double def) {
		return Double.parseDouble(getString(c, key, String.valueOf(def)));
	}

	public static boolean isPreAuthComplete(Context c) {
		return getBoolean(c, LOCAL_COMPLETE_HCE_MAIN, false);
	}

	public static void setPreAuthComplete(Context c, boolean complete) {
		setString(c, LOCAL_COMPLETE_HCE_MAIN, complete);
	}

	public static boolean isTaxRegSaved(Context c) {
		return getBoolean(c, LOCAL_TAX_REG_SAVED, false);
	}

	public static void setTaxRegSaved(Context c, boolean complete) {
		setString(c, LOCAL_TAX_REG_SAVED, complete);
	}

	/**
	 * Reads with a "" default so that an unset pay type is told apart from a stored "N", which
	 * getPayType cannot do because it defaults to "N".
	 */
	public static boolean isPayTypeNotSetting(Context c) {
		return StringUtil.isEmpty(getString(c, LOCAL_PAY_TYPE, ""));
	}

	public static void setPayType(Context c, String type) {
		setString(c, LOCAL_PAY_TYPE, type);
	}

	public static String getPayType(Context context) {
		return getString(context, LOCAL_PAY_TYPE, "N");
	}

	/**
	 * An unset pay type counts as prepay here because getPayType returns "N" for an absent key. A
	 * stored "n" also matches.
	 */
	public static boolean isPrepay(Context c) {
		return "N".equalsIgnoreCase(getPayType(c));
	}

	public static String getNetworkUiccid(Context c) {
		String uiccId = "0000000000000000000";
		String result = LocalPreference.getString(c, NETWORK_UICCID, uiccId);
		// An absent key already returns the fixed default. This check covers a key stored as "",
		// which would otherwise come back empty, and puts the default back in its place.
		if (!"".equals(result)) {
			uiccId = result;
		}
		DebugLog.d("getNetworkUiccid uiccid:" + uiccId);
		return uiccId;
	}

	public static void setNetworkUiccid(Context c, String hmaUiidNo) {
		DebugLog.d("setNetworkUiccid uiccid:" + hmaUiidNo);
		setString(c, NETWORK_UICCID, hmaUiidNo);
	}

	/**
	 * Unlike getNetworkUiccid, an empty stored value is returned as is, and only an absent key
	 * yields the default.
	 */
	public static String getUiccId(Context c) {
		return getString(c, LOCAL_UICCID, "0000000000000000000");
	}

	public static void setUiccid(Context c, String hmaUiidNo) {
		setString(c, LOCAL_UICCID, hmaUiidNo);
	}

	public static void setDeviceUniqueId(Context c, String imei) {
		setString(c, LOCAL_DEVICE_UNIQUE_ID, imei);
	}

	public static String getDeviceUniqueId(Context c) {
		return getString(c, LOCAL_DEVICE_UNIQUE_ID, "");
	}

	public static void setCrdSrlNo(Context c, String crdSrlNo) {
		setString(c, LOCAL_CRD_SRL_NO, crdSrlNo);
	}

	public static void setMobStsVersion(Context c, String mobStsVersion) {
		setString(c, LOCAL_MOB_STS_VERSION, mobStsVersion);
	}

	public static void setIsuStsYn(Context c, String isuStsYn) {
		setString(c, LOCAL_ISU_STS_YN, isuStsYn);
	}

	public static void setCellNo(Context c, String cellNo) {
		setString(c, LOCAL_CELL_NO, cellNo);
	}

	public static String getCrdSrlNo(Context c) {
		return getString(c, LOCAL_CRD_SRL_NO, "");
	}

	public static String getMobStsVersion(Context c) {
		// Defaults to "" through the two-argument getString.
		return getString(c, LOCAL_MOB_STS_VERSION);
	}

	public static String getIsuStsYn(Context c) {
		// An absent or empty status is reported as "N".
		String isuStsYn = getString(c, LOCAL_ISU_STS_YN, "");
		if (StringUtil.isEmpty(isuStsYn))
			isuStsYn = "N";
		return isuStsYn;
	}

	public static String getCellNo(Context c) {
		return getString(c, LOCAL_CELL_NO);
	}

	public static void setPostMchtNo(Context c, String stMchtNo) {
		setString(c, PREF_TYPE_POST_MCHT_NO, stMchtNo);
	}

	public static String getPostMchtNo(Context c) {
		return getString(c, PREF_TYPE_POST_MCHT_NO, "");
	}

	public static boolean isPostMchtNoEmpty(Context c) {
		return StringUtil.isEmpty(getString(c, PREF_TYPE_POST_MCHT_NO, ""));
	}

	public static String getFcmId(Context c) {
		return getString(c, LOCAL_FCM_ID, "");
	}

	public static void setFcmId(Context c, String fcmId) {
		setString(c, LOCAL_FCM_ID, fcmId);
	}

	/**
	 * Defaults to false via getBoolean(Context, String).
	 */
	public static boolean isDiscount(Context c) {
		return getBoolean(c, LOCAL_DISCOUNT);
	}

	public static void setDiscount(Context c, boolean discount) {
		setString(c, LOCAL_DISCOUNT, discount);
	}

	public static boolean isZonecd(Context c) {
		return getBoolean(c, LOCAL_ZONECD);
	}

	public static void setZonecd(Context c, boolean isZonecd) {
		setString(c, LOCAL_ZONECD, isZonecd);
	}

	/**
	 * Stored as the text of the double, e.g. 37.5 becomes "37.5". getLatitude returns 0.0 when
	 * nothing is stored.
	 */
	public static void setLatitude(Context c, double x) {
		setString(c, LOCAL_LATITUDE, String.valueOf(x));
	}

	public static double getLatitude(Context c) {
		return getDouble(c, LOCAL_LATITUDE);
	}

	public static void setLongitude(Context c, double x) {
		setString(c, LOCAL_LONGITUDE, String.valueOf(x));
	}

	public static double getLongitude(Context c) {
		return getDouble(c, LOCAL_LONGITUDE);
	}

	public static void setHardwareFingerprint(Context c, boolean finger) {
		setString(c, LOCAL_HARD_WARE_FINGER_PRINT, finger);
	}

	public static boolean isHardwareFinterprint(Context c) {
		return getBoolean(c, LOCAL_HARD_WARE_FINGER_PRINT, false);
	}

	public static void setHardwareFingerprintFailcount(Context c, int count) {
		setString(c, LOCAL_HARD_WARE_FINGER_PRINT_FAIL_COUNT, count);
	}

	public static void addHardwareFingerprintFailcount(Context c) {
		// An absent count reads as 0, so the first failure stores "1" and the next one stores "2".
		final int FAIL_COUNT = getInt(c, LOCAL_HARD_WARE_FINGER_PRINT_FAIL_COUNT) + 1;
		setString(c, LOCAL_HARD_WARE_FINGER_PRINT_FAIL_COUNT, FAIL_COUNT);
	}

	public static int getHardwareFingerprintFailcount(Context c) {
		return getInt(c, LOCAL_HARD_WARE_FINGER_PRINT_FAIL_COUNT);
	}

	public static boolean isTelecom(Context c) {
		// True only for a non-empty stored telecom. After clearAll, an unset telecom is rewritten
		// as "" and still reads false.
		return StringUtil.isEmpty(getString(c, LOCAL_TELECOM, "")) ? false : true;
	}

	public static void setTelecom(Context c, String telecom) {
		setString(c, LOCAL_TELECOM, telecom);
	}

	public static String getTelecom(Context c) {
		return getString(c, LOCAL_TELECOM, "");
	}

	public static void setServerType(Context c, String ServerType) {
		setString(c, LOCAL_SERVER_TYPE, ServerType);
	}

	public static String getServerType(Context c) {
		return getString(c, LOCAL_SERVER_TYPE, "");
	}

	public static String getLocalMchtNo(Context c) {
		return getString(c, LOCAL_MCHT_NO, "");
	}

	public static void setLocalMchtNo(Context c, String memNo) {
		setString(c, LOCAL_MCHT_NO, memNo);
	}

	public static void setAutoFillState(Context c, String state) {
		setString(c, LOCAL_AUTO_FILL_KEY, state);
	}

	/**
	 * Case-insensitive match against the stored state. With nothing stored the key is "", so only
	 * an empty compareKey matches, and a null compareKey never matches.
	 */
	public static boolean isAutoFillState(Context c, String compareKey) {
		String key = getString(c, LOCAL_AUTO_FILL_KEY, "");
		return key.equalsIgnoreCase(compareKey);
	}

	public static void setDpmDlmAmt(Context c, String dpmDlmAmt) {
		setString(c, LOCAL_DPM_DLM_AMT, dpmDlmAmt);
	}

	public static String getDpmDlmAmt(Context c) {
		// The default is the text "0" rather than an empty string, so an unset amount still reads
		// as a numeric string.
		return getString(c, LOCAL_DPM_DLM_AMT, "0");
	}

	public static boolean isFingerPrint(Context c) {
		return getBoolean(c, FINGERPRINT_ON, false);
	}

	public static void setFingerPrint(Context c, boolean isOn) {
		setString(c, FINGERPRINT_ON, isOn);
	}

	public static void setTaglessMobTrNo(Context c, String val) {
		setString(c, TAGLESS_MOB_TR_NO, val);
	}

	public static String getTaglessMobTrNo(Context c) {
		return getString(c, TAGLESS_MOB_TR_NO, "");
	}

	public static void setTaglessTransCode(Context c, String val) {
		setString(c, TAGLESS_TRANS_CODE, val);
	}

	public static String getTaglessTransCode(Context c) {
		return getString(c, TAGLESS_TRANS_CODE, "");
	}

	public static void setTaglessTransId(Context c, String val) {
		setString(c, TAGLESS_TRANS_ID, val);
	}

	public static String getTaglessTransId(Context c) {
		return getString(c, TAGLESS_TRANS_ID, "");
	}

	public static void setTaglessTransLateastNo(Context c, String val) {
		setString(c, TAGLESS_TRANS_LATEAST_NO, val);
	}

	public static String getTaglessTransLateastNo(Context c) {
		return getString(c, TAGLESS_TRANS_LATEAST_NO, "");
	}

	public static void setTaglessTransInOut(Context c, String val) {
		setString(c, TAGLESS_TRANS_INOUT, val);
	}

	public static String getTaglessTransInOut(Context c) {
		return getString(c, TAGLESS_TRANS_INOUT, "");
	}

	public static void setTaglessTransInOutTime(Context c, String val) {
		setString(c, TAGLESS_TRANS_INOUT_TIME, val);
	}

	public static String getTaglessTransInOutTime(Context c) {
		return getString(c, TAGLESS_TRANS_INOUT_TIME, "");
	}

	public static void setTaglessTransEfTime(Context c, String val) {
		setString(c, TAGLESS_TRANS_EF_TIME, val);
	}

	public static String getTaglessTransEfTime(Context c) {
		return getString(c, TAGLESS_TRANS_EF_TIME, "");
	}

	public static void setTaglessTransTermId(Context c, String val) {
		setString(c, TAGLESS_TRANS_TERM_ID, val);
	}

	public static String getTaglessTransTermId(Context c) {
		return getString(c, TAGLESS_TRANS_TERM_ID, "");
	}

	public static void setTaglessTransRoutId(Context c, String val) {
		setString(c, TAGLESS_TRANS_ROUT_ID, val);
	}

	public static String getTaglessTransRoutId(Context c) {
		return getString(c, TAGLESS_TRANS_ROUT_ID, "");
	}

	/**
	 * Reads text stored under PREF_AUTO_CHARGE_USE_STATE through the generic setString. An absent
	 * key gives false.
	 */
	public static boolean isAutoChargeUseState(Context c) {
		return getBoolean(c, PREF_AUTO_CHARGE_USE_STATE);
	}
}

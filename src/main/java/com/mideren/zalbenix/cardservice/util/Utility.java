package com.mideren.zalbenix.cardservice.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mideren.zalbenix.cardservice.hce.NetworkException;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * Device and text helpers for the card service: phone identity (IMEI, number, carrier), the
 * request body text and short error texts.
 */
public class Utility {

	private static final String TAG = "Utility";

	/**
	 * A short text of an exception for the "mode" of an error report, e.g.
	 * "(NullPointerException@ZalbenixHceManager.java:120)". The exception is also logged.
	 */
	public static String addExcetionLog(Exception e) {
		if (e == null) {
			return "";
		}
		DebugLog.e(TAG, "exception", e);
		StringBuilder sb = new StringBuilder("(");
		sb.append(e.getClass().getSimpleName());
		StackTraceElement[] trace = e.getStackTrace();
		if (trace != null && trace.length > 0) {
			sb.append('@').append(trace[0].getFileName()).append(':').append(trace[0].getLineNumber());
		}
		return sb.append(')').toString();
	}

	/**
	 * @return the device IMEI, or "" when it cannot be read (no telephony, no permission, or a
	 * system that does not give it to apps)
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}
			String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			DebugLog.d(TAG, "getIMEI : " + e);
			return "";
		}
	}

	/**
	 * @return the line-1 phone number in national form ("+8210…" becomes "010…"), or "" when it
	 * cannot be read
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm == null ? null : tm.getLine1Number();
			if (number == null) {
				return "";
			}
			if (number.startsWith("+82")) {
				number = "0" + number.substring(3);
			}
			return number;
		} catch (Exception e) {
			DebugLog.d(TAG, "getPhoneNumber : " + e);
			return "";
		}
	}

	/**
	 * The carrier code of the SIM, from its MCC/MNC: SKT 450-05/11 gives Common.APP_TELECOM_SKT,
	 * KT 450-02/04/08 APP_TELECOM_KT, LG U+ 450-06 APP_TELECOM_LGU; any other (or no SIM) gives
	 * Common.APP_TELECOM.
	 *
	 * @throws NetworkException when the device has no telephony service
	 */
	public static String getTelecomName(Context context) throws NetworkException {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			throw new NetworkException(Constant.ERROR_TEL_10001, "통신사 정보를 확인할 수 없습니다.");
		}
		String simOperator = tm.getSimOperator();
		if (simOperator == null) {
			return Common.APP_TELECOM;
		}
		switch (simOperator) {
			case "45005":
			case "45011":
				return Common.APP_TELECOM_SKT;
			case "45002":
			case "45004":
			case "45008":
				return Common.APP_TELECOM_KT;
			case "45006":
				return Common.APP_TELECOM_LGU;
			default:
				return Common.APP_TELECOM;
		}
	}

	/**
	 * The request body: the map as JSON object text, fields in the map's order; a null value is
	 * sent as "".
	 */
	public static String getPostData(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("{");
		if (params != null) {
			boolean first = true;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				sb.append(JSONObject.quote(entry.getKey())).append(':')
						.append(JSONObject.quote(entry.getValue() == null ? "" : entry.getValue()));
			}
		}
		return sb.append('}').toString();
	}

	/**
	 * @return the amount with thousands separators, e.g. 10000 gives "10,000"
	 */
	public static String makeMoneyType(int money) {
		return new DecimalFormat("#,##0").format(money);
	}
}

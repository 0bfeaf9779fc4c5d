package com.mideren.zalbenix.cardservice.util;

import android.content.Context;
import android.media.MediaDrm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Card-service helpers: user code / discount type conversion, age, request ids, device id and
 * password digests.
 */
public class HceUtility {

	private static final String TAG = "HceUtility";
	/** The Widevine DRM scheme, used to read a stable device id. */
	private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * @throws IllegalArgumentException when context is null
	 */
	public static void checkNotNull(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
	}

	/**
	 * The discount type of a user code: "01" (adult) gives "0", "02" gives "4", "03" gives "1",
	 * "04" gives "2"; any other code gives "0".
	 */
	public static String convertUserCodeToDiscountType(String userCode) {
		if (userCode == null) {
			return "0";
		}
		switch (userCode) {
			case "02":
				return "4";
			case "03":
				return "1";
			case "04":
				return "2";
			default:
				return "0";
		}
	}

	/**
	 * The user code of a discount type, the inverse of convertUserCodeToDiscountType: "0" gives
	 * "01", "4" gives "02", "1" gives "03", "2" gives "04"; any other type gives "01".
	 */
	public static String convertDiscountTypeToUserCode(String discountType) {
		if (discountType == null) {
			return "01";
		}
		switch (discountType) {
			case "4":
				return "02";
			case "1":
				return "03";
			case "2":
				return "04";
			default:
				return "01";
		}
	}

	/**
	 * The age in full years today of someone born on the given date.
	 *
	 * @param birthDate yyyyMMdd
	 * @throws NumberFormatException when birthDate is not 8 digits
	 */
	public static int getCurrentAge(String birthDate) {
		if (birthDate == null || !birthDate.matches("\\d{8}")) {
			throw new NumberFormatException("birth date must be yyyyMMdd: " + birthDate);
		}
		int year = Integer.parseInt(birthDate.substring(0, 4));
		int month = Integer.parseInt(birthDate.substring(4, 6));
		int day = Integer.parseInt(birthDate.substring(6, 8));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int nowMonth = now.get(Calendar.MONTH) + 1;
		if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age;
	}

	/**
	 * @return a new id for one request: the time to the millisecond and 6 random digits, e.g.
	 * "20240101120000123042517"
	 */
	public static String getNetworkTransactionId() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.KOREAN).format(new Date());
		return time + String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
	}

	/**
	 * @return the Widevine device unique id as hex, or "" when the device has no Widevine DRM
	 */
	public static String getWideVineUuid() {
		MediaDrm mediaDrm = null;
		try {
			mediaDrm = new MediaDrm(WIDEVINE_UUID);
			byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
			return BinaryUtil.toHexString(id);
		} catch (Throwable e) {
			DebugLog.d(TAG, "getWideVineUuid : " + e);
			return "";
		} finally {
			if (mediaDrm != null) {
				try {
					mediaDrm.close();
				} catch (Throwable ignore) {
				}
			}
		}
	}

	/**
	 * @return the MD5 digest of the UTF-8 text as lower-case hex
	 */
	public static String md5(String text) throws NoSuchAlgorithmException {
		return digest("MD5", text);
	}

	/**
	 * @return the SHA-512 digest of the UTF-8 text as lower-case hex
	 */
	public static String sha512(String text) throws NoSuchAlgorithmException {
		return digest("SHA-512", text);
	}

	private static String digest(String algorithm, String text) throws NoSuchAlgorithmException {
		byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
		return BinaryUtil.toHexString(hash).toLowerCase(Locale.US);
	}
}

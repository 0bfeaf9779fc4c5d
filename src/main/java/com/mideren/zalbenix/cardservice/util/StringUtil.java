package com.mideren.zalbenix.cardservice.util;

import java.security.SecureRandom;
import java.text.DecimalFormat;

/**
 * String helpers for the card service: emptiness checks, hex text, log dumps and number
 * formatting.
 */
public class StringUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * @return true when s is null or ""
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * @return true when any of the strings is null or "" (or none is given)
	 */
	public static boolean isEmpties(String... strings) {
		if (strings == null || strings.length == 0) {
			return true;
		}
		for (String s : strings) {
			if (isEmpty(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the bytes as upper-case hex without separators, "" for null
	 */
	public static String toHexString(byte[] bytes) {
		return BinaryUtil.toHexString(bytes);
	}

	/**
	 * Formats the first length bytes as a hex dump for the logs: 16 bytes a line, each line
	 * starting with its offset, e.g. "0000: 00 A4 04 00 07 ...".
	 *
	 * @param bytes  the bytes to dump
	 * @param length how many bytes to dump (capped at bytes.length)
	 */
	public static String dump(byte[] bytes, int length) {
		if (bytes == null) {
			return "";
		}
		int n = Math.min(length, bytes.length);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i % 16 == 0) {
				if (i > 0) {
					sb.append('\n');
				}
				sb.append(String.format("%04X:", i));
			}
			sb.append(' ').append(String.format("%02X", bytes[i] & 0xff));
		}
		return sb.toString();
	}

	/**
	 * @return a fresh random value of 8 bytes as 16 upper-case hex characters (the GET CHALLENGE
	 * answer and the load random)
	 */
	public static String getRandomNumber() {
		byte[] random = new byte[8];
		RANDOM.nextBytes(random);
		return BinaryUtil.toHexString(random);
	}

	/**
	 * @return the number with thousands separators, e.g. 12345 gives "12,345"
	 */
	public static String getFormattedNumber(int number) {
		return new DecimalFormat("#,##0").format(number);
	}
}

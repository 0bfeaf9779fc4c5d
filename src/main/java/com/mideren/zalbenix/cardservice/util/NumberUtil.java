package com.mideren.zalbenix.cardservice.util;

/**
 * Number parsing for the card service. The text is trimmed first; malformed text throws
 * NumberFormatException, which callers handle.
 */
public class NumberUtil {

	/**
	 * @return the decimal number in s
	 * @throws NumberFormatException when s is null or not a decimal number
	 */
	public static int parseInt(String s) {
		return parseInt(s, 10);
	}

	/**
	 * @return the number in s in the given radix (e.g. 16 for an NTEP or a balance)
	 * @throws NumberFormatException when s is null or not a number in that radix
	 */
	public static int parseInt(String s, int radix) {
		if (s == null) {
			throw new NumberFormatException("null");
		}
		// Long first, so 8 hex digits above 7FFFFFFF come back as the same 32 bits.
		return (int) Long.parseLong(s.trim(), radix);
	}

	/**
	 * @return the hex number in s, e.g. "000003E8" gives 1000
	 * @throws NumberFormatException when s is null or not hex
	 */
	public static int hexToInt(String s) {
		return parseInt(s, 16);
	}
}

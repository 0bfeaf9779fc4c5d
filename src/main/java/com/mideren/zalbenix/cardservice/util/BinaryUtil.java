package com.mideren.zalbenix.cardservice.util;

/**
 * Conversions between bytes, hex text, bit strings and big-endian integers, as used to build and
 * read APDUs and card records. Hex output is upper case.
 */
public class BinaryUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Parses hex text into bytes; spaces are ignored, e.g. "00 A4" gives {0x00, (byte) 0xA4}.
	 *
	 * @throws IllegalArgumentException when the text has an odd length or a non-hex character
	 */
	public static byte[] parseHexString(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		String s = hex.replaceAll(" ", "");
		if (s.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + s.length());
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex: " + s.substring(2 * i, 2 * i + 2));
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/**
	 * Same as parseHexString.
	 */
	public static byte[] hexToByteArray(String hex) {
		return parseHexString(hex);
	}

	/**
	 * @return the bytes as upper-case hex, "" for null
	 */
	public static String toHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
			out[2 * i + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}

	/**
	 * @return one byte as two upper-case hex characters
	 */
	public static String toHexString(byte b) {
		return new String(new char[] { HEX[(b >> 4) & 0x0f], HEX[b & 0x0f] });
	}

	/**
	 * @return the bytes as a string of '0' and '1', eight characters a byte, most significant bit
	 * first
	 */
	public static String toBinaryString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 8);
		for (byte b : bytes) {
			for (int bit = 7; bit >= 0; bit--) {
				sb.append(((b >> bit) & 1) == 1 ? '1' : '0');
			}
		}
		return sb.toString();
	}

	/**
	 * @return the bits [from, to) of a '0'/'1' string as an unsigned number, e.g.
	 * parseBinaryString("00000101", 5, 8) gives 5
	 */
	public static int parseBinaryString(String bits, int from, int to) {
		return Integer.parseInt(bits.substring(from, to), 2);
	}

	/**
	 * @return the int as 4 bytes, big-endian
	 */
	public static byte[] parseBinary(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/**
	 * @return the short as 2 bytes, big-endian
	 */
	public static byte[] parseBinary(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	/**
	 * @return the value as upper-case hex, zero-padded on the left to width characters (a wider
	 * value keeps all its digits), e.g. intToHexString(1000, 8) gives "000003E8"
	 */
	public static String intToHexString(int value, int width) {
		String hex = Integer.toHexString(value).toUpperCase();
		StringBuilder sb = new StringBuilder();
		for (int i = hex.length(); i < width; i++) {
			sb.append('0');
		}
		return sb.append(hex).toString();
	}

	/**
	 * A hex number given as text, rewritten to width upper-case hex characters, e.g.
	 * intToHexString("3e8", 8) gives "000003E8".
	 *
	 * @throws NumberFormatException when hex is not a hex number
	 */
	public static String intToHexString(String hex, int width) {
		return intToHexString(NumberUtil.hexToInt(hex), width);
	}
}

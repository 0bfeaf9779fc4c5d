package com.zalbenix.chipmanager.support;

/**
 * Byte and number helpers for building and logging chip APDUs. Hex output is upper case.
 */
public class SEUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * @return the bytes as upper-case hex, "" for null
	 */
	public static String ByteArrayToHexString(byte[] bytes) {
		return toHexString(bytes);
	}

	/**
	 * @return the bytes as upper-case hex, "" for null (e.g. a status word gives "9000")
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
	 * Fills the buffer with zeros.
	 */
	public static void clearBuffer(byte[] buffer) {
		if (buffer != null) {
			java.util.Arrays.fill(buffer, (byte) 0);
		}
	}

	/**
	 * @return the number as one byte of hex (2 characters), e.g. 1 gives "01"
	 */
	public static String transNum2b(int number) {
		return String.format("%02X", number & 0xff);
	}

	/**
	 * @return the number as four bytes of hex (8 characters), e.g. 1000 gives "000003E8"
	 */
	public static String transNum8b(int number) {
		return String.format("%08X", number);
	}
}

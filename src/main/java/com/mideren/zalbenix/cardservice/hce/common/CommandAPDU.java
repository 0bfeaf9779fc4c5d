package com.mideren.zalbenix.cardservice.hce.common;

import java.util.Arrays;

/**
 * An ISO/IEC 7816-4 command APDU as received by CardService. The constructor parses the four
 * header bytes and the optional Lc / data / Le parts (short and extended length forms, cases 1 to
 * 4). The getters follow javax.smartcardio.CommandAPDU, which is not part of Android; getHeader()
 * is added for the MAC computation over CLA INS P1 P2.
 */
public class CommandAPDU {

	private final byte[] apdu;
	/** Number of data bytes (Lc), 0 when the command carries no data. */
	private int nc;
	/** Expected response length (Le); 256 / 65536 when Le is coded as 00 / 0000. */
	private int ne;
	/** Offset of the data field inside apdu. */
	private int dataOffset;

	/**
	 * Parses an APDU.
	 *
	 * @param apdu the command bytes, at least CLA INS P1 P2
	 * @throws IllegalArgumentException when the bytes are not a well-formed command APDU
	 */
	public CommandAPDU(byte[] apdu) {
		if (apdu == null) {
			throw new IllegalArgumentException("apdu is null");
		}
		this.apdu = apdu.clone();
		parse();
	}

	private void parse() {
		if (apdu.length < 4) {
			throw new IllegalArgumentException("apdu must be at least 4 bytes long");
		}
		if (apdu.length == 4) {
			// case 1
			return;
		}
		int l1 = apdu[4] & 0xff;
		if (apdu.length == 5) {
			// case 2s
			this.ne = (l1 == 0) ? 256 : l1;
			return;
		}
		if (l1 != 0) {
			if (apdu.length == 4 + 1 + l1) {
				// case 3s
				this.nc = l1;
				this.dataOffset = 5;
				return;
			} else if (apdu.length == 4 + 2 + l1) {
				// case 4s
				this.nc = l1;
				this.dataOffset = 5;
				int l2 = apdu[apdu.length - 1] & 0xff;
				this.ne = (l2 == 0) ? 256 : l2;
				return;
			} else {
				throw new IllegalArgumentException("Invalid APDU: length=" + apdu.length + ", b1=" + l1);
			}
		}
		if (apdu.length < 7) {
			throw new IllegalArgumentException("Invalid APDU: length=" + apdu.length + ", b1=" + l1);
		}
		int l2 = ((apdu[5] & 0xff) << 8) | (apdu[6] & 0xff);
		if (apdu.length == 7) {
			// case 2e
			this.ne = (l2 == 0) ? 65536 : l2;
			return;
		}
		if (l2 == 0) {
			throw new IllegalArgumentException("Invalid APDU: length=" + apdu.length + ", b1=" + l1 + ", b2||b3=" + l2);
		}
		if (apdu.length == 4 + 3 + l2) {
			// case 3e
			this.nc = l2;
			this.dataOffset = 7;
			return;
		} else if (apdu.length == 4 + 5 + l2) {
			// case 4e
			this.nc = l2;
			this.dataOffset = 7;
			int leOfs = apdu.length - 2;
			int l3 = ((apdu[leOfs] & 0xff) << 8) | (apdu[leOfs + 1] & 0xff);
			this.ne = (l3 == 0) ? 65536 : l3;
		} else {
			throw new IllegalArgumentException("Invalid APDU: length=" + apdu.length + ", b1=" + l1 + ", b2||b3=" + l2);
		}
	}

	/** @return the class byte CLA (0..255) */
	public int getCLA() {
		return apdu[0] & 0xff;
	}

	/** @return the instruction byte INS (0..255) */
	public int getINS() {
		return apdu[1] & 0xff;
	}

	/** @return the parameter byte P1 (0..255) */
	public int getP1() {
		return apdu[2] & 0xff;
	}

	/** @return the parameter byte P2 (0..255) */
	public int getP2() {
		return apdu[3] & 0xff;
	}

	/** @return the number of data bytes in the command body (Lc), 0 if there is none */
	public int getNc() {
		return nc;
	}

	/** @return the maximum number of expected response bytes (Le), 0 if none is expected */
	public int getNe() {
		return ne;
	}

	/** @return a copy of the data bytes of the command body (empty if there are none) */
	public byte[] getData() {
		return Arrays.copyOfRange(apdu, dataOffset, dataOffset + nc);
	}

	/** @return a copy of the four header bytes CLA INS P1 P2 */
	public byte[] getHeader() {
		return Arrays.copyOf(apdu, 4);
	}
}

/*
 * Holds one transaction record as a hex string with spaces removed and cuts fixed character ranges
 * out of it. Each field is offered as the raw hex substring and as bytes through
 * BinaryUtil.parseHexString. The ranges run back to back from character 0 to 104, at two hex
 * characters per byte. A record equal to the status word "6A83" counts as no record:
 * getInOutString then returns that word and toString prints only the first four fields.
 * getDateTime and getDateTime2 decode the packed date-time field, while nTep and wdate are carried
 * alongside and never parsed.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.BinaryUtil;

public class DataTrans
{
	/**
	 * 104 is the end index of the last field slice (PostPayFare, characters 100 to 104), so the
	 * getters need a string at least this long to read every field.
	 */
	public static final int RECORD_SIZE = 104;
	private String data = null;
	private String wdate = null;
	private String nTep = null;


	/**
	 * nTep and wdate become empty strings here, not null.
	 */
	public DataTrans(String data)
	{
		this("", data, "");
	}

	public DataTrans(String nTep, String data, String wdate) {
		setData(nTep, data, wdate);
	}

	public void setData(String nTep, String data, String wdate)
	{
		this.nTep = nTep;
		// replaceAll on a null argument throws NullPointerException, so a successfully built
		// object holds a non-null string.
		this.data = data.replaceAll(" ", "");		// removing space characters.
		this.wdate = wdate;
	}

	public String getData() {
		// Every getter below repeats this check, so an empty record yields "" for each field
		// instead of a substring error.
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data;
		}
	}

	public byte[] getDataByte() {
		return BinaryUtil.parseHexString(getData());
	}

	/**
	 * Field getters take fixed hex-character ranges, so data must reach the end of the range or
	 * substring throws StringIndexOutOfBoundsException; e.g. Station is characters 10 to 18, eight
	 * hex characters or four bytes.
	 */
	public String getTagString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(0, 2);
		}
	}

	public byte[] getTagByte() {
		return BinaryUtil.parseHexString(getTagString());
	}

	public String getLengthString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(2, 4);
		}
	}

	public byte[] getLengthByte() {
		return BinaryUtil.parseHexString(getLengthString());
	}

	public String getInOutString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			// On the four-character status word "6A83" this returns the word itself instead of
			// characters 4 to 6, which such a short string does not have.
			if (isRecord()) {
				return data.substring(4, 6);
			} else {
				return "6A83";

			}
		}
	}

	// "6A83" is the status word returned when no record exists
	private boolean isRecord() {
		return !data.equals("6A83");
	}

	public byte[] getInOutByte() {
		return BinaryUtil.parseHexString(getInOutString());
	}

	/**
	 * Like every getter from here on, this needs a full record; on "6A83" a substring past index 4
	 * throws, which is why toString skips these fields for a non-record.
	 */
	public String getTransCountString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(6, 8);
		}
	}

	public byte[] getTransCountByte() {
		return BinaryUtil.parseHexString(getTransCountString());
	}

	public String getTransIdString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(8, 10);
		}
	}

	public byte[] getTransIdByte() {
		return BinaryUtil.parseHexString(getTransIdString());
	}

	public String getStationString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(10, 18);
		}
	}

	public byte[] getStationByte() {
		return BinaryUtil.parseHexString(getStationString());
	}

	public String getVehicleString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(18, 22);
		}
	}

	public byte[] getVehicleByte() {
		return BinaryUtil.parseHexString(getVehicleString());
	}

	public String getDateTimeString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(22, 36);
		}
	}

	public byte[] getDateTimeByte() {
		return BinaryUtil.parseHexString(getDateTimeString());
	}

	/**
	 * Decodes the 14-hex-character date-time field into a literal "20", a two-digit year, then
	 * month, day, hour, minute and second with separators; empty input or a binary string of the
	 * wrong length gives "".
	 */
	public String getDateTime() {
		String data = getDateTimeString();
		if (data == null || data.trim().length() == 0)
			return "";

		byte[] bytes = BinaryUtil.hexToByteArray(data);
		String binaryString = BinaryUtil.toBinaryString(bytes);
		// Seven bytes at eight characters each give 56, and 56 / 2 = 28; integer division also
		// lets a 57-character string through, while any other length returns "".
		if (binaryString.length() / 2 != 28)
			return "";

		// Bit positions passed here: year 0 to 7 (seven bits), month 7 to 11, day 11 to 16, hour
		// 16 to 21, minute 21 to 27 and second 27 to 33, so positions after 33 of the 56 are not
		// used by these calls.
		int year = BinaryUtil.parseBinaryString(binaryString, 0, 7);
		int month = BinaryUtil.parseBinaryString(binaryString, 7, 11);
		int day = BinaryUtil.parseBinaryString(binaryString, 11, 16);
		int hour = BinaryUtil.parseBinaryString(binaryString, 16, 21);
		int minute = BinaryUtil.parseBinaryString(binaryString, 21, 27);
		int second = BinaryUtil.parseBinaryString(binaryString, 27, 33);

		// The year value is printed as two digits after the literal 20, so a year value of 7
		// prints as 07 following the 20.
		return String.format("20%02d-%02d-%02d %02d:%02d:%02d", year, month,
				day, hour, minute, second);
	}

	/**
	 * Same decoding as getDateTime but formatted with no separators, giving 14 digits when each
	 * part fits in two.
	 */
	public String getDateTime2() {
		String data = getDateTimeString();
		if (data == null || data.trim().length() == 0)
			return "";

		byte[] bytes = BinaryUtil.hexToByteArray(data);
		String binaryString = BinaryUtil.toBinaryString(bytes);
		if (binaryString.length() / 2 != 28)
			return "";

		int year = BinaryUtil.parseBinaryString(binaryString, 0, 7);
		int month = BinaryUtil.parseBinaryString(binaryString, 7, 11);
		int day = BinaryUtil.parseBinaryString(binaryString, 11, 16);
		int hour = BinaryUtil.parseBinaryString(binaryString, 16, 21);
		int minute = BinaryUtil.parseBinaryString(binaryString, 21, 27);
		int second = BinaryUtil.parseBinaryString(binaryString, 27, 33);

		return String.format("20%02d%02d%02d%02d%02d%02d", year, month, day, hour,
				minute, second);
	}

	public String getDistanceString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(36, 42);
		}
	}

	public byte[] getDistanceByte() {
		return BinaryUtil.parseHexString(getDistanceString());
	}

	public String getAmountString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(42, 48);
		}
	}

	public byte[] getAmountByte() {
		return BinaryUtil.parseHexString(getAmountString());
	}

	public String getTermidString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(48, 56);
		}
	}

	public byte[] getTermidByte() {
		return BinaryUtil.parseHexString(getTermidString());
	}

	public String getMultiPassString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(56, 68);
		}
	}

	public byte[] getMultiPassByte() {
		return BinaryUtil.parseHexString(getMultiPassString());
	}

	public String getAccinOutString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(68, 72);
		}
	}

	public byte[] getAccinOutByte() {
		return BinaryUtil.parseHexString(getAccinOutString());
	}

	public String getAccFareString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(72, 80);
		}
	}

	public byte[] getAccFareByte() {
		return BinaryUtil.parseHexString(getAccFareString());
	}

	public String getMaxBaseFare1String() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(80, 84);
		}
	}

	public byte[] getMaxBaseFare1Byte() {
		return BinaryUtil.parseHexString(getMaxBaseFare1String());
	}

	public String getMaxBaseFare2String() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(84, 88);
		}
	}

	public byte[] getMaxBaseFare2Byte() {
		return BinaryUtil.parseHexString(getMaxBaseFare2String());
	}

	public String getMaxBaseFare3String() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(88, 92);
		}
	}

	public byte[] getMaxBaseFare3Byte() {
		return BinaryUtil.parseHexString(getMaxBaseFare3String());
	}

	public String getTransFareString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(92, 96);
		}
	}

	public byte[] getTransFareByte() {
		return BinaryUtil.parseHexString(getTransFareString());
	}

	public String getPenaltyFareString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(96, 100);
		}
	}

	public byte[] getPenaltyFareByte() {
		return BinaryUtil.parseHexString(getPenaltyFareString());
	}

	public String getPostPayFareString() {
		if (data == null || data.equals("")) {
			return "";
		} else {
			return data.substring(100, 104);
		}
	}

	public byte[] getPostPayFareByte() {
		return BinaryUtil.parseHexString(getPostPayFareString());
	}

	public String getNTep() {
		return nTep;
	}

	@Override
	public String toString() {
		// isRecord is evaluated before the early return, so a non-record still reports false along
		// with its tag, length and status word.
		String isRecord = "\n  isRecord     : " + isRecord();
		String tag = "\n  TAG          : " + getTagString();
		String length = "\n  Length       : " + getLengthString();
		String inout = "\n  InOut        : " + getInOutString();
		if (!isRecord()) {
			return "DataTrans {" + isRecord + tag + length + inout + "\n}";
		}
		String TransCount = "\n  TransCount   : " + getTransCountString();
		String tid = "\n  TransId      : " + getTransIdString();
		String station = "\n  Station      : " + getStationString();
		String vehicle = "\n  Vehicle      : " + getVehicleString();
		// Shows the raw hex followed by the decoded form in brackets, which is empty when the
		// field fails the length check.
		String datetime = "\n  DateTime     : " + getDateTimeString() + " ["
				+ getDateTime() + "]";
		String distance = "\n  Distance     : " + getDistanceString();
		String amount = "\n  Amount       : " + getAmountString();
		String tid2 = "\n  TerminalId   : " + getTermidString();
		String multipass = "\n  MultiPass    : " + getMultiPassString();
		String accInOut = "\n  AccInOut     : " + getAccinOutString();
		String accfare = "\n  AccFare      : " + getAccFareString();
		String maxbasefare1 = "\n  MaxBaseFare1 : " + getMaxBaseFare1String();
		String maxbasefare2 = "\n  MaxBaseFare2 : " + getMaxBaseFare2String();
		String maxbasefare3 = "\n  MaxBaseFare3 : " + getMaxBaseFare3String();
		String transFare = "\n  TransFare    : " + getTransFareString();
		String penaltyFare = "\n  PenaltyFare  : " + getPenaltyFareString();
		String postPaymentFare = "\n  PostPayFare  : " + getPostPayFareString();
		return "DataTrans {" + isRecord + tag + length + inout + TransCount
				+ tid + station + vehicle + datetime + distance + amount + tid2
				+ multipass + accInOut + accfare + maxbasefare1 + maxbasefare2
				+ maxbasefare3 + transFare + penaltyFare + postPaymentFare
				+ "\n}";
	}

	public String getWdate() {
		return wdate;
	}

	public void setWdate(String wdate) {
		this.wdate = wdate;
	}
}

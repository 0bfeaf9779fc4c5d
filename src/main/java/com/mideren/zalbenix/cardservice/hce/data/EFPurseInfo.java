/*
 * Keeps one shared hex record in a single enum instance and reads fixed fields out of it. The
 * record holds 102 hex characters, which is 51 bytes. update strips spaces, then either stores the
 * record or clears it to "". Each field getter cuts a fixed character range, two characters per
 * byte, and the byte variants pass that string to BinaryUtil.parseHexString. The update* methods
 * need hasFCI to be true; they splice a new value into one range and return the whole record. The
 * ST methods read bytes 41–51 under a second layout that overlaps the first, and regDate and
 * version are set separately through setValueadd.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.BinaryUtil;

/**
 * 정보
 */
public enum EFPurseInfo {
	/**
	 * Callers all share this instance, so update and any update* call change what every later
	 * getter returns.
	 */
	INSTANCE;

	/** 레코드의 크기 */
	public static final int RECORD_SIZE = 102;

	/**
	 * After update this is either "" or exactly RECORD_SIZE characters, which is why the getters
	 * can index fixed ranges without length checks.
	 */
	private String purseInfoData = "";
	/**
	 * update never touches regDate or version; only setValueadd sets them, and both start as "".
	 */
	private String regDate = "";
	private String version = "";

	/**
	 * 데이터를 업데이트한다.
	 *
	 * @param hexData
	 */
	public void update(String hexData) {
		// Spaces are removed first, so a spaced dump of 51 bytes ("6F 31 …") still measures 102
		// characters; a null argument makes replaceAll throw NullPointerException.
		hexData = hexData.replaceAll(" ", "");
		// Any other length, including "", replaces the previous record with "" rather than keeping
		// it, so hasFCI becomes false and every getter returns "".
		if (hexData.length() != RECORD_SIZE) {
			purseInfoData = "";
		} else {
			purseInfoData = hexData;
		}
	}

	public void setValueadd(String regDate, String version) {
		this.regDate = regDate;
		this.version = version;
	}

	/**
	 * FCI 값이 등록되어 있는지 확인하다.
	 *
	 * @return
	 */
	public boolean hasFCI() {
		// A record of only whitespace also counts as absent.
		if (purseInfoData == null || purseInfoData.trim().length() == 0) {
			return false;
		}
		// This length check also catches a record whose length was changed by an update* call
		// given a value of the wrong width.
		if (purseInfoData.length() != RECORD_SIZE) {
			return false;
		}
		return true;
	}

	/**
	 * 전체 데이터를 읽어들인다.
	 *
	 *
	 * @return
	 */
	public String read() {
		return purseInfoData;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * 정보를 바이트 데이터를 읽어들인다.
	 *
	 * @return
	 */
	public byte[] readByte() {
		// A stored record converts to 51 bytes; the field byte getters below convert only their
		// own slice.
		return BinaryUtil.parseHexString(purseInfoData);
	}

	/**
	 * 정보 템플릿
	 *
	 * @return
	 */
	public String getTemplateString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			// Characters 0–2 are byte 0; each later getter follows the same rule, so character
			// range [a, b) is bytes a/2 up to b/2.
			return purseInfoData.substring(0, 2);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getTemplateByte() {
		return BinaryUtil.parseHexString(getTemplateString());
	}

	/**
	 * 전체 길이
	 *
	 * @return
	 */
	public String getEntireLengthString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(2, 4);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getEntireLengthByte() {
		return BinaryUtil.parseHexString(getEntireLengthString());
	}

	/**
	 * 태그
	 *
	 * @return
	 */
	public String getTagString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(4, 6);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getTagByte() {
		return BinaryUtil.parseHexString(getTagString());
	}

	/**
	 * 길이
	 *
	 * @return
	 */
	public String getUnitLengthString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(6, 8);
		}
	}

	public byte[] getUnitLengthByte() {
		return BinaryUtil.parseHexString(getUnitLengthString());
	}

	/**
	 * CardType
	 *
	 * @return
	 */
	public String getCardTypeString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(8, 10);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getCardTypeByte() {
		return BinaryUtil.parseHexString(getCardTypeString());
	}

	/**
	 * CardType 선불형 여부 확인
	 * 
	 * @return boolean
	 */
	public boolean isCardTypePrepay() {
		String cardString = getCardTypeString();
		// Prepaid means the card type byte lies in 0x00–0x0F, for example "0A" → true and "1A" →
		// false. With no record the string is "" and startsWith("0") is false, so this returns
		// false.
		if (cardString.startsWith("0")) {
			return true;
		}
		return false;
	}

	/**
	 * ALG
	 *
	 * @return
	 */
	public String getAlgString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(10, 12);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getAlgByte() {
		return BinaryUtil.parseHexString(getAlgString());
	}

	/**
	 * VK
	 *
	 * @return
	 */
	public String getVkString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(12, 14);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getVkByte() {
		return BinaryUtil.parseHexString(getVkString());
	}

	/**
	 * IDcenter
	 *
	 * @return
	 */
	public String getIdCenterString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(14, 16);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getIdCenterByte() {
		return BinaryUtil.parseHexString(getIdCenterString());
	}

	/**
	 * ID IDep
	 *
	 * @return
	 */
	public String getIdEpString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			// IDep is the widest field: 16 characters, that is bytes 8–15.
			return purseInfoData.substring(16, 32);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getIdEpByte() {
		return BinaryUtil.parseHexString(getIdEpString());
	}

	/**
	 * IDtr
	 *
	 * @return
	 */
	public String getIdTrString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(32, 42);
		}
	}

	/**
	 * @return
	 */
	public byte[] getIdTrByte() {
		return BinaryUtil.parseHexString(getIdTrString());
	}

	/**
	 * DISS
	 *
	 * @return
	 */
	public String getDissString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(42, 50);
		}
	}

	/**
	 * @return
	 */
	public byte[] getDissByte() {
		return BinaryUtil.parseHexString(getDissString());
	}

	/**
	 * DEXP
	 *
	 * @return
	 */
	public String getDexpString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(50, 58);
		}
	}
	
	public String updateDexp( String Yyyymmdd)
	{
		// The replacement is spliced into characters 50–58 without a length check. An 8-character
		// value keeps the record at 102 characters. Any other width shifts all later fields, and
		// hasFCI then returns false, so every later update* call returns "".
		if (!hasFCI()) {
			return "";
		}
		// The stored record itself is replaced, so later getters and readByte see the new DEXP.
		purseInfoData =  purseInfoData.substring(0,50) + Yyyymmdd + purseInfoData.substring(58); 
		return purseInfoData;
	}

	/**
	 * @return
	 */
	public byte[] getDexpByte() {
		return BinaryUtil.parseHexString(getDexpString());
	}

	/**
	 * UserCode
	 *
	 * @return
	 */
	public String getUserCodeString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(58, 60);
		}
	}

	public String updateUserCode(String userCode)
	{
		// Same splice rule as updateDexp, on the 2-character range 58–60.
		if (!hasFCI()) {
			return "";
		}
		purseInfoData =  purseInfoData.substring(0,58) + userCode + purseInfoData.substring(60); 
		return purseInfoData;
	}
	/**
	 * @return
	 */
	public byte[] getUserCodeByte() {
		return BinaryUtil.parseHexString(getUserCodeString());
	}

	/**
	 * 적립율
	 *
	 * @return
	 */
	public String getDisRateString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(60, 62);
		}
	}
	
	public String updateDisRate(String disRate)
	{
		// Only a 2-character disRate keeps the record at RECORD_SIZE.
		if (!hasFCI()) {
			return "";
		}
		purseInfoData =  purseInfoData.substring(0,60) + disRate + purseInfoData.substring(62); 
		return purseInfoData;
	}

	public byte[] getDisRateByte() {
		return BinaryUtil.parseHexString(getDisRateString());
	}

	/**
	 * 잔액 한도
	 *
	 * @return
	 */
	public String getBalMaxString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(62, 70);
		}
	}
	
	public String updateBalMax(String balMax)
	{
		// balMax fills characters 62–70, so it must be 8 hex characters (4 bytes).
		if (!hasFCI()) {
			return "";
		}
		purseInfoData =  purseInfoData.substring(0,62) + balMax + purseInfoData.substring(70); 
		return purseInfoData;
	}

	public byte[] getBalMaxByte() {
		return BinaryUtil.parseHexString(getBalMaxString());
	}

	/**
	 * BRA
	 *
	 * @return
	 */
	public String getBraString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(70, 74);
		}
	}

	public byte[] getBraByte() {
		return BinaryUtil.parseHexString(getBraString());
	}

	/**
	 * 보증금
	 *
	 * @return
	 */
	public String getDepositString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(74, 82);
		}
	}
	
	public String updateDeposit(String deposit)
	{
		// deposit fills characters 74–82 and must be 8 characters wide.
		if (!hasFCI()) {
			return "";
		}
		purseInfoData =  purseInfoData.substring(0,74) + deposit + purseInfoData.substring(82); 
		return purseInfoData;
	}

	public byte[] getDepositByte() {
		return BinaryUtil.parseHexString(getDepositString());
	}

	/**
	 * Anniversary
	 *
	 * @return
	 */
	public String getAnniversaryString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(82, 86);
		}
	}

	/**
	 * @return
	 */
	public byte[] getAnniversaryByte() {
		return BinaryUtil.parseHexString(getAnniversaryString());
	}

	/**
	 * Birthday
	 *
	 * @return
	 */
	public String getBirthdayString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(86, 94);
		}
	}

	/**
	 * @return
	 */
	public byte[] getBirthdayByte() {
		return BinaryUtil.parseHexString(getBirthdayString());
	}

	/**
	 * RFU
	 *
	 * @return
	 */
	public String getRfuString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			return purseInfoData.substring(94, 102);
		}
	}

	/**
	 *
	 * @return
	 */
	public byte[] getRfuByte() {
		return BinaryUtil.parseHexString(getRfuString());
	}

	@Override
	public String toString() {
		// Unlike the getters, this checks the exact length, so a record of the wrong length prints
		// as "" instead of making substring throw StringIndexOutOfBoundsException.
		if (purseInfoData.length() != RECORD_SIZE)
			return "";

		// The ranges here match the getter ranges one for one, so changing a field boundary means
		// editing both places.
		String Template = "Template    : " + purseInfoData.substring(0, 2);
		String EntireLength = "length      : " + purseInfoData.substring(2, 4);
		String Tag = "Tag         : " + purseInfoData.substring(4, 6);
		String ContentLength = "length      : " + purseInfoData.substring(6, 8);
		String CardType = "CardType    : " + purseInfoData.substring(8, 10);
		String ALG = "ALG         : " + purseInfoData.substring(10, 12);
		String VK = "VK          : " + purseInfoData.substring(12, 14);
		String IDCenter = "IDcenter    : " + purseInfoData.substring(14, 16);
		String IDEp = "IDep        : " + purseInfoData.substring(16, 32);
		String IDTr = "IDtr        : " + purseInfoData.substring(32, 42);
		String DISS = "DISS        : " + purseInfoData.substring(42, 50);
		String DEXP = "DEXP        : " + purseInfoData.substring(50, 58);
		String UserCode = "UserCode    : " + purseInfoData.substring(58, 60);
		String DisRate = "DisRate     : " + purseInfoData.substring(60, 62);
		String BALMax = "BALmax      : " + purseInfoData.substring(62, 70);
		String BRA = "BRA         : " + purseInfoData.substring(70, 74);
		String Deposit = "Deposit     : " + purseInfoData.substring(74, 82);
		String Anniversary = "Anniversary : " + purseInfoData.substring(82, 86);
		String Birthday = "Birthday    : " + purseInfoData.substring(86, 94);
		String RFU = "RFU         : " + purseInfoData.substring(94, 102);

		// 정보
		String strResult = "\n PurseInfoData {\n  " + Template + "\n  " + EntireLength + "\n  " + Tag + "\n  "
				+ ContentLength + "\n  " + CardType + "\n  " + ALG + "\n  " + VK + "\n  " + IDCenter + "\n  " + IDEp
				+ "\n  " + IDTr + "\n  " + DISS + "\n  " + DEXP + "\n  " + UserCode + "\n  " + DisRate + "\n  "
				+ BALMax + "\n  " + BRA + "\n  " + Deposit + "\n  " + Anniversary + "\n  " + Birthday + "\n  " + RFU
				+ "\n }";
		return strResult;
	}

	/****************************************************
	 *
	 * 아래는 세종시 FCI 정보에 해당하는 항목으로, 알뜰교통카드 정보를 포함한다.
	 *
	 ******************************************************/

	/**
	 * DEXP
	 *
	 * @return
	 */
	public String getSTDexpString() {
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			// Reads the same 50–58 range as getDexpString; only the label differs.
			return purseInfoData.substring(50, 58);
		}
	}
	
	public String updateSTDexp( String Yyyymmdd)
	{
		if (!hasFCI()) {
			return "";
		}
		// Same splice as updateDexp, with the same rule that an 8-character value keeps the record
		// length.
		purseInfoData =  purseInfoData.substring(0,50) + Yyyymmdd + purseInfoData.substring(58); 
		return purseInfoData;
	}


	/**
	 * 알뜰교통카드 정보 값
	 * @return
	 */
	public String getSTDscType() {

		// The ST getters check hasFCI rather than checking for "", so a record of the wrong length
		// also yields "".
		if (!hasFCI()) {
			return "";
		}
		// Characters 88–90 sit inside the range that getBirthdayString returns (86–94), so the two
		// layouts read the same bytes differently.
		return purseInfoData.substring(88, 90);
	}
	
	public String updateSTServiceInfoType(String serviceInfoType)
	{
		if (!hasFCI()) {
			return "";
		}
		// A 2-character serviceInfoType keeps the record at 102 characters; any other width shifts
		// the later fields and disables further updates.
		purseInfoData =  purseInfoData.substring(0,88) + serviceInfoType + purseInfoData.substring(90); 
		return purseInfoData;
	}

	public String getSTServiceCode() {
		if (!hasFCI()) {
			return "";
		}
		// Characters 82–84 overlap the range getAnniversaryString reads (82–86); getSTLocalCode
		// covers the rest of it plus two more characters.
		return purseInfoData.substring(82, 84);
	}

	public String getSTLocalCode() {
		if (!hasFCI()) {
			return "";
		}
		return purseInfoData.substring(84, 88);
	}

	/**
	 * 알뜰교통카드 정보를 가져온다.
	 * 
	 * @return
	 */

	public String getSTServiceInfo() {
		// Only the empty check guards these substrings; because update stores only full-length
		// records, the ranges up to 94 fit whenever the record is not "".
		if (purseInfoData == null || purseInfoData.equals("")) {
			return "";
		} else {
			String ServiceCode = "서비스코드          : " + purseInfoData.substring(82, 84);
			String LocalCode = "지역코드            : " + purseInfoData.substring(84, 88);
			String ServiceInfoType = "알뜰교통 카드권종    : " + purseInfoData.substring(88, 90);
			String RFU = "RFU               : " + purseInfoData.substring(90, 92);
			String RFU2 = "RFU               : " + purseInfoData.substring(92, 94);

			String strResult = "\n  " + ServiceCode + "\n  " + LocalCode + "\n  " + ServiceInfoType + "\n  " + RFU
					+ "\n  " + RFU2;
			return strResult;
		}
	}

	/**
	 * 세종시즌카드의 FCI DATA의 구조 확인한다.
	 * 
	 * @return
	 */

	public String getSTFciInfo() {
		if (purseInfoData.length() != RECORD_SIZE)
			return "";

		String Template = "Template       : " + purseInfoData.substring(0, 2);
		String EntireLength = "length         : " + purseInfoData.substring(2, 4);
		String Tag = "Tag            : " + purseInfoData.substring(4, 6);
		String ContentLength = "length         : " + purseInfoData.substring(6, 8);
		String CardType = "CardType       : " + purseInfoData.substring(8, 10);
		String ALG = "ALG            : " + purseInfoData.substring(10, 12);
		String VK = "VK             : " + purseInfoData.substring(12, 14);
		String IDCenter = "IDcenter       : " + purseInfoData.substring(14, 16);
		String IDEp = "IDep           : " + purseInfoData.substring(16, 32);
		String IDTr = "IDtr           : " + purseInfoData.substring(32, 42);
		String DISS = "DISS           : " + purseInfoData.substring(42, 50);
		String DEXP = "DEXP           : " + purseInfoData.substring(50, 58);
		String UserCode = "UserCode       : " + purseInfoData.substring(58, 60);
		String DisRate = "DisRate        : " + purseInfoData.substring(60, 62);
		String BALMax = "BALmax         : " + purseInfoData.substring(62, 70);
		String STAMP = "STAMP          : " + purseInfoData.substring(70, 74);
		String DEPOSIT = "DEPOSIT(Mmax)  : " + purseInfoData.substring(74, 82);

		// SERVICEinfo covers characters 82–94, which getSTServiceInfo splits into code, local
		// code, type and two RFU bytes.
		String SERVICEINFO = "SERVICEinfo    : " + purseInfoData.substring(82, 94);
		String RFU = "RFU            : " + purseInfoData.substring(94, 100);
		// Here the last byte (100–102) gets its own label, whereas toString shows 94–102 as a
		// single RFU field.
		String STATUSSep = "STATUSSep      : " + purseInfoData.substring(100, 102);

		// 정보
		String strResult = "\n PurseInfoData {\n  " + Template + "\n  " + EntireLength + "\n  " + Tag + "\n  "
				+ ContentLength + "\n  " + CardType + "\n  " + ALG + "\n  " + VK + "\n  " + IDCenter + "\n  " + IDEp
				+ "\n  " + IDTr + "\n  " + DISS + "\n  " + DEXP + "\n  " + UserCode + "\n  " + DisRate + "\n  "
				+ BALMax + "\n  " + STAMP + "\n  " + DEPOSIT + "\n  " + SERVICEINFO + "\n  " + RFU + "\n  " + STATUSSep;
		return strResult;
	}
}

package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.NumberUtil;

/**
 * One purse (electronic wallet) log record, held as a hex string of 26 bytes:
 * tag [0,2) · length "18" [2,4) · BalEp [4,12) · NtEp [12,20) · amount [20,28) · IdSam [28,44)
 * · NtSam [44,52), all in hex characters. EFPurse is the container of these records.
 * A record read past the end of the list carries the status word "6A83" instead of record data;
 * its field getters then return "" (strings) or 0 (numbers).
 * Records loaded from the database also carry the pay type code and the balances before/after
 * the event (bal_evt, bal_pre, bal_post as 8-digit hex) and the write/update dates.
 */
public class DataPurse {

	private String data = null;
	private String mobPdpmCd = null;
	private String balEvt = null;
	private String balPre = null;
	private String balPost = null;
	private String wdate = null;
	private String udate = null;

	/**
	 * A record (or a status word such as "6A83") without database columns.
	 */
	public DataPurse(String data) {
		this(data, "", "", "", "", "", "");
	}

	/**
	 * A record as stored in the PURSE table.
	 *
	 * @param purseData the record hex string (spaces are removed)
	 * @param mobPdpmCd pay type code of the purse at the time of the record
	 * @param balEvt    event balance, 8-digit hex
	 * @param balPre    prepaid balance, 8-digit hex
	 * @param balPost   postpaid balance, 8-digit hex
	 * @param wdate     write date (yyyyMMddHHmmss)
	 * @param udate     update date (yyyyMMddHHmmss)
	 */
	public DataPurse(String purseData, String mobPdpmCd, String balEvt, String balPre, String balPost, String wdate, String udate) {
		this.data = purseData == null ? "" : purseData.replaceAll(" ", "");
		this.mobPdpmCd = mobPdpmCd;
		this.balEvt = balEvt;
		this.balPre = balPre;
		this.balPost = balPost;
		this.wdate = wdate;
		this.udate = udate;
	}

	/**
	 * @return the whole record, or the 4-character status word when this is not a record
	 */
	public String getData() {
		return data == null ? "" : data;
	}

	// hex characters [from, to) of the record, "" when the record is shorter
	private String field(int from, int to) {
		if (data == null || data.length() < to) {
			return "";
		}
		return data.substring(from, to);
	}

	// a hex field as int, 0 when it is absent
	private static int hexInt(String hex) {
		if (hex == null || hex.equals("")) {
			return 0;
		}
		return NumberUtil.hexToInt(hex);
	}

	/** @return record type: 01 purchase, 02 load, 03 unload, 04 cancel load, 40 cancel */
	public String getTagString() {
		return field(0, 2);
	}

	/** @return balance after the transaction, 8 hex characters */
	public String getBalEpString() {
		return field(4, 12);
	}

	public int getBalEpInt() {
		return hexInt(getBalEpString());
	}

	/** @return transaction counter NTEP, 8 hex characters */
	public String getNtEpString() {
		return field(12, 20);
	}

	public int getNtEpInt() {
		return hexInt(getNtEpString());
	}

	/** @return transaction amount, 8 hex characters */
	public String getAmountString() {
		return field(20, 28);
	}

	public int getAmountInt() {
		return hexInt(getAmountString());
	}

	/** @return SAM id, 16 hex characters */
	public String getIdSamString() {
		return field(28, 44);
	}

	/** @return SAM transaction counter, 8 hex characters */
	public String getNtSamString() {
		return field(44, 52);
	}

	public String getMobPdpmCd() {
		return mobPdpmCd;
	}

	public String getBalEvt() {
		return balEvt;
	}

	public int getBalEvtInt() {
		return hexInt(balEvt);
	}

	public String getBalPre() {
		return balPre;
	}

	public int getBalPreInt() {
		return hexInt(balPre);
	}

	public String getBalPost() {
		return balPost;
	}

	public int getBalPostInt() {
		return hexInt(balPost);
	}

	public String getWdate() {
		return wdate;
	}

	public String getUdate() {
		return udate;
	}

	@Override
	public String toString() {
		return "DataPurse{data=" + data + ", mobPdpmCd=" + mobPdpmCd + ", balEvt=" + balEvt + ", balPre=" + balPre
				+ ", balPost=" + balPost + ", wdate=" + wdate + ", udate=" + udate + "}";
	}
}

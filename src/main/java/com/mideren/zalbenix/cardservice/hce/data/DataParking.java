package com.mideren.zalbenix.cardservice.hce.data;

/**
 * One parking log record as a hex string, tied to the purse transaction number (NTEP) it was
 * written with. EFParking is the container of these records.
 */
public class DataParking {

	private String data = null;
	private String wdate = null;
	private String nTep = null;

	public DataParking(String data) {
		this("", data, "");
	}

	/**
	 * nTep and wdate are stored as given; spaces are removed from data.
	 */
	public DataParking(String nTep, String data, String wdate) {
		this.nTep = nTep;
		this.data = data == null ? "" : data.replaceAll(" ", "");
		this.wdate = wdate;
	}

	/** @return the record hex string, "" when empty */
	public String getData() {
		return data == null ? "" : data;
	}

	/** @return the NTEP the record belongs to (hex) */
	public String getNTep() {
		return nTep;
	}

	public String getWdate() {
		return wdate;
	}
}

package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.NumberUtil;

/**
 * One session key issued by the server for one transaction number (NTEP, 8 hex characters).
 * tag "01" is a purchase key, "02" a load/unload key. useYn turns "Y" once the key was used at a
 * terminal, syncYn once the transaction was reported to the server. crdnoCrtRnnoVl is the random
 * value the server used for the load sign1. EBSessionKey is the in-memory list of these.
 */
public class DataSessionKey {

	private String nTep;
	private String session;
	private String useYn;
	private String syncYn;
	private String tag;
	private String crdnoCrtRnnoVl;
	private String wdate;
	private String udate;

	/**
	 * A copy of other with another sync flag.
	 */
	public DataSessionKey(DataSessionKey other, String syncYn) {
		this(other.nTep, other.session, other.useYn, syncYn, other.tag, other.crdnoCrtRnnoVl, other.wdate, other.udate);
	}

	/**
	 * A key as received from the server (not yet updated).
	 */
	public DataSessionKey(String nTep, String session, String useYn, String syncYn, String tag, String crdnoCrtRnnoVl, String wdate) {
		this(nTep, session, useYn, syncYn, tag, crdnoCrtRnnoVl, wdate, "");
	}

	/**
	 * A key as stored in the ZALBENIX_SESSION table.
	 */
	public DataSessionKey(String nTep, String session, String useYn, String syncYn, String tag, String crdnoCrtRnnoVl, String wdate, String udate) {
		this.nTep = nTep;
		this.session = session;
		this.useYn = useYn;
		this.syncYn = syncYn;
		this.tag = tag;
		this.crdnoCrtRnnoVl = crdnoCrtRnnoVl;
		this.wdate = wdate;
		this.udate = udate;
	}

	/** @return the transaction number NTEP as 8 hex characters */
	public String getNTep() {
		return nTep;
	}

	/** @return the NTEP as a number (parsed from hex), 0 when absent */
	public int getNtEpInt() {
		if (nTep == null || nTep.equals("")) {
			return 0;
		}
		return NumberUtil.hexToInt(nTep);
	}

	/** @return the 3DES session key as hex */
	public String getSession() {
		return session;
	}

	public String getUseYn() {
		return useYn;
	}

	public void setUseYN(String useYn) {
		this.useYn = useYn;
	}

	public String getSyncYn() {
		return syncYn;
	}

	public void setSyncYn(String syncYn) {
		this.syncYn = syncYn;
	}

	/** @return "01" purchase key or "02" load/unload key */
	public String getTag() {
		return tag;
	}

	public String getCrdnoCrtRnnoVl() {
		return crdnoCrtRnnoVl;
	}

	public String getWdate() {
		return wdate;
	}

	public String getUdate() {
		return udate;
	}

	@Override
	public String toString() {
		return "DataSessionKey{ntep=" + nTep + ", tag=" + tag + ", useYn=" + useYn + ", syncYn=" + syncYn
				+ ", crdnoCrtRnnoVl=" + crdnoCrtRnnoVl + ", wdate=" + wdate + ", udate=" + udate + "}";
	}
}

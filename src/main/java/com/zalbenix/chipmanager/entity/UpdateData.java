package com.zalbenix.chipmanager.entity;

/**
 * The data of a parameter update (INITIALIZE UPDATE / UPDATE) as ChipManager.initUpdate and
 * update use it. It is the same record as JeonjuUpdateData, which the NFC transactor fills; only
 * the SAM id getter is named differently here.
 */
public class UpdateData extends JeonjuUpdateData {

	/**
	 * @return the SAM id, the same value as getIDSAM()
	 */
	public String getIdSam() {
		return getIDSAM();
	}
}

package com.mideren.zalbenix.cardservice.hce.common;

/**
 * Told by SQLiteHandler whenever purse records received from the server were stored.
 */
public interface OnPurseDataUpdateListener {

	/**
	 * Called after a purse record was inserted into the local database.
	 */
	void onUpdatePurseData();
}

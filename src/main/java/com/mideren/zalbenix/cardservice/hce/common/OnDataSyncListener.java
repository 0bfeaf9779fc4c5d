package com.mideren.zalbenix.cardservice.hce.common;

/**
 * Told by DataSyncController when a sync run has finished.
 */
public interface OnDataSyncListener {

	/**
	 * Called once the sync run is over, whether or not the server call succeeded.
	 */
	void onComplete();
}

package com.mideren.zalbenix.cardservice.hce.common;

/**
 * Told by CardService about a finished card-emulation transaction, so that the app can show it.
 */
public interface OnHceServiceListener {

	/**
	 * Called after a tap changed the purse.
	 *
	 * @param message the kind of tap: "승차" (board), "하차" (alight), "유통" (shop), "" (other) or
	 *                "태그리스" for a tagless trip finished without penalty
	 * @param balance the purse balance after the transaction
	 * @param amount  the amount of the transaction
	 */
	void onNotify(String message, int balance, int amount);
}

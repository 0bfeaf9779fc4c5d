package com.mideren.zalbenix.cardservice.hce.common;

/**
 * Receives the outcome of a card-service operation. Every ZalbenixHceManager operation reports
 * exactly once through this listener.
 */
public interface ZalbeNixListener {

	/**
	 * Called with the result of an operation.
	 *
	 * @param requestType the operation code (e.g. 1301 server status, 6200 member sync), or 1300
	 *                    when the operation failed on the network
	 * @param resultCode  0 on success, -1 on failure, or an operation-specific status
	 * @param message     the reply payload: JSON text, a plain message, or the error JSON of a
	 *                    ZalbenixException / NetworkException
	 */
	void onResult(int requestType, int resultCode, String message);
}

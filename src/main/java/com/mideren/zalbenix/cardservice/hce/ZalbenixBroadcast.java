package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import android.content.Intent;

import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.util.DebugLog;

/**
 * Announces to the other transit-card apps on the device that this app has become the traffic
 * (default HCE) app. It is the counterpart of ZalbenixReceiver: a receiver in another package
 * sees a foreign package name and releases its own AIDs.
 */
public class ZalbenixBroadcast {

	private static final String TAG = ZalbenixBroadcast.class.getSimpleName() + "(HCE)";

	/**
	 * Sends the cbhcelib.action.TRAFFIC_SETTING broadcast with this app's package name and
	 * affiliate key.
	 *
	 * @param context any context of the application
	 */
	public static void send(Context context) {
		Intent intent = new Intent(ZalbenixReceiver.TRAFFIC_ACTION);
		intent.putExtra(ZalbenixReceiver.TA_PKG, context.getPackageName());
		intent.putExtra(ZalbenixReceiver.TA_AFFILIATE, Common.AFFILIATES_KEY);
		DebugLog.d(TAG, "브로드 캐스트 전송 Package : " + context.getPackageName());
		context.sendBroadcast(intent);
	}
}

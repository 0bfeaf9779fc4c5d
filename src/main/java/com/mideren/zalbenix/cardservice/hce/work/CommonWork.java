/*
 * Worker that asks the server for its status, with a session check when the input key
 * "checkSession" is true (default false), and uploads APDU logs once the status reply has code 0.
 * The two requests are chained: the upload is queued from inside the status callback, and both run
 * on the application's network executor. doWork returns success as soon as the status request is
 * queued. If the application does not implement IZalbenixApplication, it first clears the tagless
 * and BLE processing flags and then fails.
 */
package com.mideren.zalbenix.cardservice.hce.work;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mideren.zalbenix.cardservice.hce.CardService;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.IZalbenixApplication;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.data.TLTransHce;
import com.mideren.zalbenix.cardservice.util.DebugLog;

public class CommonWork extends Worker {
	
	private IZalbenixApplication zalbenixApplication = null;
	
	public CommonWork(Context context, WorkerParameters params) {
		super(context, params);
	}

	@Override
	public Result doWork() {
		
		DebugLog.d("JEH", "CommonWork call!!");
		
		if(! (getApplicationContext() instanceof IZalbenixApplication) ) {
			// the application does not provide the Zalbenix manager: reset the processing flags
			TLTransHce.INSTANCE.setHceTlTransProcessing(false);
			CardService.NOW_PROCESSING_BLE = false;
			return Result.failure();
		}
		
		Data data = getInputData();
		zalbenixApplication = (IZalbenixApplication)getApplicationContext();
		// Assigned before checkServerStatus because every helper reads zalbenixApplication.
		checkServerStatus(data.getBoolean("checkSession", false));
		
		return Result.success();
	}
	
	private void checkServerStatus(final boolean checkSession) {
		final ZalbenixHceInterface zalbenixHce = zalbenixApplication.getZalbenixManager();
		zalbenixApplication.getNetworkIO().execute(new Runnable() {
			public void run() {
				zalbenixHce.requestServerStatus(checkSession, new ZalbeNixListener() {
					@Override
					public void onResult(int requestCode, int responseCode, String responseMessage) {
						// Logs are sent only after a successful status reply; any other code is
						// just logged.
						if(responseCode == 0) {
							sendApduLogs();
						} else {
							DebugLog.d("requestCode : " + requestCode + " responseCode : " + responseCode + "responseMessage : " + responseMessage);
						}
					}// End of ZalbenixListener.onResult
				});
			}// End of Runnable.run() override
		});
	}
	
	private void sendApduLogs() {
		final ZalbenixHceInterface zalbenixHce = zalbenixApplication.getZalbenixManager();
		zalbenixApplication.getNetworkIO().execute(new Runnable() {
			public void run() {
				// The upload's reply is ignored, so a failed upload is neither retried nor
				// reported.
				zalbenixHce.sendApduLog(new ZalbeNixListener() {
					@Override
					public void onResult(int requestCode, int responseCode, String responseMessage) {
						
					}// End of ZalbenixListener.onResult
				});
			}// End of Runnable.run() override
		});
	}
}

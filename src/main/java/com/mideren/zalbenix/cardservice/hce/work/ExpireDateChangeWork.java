/*
 * Worker that sends a season-ticket expiry date change to the server, taking "date" and
 * "codeValue" from its input data plus a type code derived from the stored purse info. The request
 * runs on the application's network executor, and doWork returns success once it is queued. On
 * response code 0, the mobCrdFciInfo returned by the server replaces the stored purse info in
 * SQLite, but only when it differs from what EFPurseInfo currently reads.
 */
package com.mideren.zalbenix.cardservice.hce.work;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.IZalbenixApplication;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.util.DateUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpireDateChangeWork extends Worker {
	
	private IZalbenixApplication zalbenixApplication = null;
	
	public ExpireDateChangeWork(Context context, WorkerParameters params) {
		super(context, params);
	}

	@Override
	public Result doWork() {
		
		DebugLog.d("ExpireDateChangeWork call!!");
		
		if(! (getApplicationContext() instanceof IZalbenixApplication) ) {
			// the application does not provide the Zalbenix manager
			return Result.failure();
		}
		
		zalbenixApplication = (IZalbenixApplication)getApplicationContext();
		
		Data data = getInputData();
		// getString returns null for an absent key, and the null is passed on as it is.
		String date = data.getString("date");
		String codeValue = data.getString("codeValue");
		updateSeasonTicketExpiry(date, codeValue);

		return Result.success();
	}

	private void updateSeasonTicketExpiry(String date, final String codeValue) {
		final ZalbenixHceInterface zalbenixHce = zalbenixApplication.getZalbenixManager();
		zalbenixApplication.getNetworkIO().execute(new Runnable() {
			public void run() {
				// Stays "" when the purse has no FCI, and is then sent as an empty type.
				String stiMnyTyp = "";
				
				EFPurseInfo efPurseInfo = EFPurseInfo.INSTANCE;
				if(efPurseInfo.hasFCI()) {
					efPurseInfo.getSTDexpString();
					stiMnyTyp = efPurseInfo.getSTDscType();
				}

				// map the season ticket discount type to the server's type code
				if(stiMnyTyp.equals("11")){
					stiMnyTyp = "1";
				} else if(stiMnyTyp.equals("12")){
					stiMnyTyp = "2";
				} else if(stiMnyTyp.equals("13")) {
					stiMnyTyp = "3";
				}else {
					// Any other type, for example "14" or an empty value, is sent as "".
					stiMnyTyp = "";
				}
				
				zalbenixHce.updateSeasonTicketExpiryDate(codeValue, date, stiMnyTyp, new ZalbeNixListener() {
					@Override
					public void onResult(int requestCode, int responseCode, String responseMessage) {

						try {
							// The reply is parsed before the code is checked, so a non-JSON
							// message is only logged, whatever the response code.
							JSONObject obj = new JSONObject(responseMessage);

							if(responseCode == 0) {
								String mobCrdFciInfo = obj.optString("mobCrdFciInfo");
								EFPurseInfo efPurseinfo = EFPurseInfo.INSTANCE;
								String oriEF = efPurseinfo.read();
								
								// store the new purse info only when it changed
								if (!oriEF.equals(mobCrdFciInfo)) {
									SQLiteHandler handler = SQLiteHandler.INSTANCE;
									// The current time from DateUtil is stored with the new purse
									// info.
									handler.updatePurseInfo(mobCrdFciInfo, DateUtil.getNow());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}// End of Runnable.run() override
		});
	}
}

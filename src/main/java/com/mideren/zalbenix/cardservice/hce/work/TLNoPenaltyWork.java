/*
 * Worker that ends a tagless (BLE) transaction that is still marked as in progress. It asks the
 * server for the in/out registration and either finishes at once with a result code or first
 * deletes the registration and finishes with that deletion's code. Each path through the two
 * callbacks, including exceptions, ends in finishTaglessWork. That method starts a tagless
 * purse-list sync and clears the processing flags shared through CardService and TLTransHce.
 * doWork returns success as soon as the query is queued, or does nothing if the flags are already
 * clear.
 */
package com.mideren.zalbenix.cardservice.hce.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mideren.zalbenix.cardservice.hce.CardService;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.IZalbenixApplication;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.OnDataSyncListener;
import com.mideren.zalbenix.cardservice.hce.controller.DataSyncController;
import com.mideren.zalbenix.cardservice.hce.data.TLTransHce;
import com.mideren.zalbenix.cardservice.util.DebugLog;

import org.json.JSONObject;

public class TLNoPenaltyWork extends Worker {
	
	private IZalbenixApplication zalbenixApplication = null;
	/**
	 * Kept for DataSyncController, which the sync calls need after doWork has returned.
	 */
	private Context context;
	
	public TLNoPenaltyWork(Context context, WorkerParameters params) {
		super(context, params);
		this.context = context;
	}
	
	@Override
	public Result doWork() {
		DebugLog.d("TLNoPenaltyWork Call");
		
		if(! (getApplicationContext() instanceof IZalbenixApplication) ) {
			// the application does not provide the Zalbenix manager: reset the processing flags
			TLTransHce.INSTANCE.setHceTlTransProcessing(false);
			CardService.NOW_PROCESSING_BLE = false;
			return Result.failure();
		}
		
		zalbenixApplication = (IZalbenixApplication)getApplicationContext();
		
		// only act while a tagless transaction is still in progress
		if (CardService.NOW_PROCESSING_BLE && TLTransHce.INSTANCE.getHceTlTransProcessing()) {
			// If either flag is already false, no request is made and the worker still reports
			// success.
			queryTaglessRegistInfo();
		}
		return Result.success();
	}
	

	/**
	 * Looks up the tagless in/out registration and finishes or deletes it.
	 */
	private void queryTaglessRegistInfo() {
		final ZalbenixHceInterface zalbenixHce = zalbenixApplication.getZalbenixManager();
		zalbenixApplication.getNetworkIO().execute(new Runnable() {
			public void run() {
				zalbenixHce.getTaglessInOutRegistInfo(new ZalbeNixListener() {
					@Override
					public void onResult(int requestCode, int responseCode, String responseMessage) {
						try {
							DebugLog.d("requestCode : " + requestCode + " responseCode : " + responseCode + "responseMessage : " + responseMessage);
							if (responseCode == 0) {
								JSONObject responseObject = new JSONObject(responseMessage);
								// When settlement is flagged, a publicTradjYn of "S" in any case
								// finishes with "SUCCESS"; any other value, including empty,
								// finishes with "HCE_TransOutInfo".
								if(responseObject.optString("trAdjtYn").equalsIgnoreCase("Y")){
									String publicTradjYn = responseObject.optString("publicTradjYn");
									if(!"".equalsIgnoreCase(publicTradjYn) && "S".equalsIgnoreCase(publicTradjYn)){
										finishTaglessWork("SUCCESS");
									}else{
										finishTaglessWork("HCE_TransOutInfo");
									}
								}else{
									// No settlement: the registration is deleted, and that
									// callback reports its own result code.
									deleteTaglessRegist();
								}
							} else {
								// Non-zero query reply: finish without deleting.
								finishTaglessWork("HCE_REG_INFO");
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure or other exception still ends the transaction, so
							// the flags never stay set.
							finishTaglessWork("HCE_EXCE_03");
						}
					}// End of ZalbenixListener.onResult
				});
			}// End of Runnable.run() override
		});
	}

	/**
	 * Deletes the tagless in/out registration.
	 */
	private void deleteTaglessRegist() {
		final ZalbenixHceInterface zalbenixHce = zalbenixApplication.getZalbenixManager();

		zalbenixApplication.getNetworkIO().execute(new Runnable() {
			public void run() {
				zalbenixHce.setTaglessInOutRegistDelete(new ZalbeNixListener() {
					@Override
					public void onResult(int requestCode, int responseCode, String responseMessage) {
						try {
							DebugLog.d("S_SUCCESS - requestCode :" + requestCode + ", responseCode:" + responseCode + ", responseMessage:" + responseMessage);
							if (responseCode == 0) {
								JSONObject responseObject = new JSONObject(responseMessage);
								String sucessYn = responseObject.optString("sucessYn");
								DebugLog.d("sucessYn:" + sucessYn);
								// Compared without regard to case; an absent key gives "" and so
								// "HCE_DEL_N".
								if (sucessYn.equalsIgnoreCase("Y")) {
									finishTaglessWork("HCE_DEL_Y");
								} else {
									finishTaglessWork("HCE_DEL_N");
								}
							} else {
								// Non-zero delete reply.
								finishTaglessWork("HCE_DEL_FAIL");
							}
						} catch (Exception e) {
							e.printStackTrace();
							finishTaglessWork("HCE_EXCE_04");
						}
					}
				});
			}
		});
	}
	/**
	 * Ends the tagless work: syncs the purse list and resets the processing flags.
	 * @param taglessRegYn result of the tagless work
	 */
	private void finishTaglessWork(String taglessRegYn){
		DebugLog.d("requestTaglessInOutRegistInfo");
		// The flags below are cleared as soon as this call returns, without waiting for the sync's
		// onComplete.
		syncTaglessPurseList(taglessRegYn);
		
		// reset the flags
		TLTransHce.INSTANCE.setHceTlTransProcessing(false);
		CardService.NOW_PROCESSING_BLE = false;
		TLTransHce.INSTANCE.setHceTlIn(false);
	}
	
	/**
	 * Syncs the tagless purse list and sends it to the server.
	 */
	private void syncTaglessPurseList(String taglessRegYn){
		DebugLog.d("TLReceiver - setTaglessSyncPurseList()");
		DataSyncController.syncPurseListTagless(context, true, new OnDataSyncListener() {
			@Override
			public void onComplete() {
				// After the tagless purse list syncs, it is pushed to the server with tag "01".
				DataSyncController.sendToServer(context, "01");
			}
		});
	}
}

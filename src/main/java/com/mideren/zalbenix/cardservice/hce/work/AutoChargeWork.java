/*
 * Background worker that reads the user's charge settings from the server and, from the returned
 * flags, requests a credit-card auto charge, requests a limit fill, or cancels the unique work
 * named "autoChargeWork". doWork only queues the lookup on the application's network executor and
 * returns success at once, so the result reported to WorkManager says nothing about whether a
 * charge was made. Every later decision runs in the lookup's listener. The application context
 * must implement IZalbenixApplication, which supplies both the manager and the executor that each
 * helper method uses.
 */
package com.mideren.zalbenix.cardservice.hce.work;

import android.content.Context;

import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.IZalbenixApplication;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.util.DebugLog;

import org.json.JSONObject;

public class AutoChargeWork extends Worker {
	
	/**
	 * Set in doWork before any helper runs; requestChargeAutoPayment and requestAutoManualFill
	 * read it, so they may only be called after doWork has assigned it.
	 */
	private IZalbenixApplication zalbenixApplication = null;
	/**
	 * Kept so the lookup callback can reach WorkManager and cancel the periodic work.
	 */
	private Context context;
	
	public AutoChargeWork(Context context, WorkerParameters params) {
		super(context, params);
		this.context = context;
	}
	
	@Override
	public Result doWork() {
		
		DebugLog.d("JEH", "AutoChargeWork call!!");
		
		if(! (getApplicationContext() instanceof IZalbenixApplication) ) {
			// the application does not provide the Zalbenix manager
			return Result.failure();
		}
		
		zalbenixApplication = (IZalbenixApplication)getApplicationContext();
		zalbenixApplication.getZalbenixManager();
		
		// Only queues the lookup, so the success returned next does not wait for its outcome.
		checkAutoChargeStatus();
		
		return Result.success();
	}
	
	private void checkAutoChargeStatus(){
		final ZalbenixHceInterface zalbenixHce = zalbenixApplication.getZalbenixManager();
		
		// The lookup runs on the network executor rather than on the worker's own thread.
		zalbenixApplication.getNetworkIO().execute(new Runnable() {
			public void run() {
				
				zalbenixHce.getUserInfoLookupInApp(new ZalbeNixListener() {
					@Override
					public void onResult(int requestCode, int responseCode, String responseMessage) {

						DebugLog.d("JEH", "AutoChargeWork" +
								" onResult => " + requestCode	+
								" , responseCode => " + responseCode	+
								" , responseMessage => " + responseMessage
						);

						// Only response code 0 is acted on; any other code leaves the periodic
						// work scheduled and requests nothing.
						if(responseCode == 0) {
							try {
								JSONObject responseObject = new JSONObject(responseMessage);
								if("N".equals(responseObject.optString("ospYn"))) {
									// nothing to charge from: stop the periodic work
									WorkManager.getInstance(context.getApplicationContext()).cancelUniqueWork("autoChargeWork");
									
								} else {
									if("Y".equals(responseObject.optString("autoChargStgupYn"))) {
										// auto charge is set up: charge when the balance falls below the threshold
										int autoDlmAmt = Integer.parseInt(responseObject.optString("autoChargDlmAmt"));
										int zalbenixBalance = Integer.parseInt(zalbenixHce.getZalbenixBalance());
										
										// Strictly below: with a balance of 4000 and a threshold
										// of 5000 a charge is requested, but a balance of exactly
										// 5000 requests nothing.
										if(zalbenixBalance < autoDlmAmt) {
											String autoChargAmt = responseObject.optString("autoChargAmt");
											String autoChargMchtNo = responseObject.optString("autoChargMchtNo");
											String autoChargCdcoKeyVl = responseObject.optString("autoChargCdcoKeyVl");
											String autoChargFeeInf = responseObject.optString("autoChargFeeInf");
											String autoChargMchtFrnmNm = responseObject.optString("autoChargMchtFrnmNm");

											requestChargeAutoPayment(autoChargAmt, autoChargMchtNo, autoChargCdcoKeyVl, autoChargFeeInf, autoChargMchtFrnmNm);
										}
										
									} else {
										// Reached when auto charge is not set up; this branch
										// checks the registered card's limit instead.
										if("Y".equals(responseObject.optString("dpmCrdRegYn"))) {
											int dpmLimitStdAmt = Integer.parseInt(responseObject.optString("dpmLimitStdAmt"));
											int calAmount = Integer.parseInt(zalbenixHce.getZalbenixBalance());
											
											// A threshold of 0 cancels the work, while a negative
											// threshold neither charges nor cancels.
											if(dpmLimitStdAmt > 0 && calAmount < dpmLimitStdAmt) {
												
												// The manual option wins when both flags are "Y"; it
												// sends type "19", while the auto option sends "20".
												if("Y".equals(responseObject.optString("mnlLimitRstnPsbYn"))) {
													requestAutoManualFill("19", responseObject.optString("dpmMchtNo"));
													
												} else if("Y".equals(responseObject.optString("autoLimitRstnPsbYn"))) {
													requestAutoManualFill("20", responseObject.optString("dpmMchtNo"));
												}
												
											} else if(dpmLimitStdAmt == 0) {
												// no threshold set: stop the periodic work
												WorkManager.getInstance(context.getApplicationContext()).cancelUniqueWork("autoChargeWork");
											}
										} else {
											// no card registered: stop the periodic work
											WorkManager.getInstance(context.getApplicationContext()).cancelUniqueWork("autoChargeWork");
										}
									}
								}
							} catch (Exception e) {
							}
						}
					}// End of ZalbenixListener.onResult
				});
			}// End of Runnable.run() override
		});
	}
	
	/**
	 * Sends a limit fill request with amount "0" and transaction type "02", passing afcRstnTypCd
	 * as the charge method; the listener ignores the response.
	 */
	private void requestAutoManualFill(String afcRstnTypCd, String dpmMchtNo) {
		
		String txType = "02";
		String afcRstnAmt = "0";
		final String payMethodCode = Common.PAY_METHOD_CODE;
		final String payMethodClassCode = "";
		
		final String mchtNo = dpmMchtNo;
		final String chargeMethod = afcRstnTypCd;
		
		final ZalbenixHceInterface zalbenixHce = zalbenixApplication.getZalbenixManager();

		zalbenixApplication.getNetworkIO().execute(new Runnable() {
			public void run() {
				zalbenixHce.setChargeByAutoManaulFill(payMethodCode, mchtNo, "", afcRstnAmt, chargeMethod, payMethodClassCode, txType, new ZalbeNixListener() {
					@Override
					public void onResult(int requestCode, int responseCode, String responseMessage) {
						
					}// End of ZalbenixListener.onResult
				});
			}// End of Runnable.run() override
		});
	}
	
	/**
	 * Requests an auto charge by credit card; the fee is a percentage of the charge amount.
	 * 
	 * @param chargeAmt charge amount
	 * @param autoChargMchtNo merchant number
	 * @param autoChargCdcoKeyVl card company key value
	 * @param autoChargFeeInf fee in percent
	 * @param autoChargMchtFrnmNm card alias
	 */
	public void requestChargeAutoPayment(String chargeAmt, String autoChargMchtNo, String autoChargCdcoKeyVl, String autoChargFeeInf, String autoChargMchtFrnmNm) {
		// Fee is the amount times the percentage, truncated by the int cast: "10000" at "1.5"
		// gives 150.0, so 150 and a total of 10150, while 999 at 1.5 gives 14.985, cut to 14.
		int totalAmt = Integer.parseInt(chargeAmt); 							// charge amount + fee
		int totalFee = ((int)(Integer.parseInt(chargeAmt)*(Double.valueOf(autoChargFeeInf)/100)));
		totalAmt = totalAmt + totalFee;
		
		// Reparsing normalises the amount, so "010000" is sent as "10000"; a non-numeric amount or
		// fee throws NumberFormatException before anything is sent.
		final String amountStr = String.valueOf(Integer.parseInt(chargeAmt));
		// Equals totalFee, obtained here as total minus amount.
		final String feeStr = String.valueOf(totalAmt-Integer.parseInt(chargeAmt));
		final String amountWithFeeStr = String.valueOf(totalAmt);
		final String payType = "01";
		final String payMethodCode = Common.PAY_METHOD_CODE;
		final String mchtNo = autoChargMchtNo;
		final String cdcoNoEncId = autoChargCdcoKeyVl;
		final String cdcoNoHashValId = "";
		final String plccSeqDvsnCd = "0";
		final String affiliatesKey = Common.AFFILIATES_KEY;
		final String ispWebViewPayAm = "N";
		final String cdcoAliasNo = autoChargMchtFrnmNm;
		
		final ZalbenixHceInterface zalbenixHce = zalbenixApplication.getZalbenixManager();

		// The charge request is only queued; its response is ignored, so nothing here confirms
		// that the charge succeeded.
		zalbenixApplication.getNetworkIO().execute(new Runnable() {
			public void run() {

				zalbenixHce.setChargeEasyPaymentCreditCard(amountStr, feeStr, amountWithFeeStr, payType, payMethodCode, mchtNo, cdcoNoEncId, cdcoNoHashValId, plccSeqDvsnCd, affiliatesKey, ispWebViewPayAm, cdcoAliasNo, new ZalbeNixListener() {
					
					@Override
					public void onResult(int requestCode, int responseCode, String responseMessage) {
						
					}// End of ZalbenixListener.onResult
				});
				
			}// End of Runnable.run() override
		});
	}
}

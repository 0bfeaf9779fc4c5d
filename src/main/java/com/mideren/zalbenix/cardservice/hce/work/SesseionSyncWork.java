/*
 * Worker that passes the input "tag" to DataSyncController.sendToServer with the application
 * context and reports success regardless of the sync's outcome.
 */
package com.mideren.zalbenix.cardservice.hce.work;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mideren.zalbenix.cardservice.hce.controller.DataSyncController;
import com.mideren.zalbenix.cardservice.util.DebugLog;

public class SesseionSyncWork extends Worker {

	public SesseionSyncWork(Context context, WorkerParameters params) {
		super(context, params);
	}

	@Override
	public Result doWork() {
		Data data = getInputData();
		DebugLog.d("SesseionSyncWork call tag=>" + data.getString("tag"));
		
		// An absent tag reaches sendToServer as null.
		DataSyncController.sendToServer(getApplicationContext(), data.getString("tag"));
		
		return Result.success();
	}
}

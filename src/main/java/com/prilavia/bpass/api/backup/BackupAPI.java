package com.prilavia.bpass.api.backup;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.util.PrintLog;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Process-wide wrapper around the backup server, which keeps the password-encrypted mnemonic under
 * a backup id chosen by the user. Each method posts the server's BackupResponseVo (parsed from the
 * error body on a non-200 status) to the LiveData it is given, or null when the request never
 * completed.
 */
public class BackupAPI {

    private static final String LOG_TAG = "BackupAPI";

    /**
     * Retrofit requires a base URL that ends in "/".
     */
    private static final String URL = "https://backup.service.example/";

    private static BackupAPI instance;

    public BackupVerificationAPIInfo backupVerificationAPIInfo;

    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d(LOG_TAG, message));

    static {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    /**
     * Returns the single instance, building it on the first call.
     */
    public static synchronized BackupAPI getInstance() {
        if (instance == null) {
            instance = new BackupAPI();
        }
        return instance;
    }

    private BackupAPI() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);

        // Scalars first so that the signed JSON string of sendBackupFile goes out unchanged.
        backupVerificationAPIInfo = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(URL)
                .client(builder.build())
                .build().create(BackupVerificationAPIInfo.class);
    }

    /**
     * Asks for the backup stored under backupId by this DID. result_code 0 carries it in result.
     */
    public void requestBackupHistory(String backupId, String did, MutableLiveData<BackupResponseVo> result) {
        backupVerificationAPIInfo.getBackupHistory(backupId, did).enqueue(new BackupCallback("requestBackupHistory", result));
    }

    /**
     * Asks whether backupId is already used: result_code 0 = taken, 6 = free, 1 = message to show.
     */
    public void requestDuplicateCheck(String backupId, MutableLiveData<BackupResponseVo> result) {
        backupVerificationAPIInfo.checkDuplicate(backupId).enqueue(new BackupCallback("requestDuplicateCheck", result));
    }

    /**
     * Fetches the backup (keystore included) stored under backupId: result_code 0 = found, 6 = not
     * found, 1 = message to show.
     */
    public void requestGetBackupData(String backupId, MutableLiveData<BackupResponseVo> result) {
        backupVerificationAPIInfo.getBackupData(backupId).enqueue(new BackupCallback("requestGetBackupData", result));
    }

    /**
     * Stores a backup. The request is serialised with the app's Gson, which is what the caller
     * signed, so the server can check signature against the exact body bytes.
     */
    public void sendBackupFile(BackupRequestDataVo request, String signature, MutableLiveData<BackupResponseVo> result) {
        String body = BPassApplication.gson.toJson(request);
        backupVerificationAPIInfo.sendBackup(signature, body).enqueue(new BackupCallback("sendBackupFile", result));
    }

    /**
     * Posts the body on 200, the parsed error body otherwise, and null on a transport failure.
     */
    private static class BackupCallback implements Callback<BackupResponseVo> {
        private final String name;
        private final MutableLiveData<BackupResponseVo> result;

        BackupCallback(String name, MutableLiveData<BackupResponseVo> result) {
            this.name = name;
            this.result = result;
        }

        @Override
        public void onResponse(Call<BackupResponseVo> call, Response<BackupResponseVo> response) {
            if (response.code() == 200) {
                PrintLog.e("response.code() = " + response.code());
                result.setValue(response.body());
            } else {
                BackupResponseVo errorData = null;
                if (response.errorBody() != null) {
                    try {
                        String errorMessage = response.errorBody().string();
                        PrintLog.e("errorMessage = " + errorMessage);
                        BPassApplication.networkErrorEvent(name, errorMessage, response.code());
                        errorData = BPassApplication.gson.fromJson(errorMessage, BackupResponseVo.class);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                result.setValue(errorData);
            }
        }

        @Override
        public void onFailure(Call<BackupResponseVo> call, Throwable t) {
            result.setValue(null);
            PrintLog.crash("onFailure" + t.getMessage());
        }
    }
}

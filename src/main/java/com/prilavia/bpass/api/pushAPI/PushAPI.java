/*
 * Talks to the push server: registers and deletes this device's Firebase messaging token for its
 * DID, loads push history with an unread count, and posts alarm messages. One instance, made on
 * the first getInstance call, holds a Retrofit client whose calls pass through SigInterceptor.
 * Methods that take a LiveData post the body on HTTP 200, the parsed error body on other codes,
 * and null on transport failure. Registration stores the token and the SET_PUSH flag in
 * KeepinPreference, and deletion removes both, so the two keep local state in step with the
 * server.
 */
package com.prilavia.bpass.api.pushAPI;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.activity.PushListActivity;
import com.prilavia.bpass.api.SigInterceptor;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.util.TimeConvert;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PushAPI {

    private static String LOG_TAG = "PushAPI";

    /**
     * Created lazily under the class lock; the Context from that first call is kept for the life
     * of the process, and any Context passed to later calls is ignored.
     */
    private static PushAPI instance = null;

    private static final String URL = "https://svc.push.example/";

    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d(LOG_TAG, message));

    /**
     * Preference key for the push-enabled flag: sendTokenData sets it to true after a successful
     * registration, and deleteToken removes it.
     */
    public static String SET_PUSH = "set_push";

    private PushAPIInfo pushAPIInfo;
    private Context context;

    static {
        // logging 셋팅
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
    }

    public static synchronized PushAPI getInstance(Context context){
        if(instance == null){
            instance = new PushAPI(context);
        }
        return instance;
    }

    private PushAPI(Context context){

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        this.context = context;
        // Every call made through pushAPIInfo passes through this interceptor, which is given the
        // JSON content type and the TIMESTAMP, SIG and DID header names.
        okHttpBuilder.addInterceptor(
            new SigInterceptor(
                context,
                "application/json",
                "TIMESTAMP",
                "SIG",
                "DID"
            )
        );

        // Scalars is registered before Gson, so String bodies such as the JSON text built in
        // sendTokenData are sent unchanged instead of being re-encoded as a quoted string;
        // PushAPIResponseVo responses fall through to Gson.
        Retrofit retrofit = new Retrofit
            .Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(URL)
            .client(okHttpBuilder.build())
            .build();
        pushAPIInfo = retrofit.create(PushAPIInfo.class);
    }

    /**
     * Only HTTP 200 clears TOKEN_SET and SET_PUSH, so after any error the device still holds its
     * stored token and flag.
     */
    public void deleteToken(final MutableLiveData<PushAPIResponseVo> result){

        String did = KeyManager.getInstance().getDid(context);
        final KeepinPreference keepinPreference = KeepinPreference.getInstance(context);
        final String token = keepinPreference.getStringValue(KeepinPreference.TOKEN_SET, null);

        pushAPIInfo.deleteToken(token, did).enqueue(new Callback<PushAPIResponseVo>() {
            // Retrofit delivers these callbacks on the Android main thread, which setValue
            // requires.
            @Override
            public void onResponse(Call<PushAPIResponseVo> call, Response<PushAPIResponseVo> response) {
                if(response.code() == 200){
                    PrintLog.e("response.code() = " + response.code());
                    keepinPreference.removeKey(KeepinPreference.TOKEN_SET);
                    keepinPreference.removeKey(SET_PUSH);
                    if(result != null){
                        result.setValue(response.body());
                    }
                }else{
                    // When there is no readable error body, result is not updated at all.
                    if (response.errorBody() != null) {
                        try {
                            // An error body can be read only once, so it is buffered into a string
                            // before it is reported and parsed.
                            String errorBody = response.errorBody().string();
                            BPassApplication.networkErrorEvent("requestVCData", errorBody, response.code());

                            // Text that is not JSON yields null here, which ends the callback
                            // without posting to result.
                            PushAPIResponseVo pushAPIResponseVo = parseErrorBody(errorBody);
                            if (pushAPIResponseVo == null) {
                                return;
                            }

                            PrintLog.e("code : " +pushAPIResponseVo.getCode());
                            PrintLog.e("status : " +pushAPIResponseVo.getStatus());
                            PrintLog.e("message : " +pushAPIResponseVo.getMessage());

                            if(result != null){
                                result.setValue(pushAPIResponseVo);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PushAPIResponseVo> call, Throwable t) {
                if(result != null){
                    result.setValue(null);
                }
                PrintLog.crash("onFailure"+t.getMessage());
            }
        });
    }

    /**
     * Asks Firebase for the instance ID result first, and only once that succeeds does
     * sendTokenData contact the push server; the listener runs on the main thread.
     */
    public void registerToken(final MutableLiveData<PushAPIResponseVo> result) {

        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // On failure null is posted, as for a transport failure.
                    if (!task.isSuccessful()) {
                        PrintLog.e("getInstanceId failed : " + task.getException());
                        result.setValue(null);
                        return;
                    }

                    // The token is what gets registered; the instance ID logged below is not sent.
                    String token = task.getResult().getToken();
                    PrintLog.e("token = " + task.getResult().getToken());
                    PrintLog.e("token = " + task.getResult().getId());

                    sendTokenData(context, token, result);
                }
            });
    }

    /**
     * Sends a PUT whose body is AddTokenVo, serialized to JSON here; only after HTTP 200 is the
     * token saved under TOKEN_SET and SET_PUSH set to true.
     */
    private void sendTokenData(final Context context, final String token, final MutableLiveData<PushAPIResponseVo> result){

        AddTokenVo addTokenVo = new AddTokenVo(KeyManager.getInstance().getDid(context), token);

        String gsonPublicKey = BPassApplication.gson.toJson(addTokenVo);
        PrintLog.e("Body = " + gsonPublicKey);

        pushAPIInfo.requestRegisterToken(gsonPublicKey).enqueue(new Callback<PushAPIResponseVo>() {
            @Override
            public void onResponse(Call<PushAPIResponseVo> call, Response<PushAPIResponseVo> response) {
                if(response.code() == 200){
                    PrintLog.e("response.code() = " + response.code());
                    final KeepinPreference keepinPreference = KeepinPreference.getInstance(context);
                    keepinPreference.setValue(KeepinPreference.TOKEN_SET, token);
                    keepinPreference.setValue(SET_PUSH, true);
                    if(result != null){
                        result.setValue(response.body());
                    }
                }else{
                    if (response.errorBody() != null) {
                        try {
                            String errorBody = response.errorBody().string();
                            BPassApplication.networkErrorEvent("requestVCData", errorBody, response.code());

                            PushAPIResponseVo pushAPIResponseVo = BPassApplication.gson.fromJson(errorBody, PushAPIResponseVo.class);

                            PrintLog.e("code : " +pushAPIResponseVo.getCode());
                            PrintLog.e("status : " +pushAPIResponseVo.getStatus());
                            PrintLog.e("message : " +pushAPIResponseVo.getMessage());

                            if(result != null){
                                result.setValue(pushAPIResponseVo);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PushAPIResponseVo> call, Throwable t) {
                if(result != null){
                    result.setValue(null);
                }
                PrintLog.crash("onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Requests up to 36 messages for the given DID and compares each with LAST_READ_TIME, which
     * reads as 0 when none has been stored.
     */
    public void loadPushHistory(final MutableLiveData<List<PushListVo>> pushListData, final MutableLiveData<Integer> unReadCount, String did, final MutableLiveData<PushAPIResponseVo> result){

        final long lastReadTime = KeepinPreference.getInstance(context).getLongValue(PushListActivity.LAST_READ_TIME, 0);;

        pushAPIInfo.getPushHistory(did, 36).enqueue(new Callback<PushAPIResponseVo>() {
            @Override
            public void onResponse(Call<PushAPIResponseVo> call, Response<PushAPIResponseVo> response) {
                if(response.code() == 200){
                    PrintLog.e("response.code() = " + response.code());
                    // A 200 with no body posts nothing to any of the three LiveData.
                    if(response.body() != null) {
                        List<Object> data = response.body().getData();
                        // Gson parsed data as List<Object>, so its entries are generic maps;
                        // writing them back to JSON and parsing with a TypeToken turns them into
                        // PushListVo objects.
                        String jsonFormat = BPassApplication.gson.toJson(data);
                        List<PushListVo> pushListVos = BPassApplication.gson.fromJson(jsonFormat, new TypeToken<ArrayList<PushListVo>>() {}.getType());
                        pushListData.setValue(pushListVos);
                        int unreadCnt = 0;
                        int listSize = pushListVos.size();
                        for (int i = 0 ; i < listSize ; ++i) {
                            // Only messages strictly older than the last read time count as read:
                            // with lastReadTime 1000, a message at 999 is read, while one at 1000
                            // is unread and adds to unreadCnt.
                            if(TimeConvert.convertTimeToLong(pushListVos.get(i).getCreated_at()) < lastReadTime){
                                pushListVos.get(i).setRead(true);
                            }else {
                                pushListVos.get(i).setRead(false);
                                unreadCnt++;
                            }
                        }
                        unReadCount.setValue(unreadCnt);
                        result.setValue(response.body());
                    }
                }else{
                    if (response.errorBody() != null) {
                        try {
                            String errorBody = response.errorBody().string();
                            BPassApplication.networkErrorEvent("requestVCData", errorBody, response.code());

                            PushAPIResponseVo pushAPIResponseVo = parseErrorBody(errorBody);
                            if (pushAPIResponseVo == null) {
                                return;
                            }

                            PrintLog.e("code : " +pushAPIResponseVo.getCode());
                            PrintLog.e("status : " +pushAPIResponseVo.getStatus());
                            PrintLog.e("message : " +pushAPIResponseVo.getMessage());
                            // For server code 40401, an empty list is posted in addition to the
                            // error result.
                            if(pushAPIResponseVo.getCode() == 40401){
                                List<PushListVo> pushListVos = new ArrayList<>();
                                pushListData.setValue(pushListVos);
                            }

                            result.setValue(pushAPIResponseVo);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PushAPIResponseVo> call, Throwable t) {
                // On transport failure only result is updated; pushListData and unReadCount keep
                // their values.
                PrintLog.crash("onFailure"+t.getMessage());
                result.setValue(null);
            }
        });
    }

    /**
     * Posts a message for this device's DID with the credential id under key "id" in its data map;
     * there is no LiveData, so the outcome is only logged.
     */
    public void requestWriteMessage(String msg, long expire_at, String vcId){
        String did = KeyManager.getInstance().getDid(BPassApplication.getInstance());

        Map<String, String> message = new HashMap<>();
        message.put("id", vcId);

        InsertMessageRequest insertMessageRequest = new InsertMessageRequest(did, msg, expire_at, message);

        pushAPIInfo.insertAlarmMessage(insertMessageRequest).enqueue(new Callback<PushAPIResponseVo>() {
            @Override
            public void onResponse(Call<PushAPIResponseVo> call, Response<PushAPIResponseVo> response) {
                PushAPIResponseVo vo = null;

                // The success body and a parsed error body share one log line; when neither path
                // has a body, nothing is logged.
                if (response.isSuccessful() && response.body() != null) {
                    vo = response.body();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            vo = BPassApplication.gson.fromJson(response.errorBody().string(), PushAPIResponseVo.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (vo != null) {
                    PrintLog.i("OnSuccess status=" + vo.getStatus() + " code=" + vo.getCode() + " message=" + vo.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PushAPIResponseVo> call, Throwable t) {
                PrintLog.crash("onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Reads a push server error body; null when it is empty or not JSON.
     */
    private static PushAPIResponseVo parseErrorBody(String errorBody) {
        // Only Gson's parse failure is caught; JsonSyntaxException, which Gson throws for
        // malformed text, is a subclass of it.
        try {
            return BPassApplication.gson.fromJson(errorBody, PushAPIResponseVo.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}

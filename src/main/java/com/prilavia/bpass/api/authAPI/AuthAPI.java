/*
 * Lazily created singleton that owns the Retrofit client for AuthAPIInfo and signs the paginated
 * auth-history request by hand. The client logs request lines at BASIC level, adds a network
 * inspection interceptor, and uses 30-second read and write timeouts. No signing interceptor is
 * attached, so requestAuthHistory computes the DID, timestamp and signature itself and passes them
 * as headers. The signed message covers the request path and, when present, the encoded after
 * cursor.
 */
package com.prilavia.bpass.api.authAPI;

import android.content.Context;
import android.util.Log;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.api.authAPI.model.AuthHistoryListVo;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AuthAPI
{


	//static- 정적 변수가 된다. 이 앱 전체에서 사용되는 변수가 된다.
	private static AuthAPI _AUTHAPI;
	public Map<String, String> headers = new HashMap<>();

	private AuthAPI()
	{
		HttpLoggingInterceptor log = new HttpLoggingInterceptor(message -> Log.d("Auth API", message));
		log.setLevel(HttpLoggingInterceptor.Level.BASIC);

		//The Retrofit class generates an implementation of the AuthAPIInfo interface.
		// OkHttp Builder instance
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		//object add
		clientBuilder.interceptors().add(log); // HTTP tracing
		// A network interceptor sees the request as it goes over the wire, after the
		// application-level logging interceptor has run.
		clientBuilder.addNetworkInterceptor(new StethoInterceptor()); // Stethoscope
		clientBuilder.readTimeout(30, TimeUnit.SECONDS); // Timeout 30 seconds
		clientBuilder.writeTimeout(30, TimeUnit.SECONDS); // Timeout 30 seconds

		// Retrofit uses the first converter that accepts a type, so the Scalars converter handles
		// String and primitive bodies as plain text before Gson tries JSON.
		Retrofit retrofit = new Retrofit.Builder()
				//jsonObject를 string값으로 바꾸어 저장해둔다
				.addConverterFactory(ScalarsConverterFactory.create())
				//I/O Converter add
				.addConverterFactory(GsonConverterFactory.create())
				.baseUrl(AuthAPIInfo.BaseUrl)
				.client(clientBuilder.build())
				.build();

        authAPIInfo = retrofit.create(AuthAPIInfo.class);
	}

	//static AuthAPI get instance
	public static AuthAPI getInstance()
	{
		// The client is created on the first call and reused afterwards.
		if (_AUTHAPI == null)
			_AUTHAPI = new AuthAPI();
		return _AUTHAPI;
	}

	public final AuthAPIInfo authAPIInfo;

    public void requestAuthHistory(Context context, String svc_id, String cursor, Callback<AuthHistoryListVo> callback) {

        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String url = "/api/v1/history/auths/"+svc_id;
        String did = KeyManager.getInstance().getDid(context);

        // An empty cursor becomes null, so Retrofit omits the after parameter and the signed URL
        // has no query. Otherwise the URL-encoded cursor is appended, e.g. cursor "a b" gives
        // "?after=a+b".
        if (StringUtils.empty(cursor)) {
            cursor = null;
        } else {
            url = url + "?after=" + URLEncoder.encode(cursor);
        }

        // Layout is method, URL, DID and then timestamp with no separators, e.g.
        // "GET/api/v1/history/auths/S" followed by the DID and the seconds value.
        String message = "GET" + url + did + timeStamp;
        PrintLog.i("message = " + message);
        byte[] sigData = message.getBytes();
        String signature = KeyManager.getInstance().signMessage(context, sigData);


        // enqueue runs the call asynchronously and delivers the response or failure to callback.
        authAPIInfo.requestAuthHistory(did, timeStamp, signature, svc_id, cursor).enqueue(callback);
    }
}

/*
 * Signs each request with the device key held by KeyManager and sends the DID, nonce and signature
 * headers. Unlike HMacInterceptor, the signed string is method, path, DID, nonce and then body.
 * When there is a body the query is left out of the path; without a body the query is appended.
 * The Context is kept because KeyManager needs it for both the DID lookup and signing.
 */
package com.prilavia.bpass.api;

import android.content.Context;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class SigInterceptor implements Interceptor
{
    //Context를 자신의 여기 field로 두겠다.
	private Context context;

	private String contentType;
	private String apiNonceHeaderName;
	private String apiSignHeaderName;
	private String apiDIDHeaderName;

	public SigInterceptor(Context context, String contentType, String apiNonceHeaderName, String apiSignHeaderName, String apiDIDHeaderName) {
		this.contentType = contentType;
		this.apiNonceHeaderName = apiNonceHeaderName;
		this.apiSignHeaderName = apiSignHeaderName;
		this.apiDIDHeaderName = apiDIDHeaderName;
		this.context = context;
	}

	@Override
	public Response intercept(Chain chain) throws IOException
	{
		Request request = chain.request();

		// The nonce is Unix time in whole seconds.
		long nonce = System.currentTimeMillis() / 1000L;
		String textPayload = "";
		String encodedPath = "";

		String signature = "";
		String did = KeyManager.getInstance().getDid(context);
		String uri = request.method();

		// For example, POST /v1/x with body {"a":1}, DID D and nonce 100 signs
		// "POST/v1/xD100{"a":1}", while GET /v1/x?p=1 signs "GET/v1/x?p=1D100".
		if (request.body() != null) {
			encodedPath = request.url().encodedPath();

			Buffer buffer = new Buffer();
			request.body().writeTo(buffer);
			textPayload = buffer.readUtf8();

			uri = uri + encodedPath + did + nonce + textPayload;
		} else {
			encodedPath = request.url().encodedPath();
			String query = request.url().query();
			if (!StringUtils.empty(query))
				encodedPath = encodedPath + "?" + query;

			uri = uri + encodedPath + did + nonce;
		}
		PrintLog.e("uri = "+uri);

		byte[] sigData = uri.getBytes();
		// The signature header carries whatever string KeyManager.signMessage returns.
		signature = KeyManager.getInstance().signMessage(context, sigData);

		return chain.proceed(request.newBuilder()
				.addHeader("Content-Type", contentType)
				.addHeader(apiDIDHeaderName, did)
				.addHeader(apiNonceHeaderName, Long.toString(nonce))
				.addHeader(apiSignHeaderName, signature)
				.addHeader("Accept-Language", Locale.getDefault().getISO3Language())
				.build());
	}

}

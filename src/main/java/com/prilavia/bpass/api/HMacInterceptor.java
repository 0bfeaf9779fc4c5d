/*
 * Signs each outgoing OkHttp request with HMAC-SHA256 under a shared secret and attaches the key,
 * nonce and signature headers. The signed string concatenates, with no separators, the nonce in
 * seconds, the method, the encoded path with its query, and the UTF-8 body; the server must
 * rebuild it in the same order. Header names come from the constructor, so one class can serve
 * APIs that use different header names.
 */
package com.prilavia.bpass.api;

import com.prilavia.android.util.StringUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.web3j.utils.Numeric;

//HMac- cryptographic hash function with Key
public class HMacInterceptor implements Interceptor
{

	private String contentType;
	private byte[] apiSecret;
	private String apiKey;
	private String apiKeyHeaderName;
	private String apiNonceHeaderName;
	private String apiSignHeaderName;

	public HMacInterceptor(String contentType, String apiKey, byte[] apiSecret,
						   String apiKeyHeaderName, String apiNonceHeaderName,
						   String apiSignHeaderName)
	{
		this.contentType = contentType;
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
		this.apiKeyHeaderName = apiKeyHeaderName;
		this.apiNonceHeaderName = apiNonceHeaderName;
		this.apiSignHeaderName = apiSignHeaderName;
	}

	@Override
	public Response intercept(Chain chain) throws IOException
	{
		Request request = chain.request();

		// The nonce is in whole seconds, so two requests within the same second carry the same
		// nonce.
		long nonce = System.currentTimeMillis() / 1000L;
		String textPayload = "";
		String encodedPath = "";

		if (request.body() != null)
		{
			Buffer buffer = new Buffer();
			// Writing the body into a separate buffer copies its bytes for signing; the request
			// passed to proceed still carries the original body.
			request.body().writeTo(buffer);
			textPayload = buffer.readUtf8();
		} else
			textPayload = "";

		encodedPath = request.url().encodedPath();
		String query = request.url().query();
		if (!StringUtils.empty(query))
			encodedPath = encodedPath + "?" + query;

		// For example, nonce 100, GET, /v1/items?page=2 and no body sign the bytes of
		// "100GET/v1/items?page=2".
		byte[] sigData = (nonce + request.method() + encodedPath + textPayload).getBytes();

		HMac hmac = new HMac(new SHA256Digest());
		hmac.init(new KeyParameter(apiSecret));
		// For SHA-256, getMacSize is 32 bytes, which are sent in the signature header as 64 hex
		// characters without a prefix.
		byte[] output = new byte[hmac.getMacSize()];
		hmac.update(sigData, 0, sigData.length);
		hmac.doFinal(output, 0);

		// The headers go on a rebuilt copy of the request, so the original request object is not
		// changed.
		return chain.proceed(request.newBuilder()
				.addHeader("Content-Type", contentType)
				.addHeader(apiNonceHeaderName, Long.toString(nonce))
				.addHeader(apiSignHeaderName, Numeric.toHexStringNoPrefix(output))
				.addHeader(apiKeyHeaderName, apiKey)
				.addHeader("Accept-Language", Locale.getDefault().getISO3Language())
				.build());

	}

}

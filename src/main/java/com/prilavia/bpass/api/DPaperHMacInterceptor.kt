/*
 * Signs every outgoing OkHttp request with HMAC-SHA256 and adds the key, nonce, signature, content
 * type and device id as headers before passing it on. The signed text joins method, encoded path
 * with query, API key, nonce and body text with no separators.
 */
package com.prilavia.bpass.api

import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.util.PrintLog

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.macs.HMac
import org.bouncycastle.crypto.params.KeyParameter
import org.web3j.utils.Numeric

class DPaperHMacInterceptor(
    private val contentType: String,
    private val apiKey: String,
    private val apiSecret: ByteArray,
    private val apiKeyHeaderName: String,
    private val apiNonceHeaderName: String,
    private val apiSignHeaderName: String,
    private val deviceId : String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Nonce is Unix time in whole seconds, so requests within the same second share it.
        val nonce = (System.currentTimeMillis() / 1000).toString()
        // The body is copied into a buffer and read as UTF-8; a request without a body signs an
        // empty string in its place.
        val body: String = if (request.body != null) {
            val buffer1 = Buffer()
            request.body!!.writeTo(buffer1)
            arrayOf(buffer1.readUtf8())[0]
        } else ""
        var url = request.url.encodedPath
        val query = request.url.encodedQuery
        if (!StringUtils.empty(query)) {
            url += "?$query"
        }
        // E.g. GET on /a?b=1 with key K and nonce N signs "GET/a?b=1KN".
        val message = (request.method + url + apiKey + nonce + body)
        PrintLog.e("url = $url")
        PrintLog.e("message = $message")
        val message_bytes = message.toByteArray()
        val mac = HMac(SHA256Digest())
        val key = KeyParameter(apiSecret)
        mac.init(key)
        // Holds mac.macSize bytes, 32 for SHA-256, sent as hex without a prefix.
        val md = ByteArray(mac.macSize)
        mac.update(message_bytes, 0, message_bytes.size)
        mac.doFinal(md, 0)
        request = request.newBuilder()
            .addHeader("Content-Type", contentType)
            .addHeader(apiNonceHeaderName, nonce)
            .addHeader(apiSignHeaderName, Numeric.toHexStringNoPrefix(md))
            .addHeader(apiKeyHeaderName, apiKey)
            .addHeader("deviceId", deviceId)
            .build()
        return chain.proceed(request)
    }
}

/*
 * Sends credential requests over one shared OkHttp client: deleting a single credential, reading
 * its status, checking whether one was issued to this device's DID, and deleting all of them at an
 * issuer. Each method builds a Request, signing it with KeyManager where needed, and enqueues it
 * asynchronously. It then reports through ResponseCallback: the HTTP status with a null exception
 * when a response arrives, or 0 with the IOException when the call fails. Callbacks run on
 * OkHttp's background thread, not the main thread.
 */
package com.prilavia.bpass.api.credential;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class CredentialController {

    /**
     * Built once in the static block and shared by every request; BASIC logging writes only the
     * request and response lines to Logcat.
     */
    private static OkHttpClient okHttpClient = null;

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d("CredentialController", message));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okHttpClient = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
    }

    /**
     * A responseCode of 0 means no HTTP response was received: with an exception for a transport
     * failure, or, in deleteAllCredential only, with null when no DID exists.
     */
    public interface ResponseCallback {
        void onCallback(int responseCode, IOException e);
    }

    /**
     * The vcId is both the request URL and the signed message: its UTF-8 bytes are signed with the
     * device key and the result is sent in the SIG header.
     */
    public static void deleteCredential(Context context, final String vcId, final ResponseCallback callback) {
        String sign = KeyManager.getInstance().signMessage(context, vcId.getBytes(StandardCharsets.UTF_8));
        Request request = new Request.Builder()
            .delete()
            .url(vcId)
            .addHeader("SIG", sign)
            .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PrintLog.e("[VC revoke] error : " + vcId + " " + e.toString());
                if (callback != null)
                    callback.onCallback(0, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    PrintLog.e("[VC revoke] success : " + vcId);
                } else {
                    PrintLog.e("[VC revoke] failed : " + vcId + " " + response.code());
                }
                // The body is never read, so it is closed before the callback runs and only the
                // status code is passed on.
                response.close();
                if (callback != null)
                    callback.onCallback(response.code(), null);
            }
        });
    }

    /**
     * Unsigned GET on the credential URL; the status reaches the caller only as the HTTP code,
     * because the body is discarded.
     */
    public static void getCredentialStatus(final String vcId, final ResponseCallback callback) {
        Request request = new Request.Builder()
                .get()
                .url(vcId)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PrintLog.e("[VC status] error : " + vcId + " " + e.toString());
                if (callback != null)
                    callback.onCallback(0, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    PrintLog.e("[VC status] success : " + vcId);
                } else {
                    PrintLog.e("[VC status] failed : " + vcId + " " + response.code());
                }
                response.close();
                if (callback != null)
                    callback.onCallback(response.code(), null);
            }
        });
    }

    /**
     * Returns without invoking the callback when the issued URL or the DID is missing.
     */
    public static void isHaveBeenIssuedVC(final AttestationVo attestationVo, final ResponseCallback callback) {
        if (attestationVo.getIssued() == null || attestationVo.getIssued().getUrl() == null)
            return;

        String url = attestationVo.getIssued().getUrl();
        // The application context is used because this method takes no Context.
        Context context = BPassApplication.getInstance().getApplicationContext();
        final String did = KeyManager.getInstance().getDid(context);
        if (did == null)
            return;
        // Keeps exactly one separator before the DID: "a/b" and "a/b/" both become "a/b/", then
        // "a/b/D" for DID D.
        if (url.charAt(url.length() - 1) != '/') {
            url = url + "/";
        }
        url = url.concat(did);

        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PrintLog.e("[VC issued] error : " + did + " " + e.toString());
                if (callback != null)
                    callback.onCallback(0, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    PrintLog.e("[VC issued] success : " + did);
                } else {
                    PrintLog.e("[VC issued] failed : " + did + " " + response.code());
                }
                response.close();
                if (callback != null)
                    callback.onCallback(response.code(), null);
            }
        });
    }

    /**
     * Returns silently, without the callback, when there is no issued URL or the URL has no path;
     * only a missing DID reports 0 with a null exception.
     */
    public static void deleteAllCredential(final Context context, final AttestationVo attestation, final ResponseCallback callback) {
        if (attestation.getIssued() == null || attestation.getIssued().getUrl() == null)
            return;

        String url = attestation.getIssued().getUrl();
        Uri endPoint = Uri.parse(url);
        String path = endPoint.getEncodedPath();
        if (path == null)
            return ;

        final String did = KeyManager.getInstance().getDid(context);
        if (did == null) {
            if (callback != null)
                callback.onCallback(0, null);
            return;
        }
        // Seconds since the epoch, computed once because the same value is signed and sent in
        // TIMESTAMP.
        final long currentTimeStamp = System.currentTimeMillis() / 1000L;
        // Parts are joined without separators, e.g. path "/v1/vc", DID "D" and timestamp 1234 give
        // "DELETE/v1/vcD1234"; the DID and TIMESTAMP headers must carry the same values that were
        // signed.
        String body = "DELETE" + path + did + currentTimeStamp;
        String sign = KeyManager.getInstance().signMessage(context, body.getBytes(StandardCharsets.UTF_8));
        Request request = new Request.Builder()
                .delete()
                .url(url)
                .addHeader("SIG", sign)
                .addHeader("DID", did)
                .addHeader("TIMESTAMP", Long.toString(currentTimeStamp))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PrintLog.e("[VC all revoke " + attestation.name() + "] error : " + did + " " + e.toString());
                if (callback != null)
                    callback.onCallback(0, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    PrintLog.e("[VC all revoke " + attestation.name() + "] success : " + did);
                } else {
                    PrintLog.e("[VC all revoke " + attestation.name() + "] failed : " + did + " " + response.code());
                }
                response.close();
                if (callback != null)
                    callback.onCallback(response.code(), null);
            }
        });
    }
}

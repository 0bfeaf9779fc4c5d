package com.prilavia.bpass.api.verification;

import android.util.Log;

import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.DidECDSASigner;
import com.google.gson.JsonParseException;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client of the verification server that checks a mobile number (SMS code) or an e-mail address
 * (mailed code) and then issues the matching VCs to the DID. Calls are synchronous, so run them off
 * the main thread. Every request is signed with the DID management key.
 */
public class VerificationAPI {

    private static final String LOG_TAG = "VerificationAPI";

    /**
     * Retrofit requires a base URL that ends in "/".
     */
    private static final String URL = "https://verify.service.example/";

    private static VerificationAPI instance;

    private final VerificationAPIInfo verificationAPIInfo;

    /**
     * Returns the single instance, building it on the first call.
     */
    public static synchronized VerificationAPI getInstance() {
        if (instance == null) {
            instance = new VerificationAPI();
        }
        return instance;
    }

    private VerificationAPI() {
        HttpLoggingInterceptor log = new HttpLoggingInterceptor(message -> Log.d(LOG_TAG, message));
        log.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(log);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        verificationAPIInfo = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(URL)
                .client(builder.build())
                .build().create(VerificationAPIInfo.class);
    }

    /**
     * Asks for an SMS code for the person and number in info. The reply's relationId names the
     * request in the later calls.
     */
    public VerificationResponse sendMobileAuthCode(DidECDSASigner signer, PhoneAuthInfo info) throws JOSEException, IOException, ParseException {
        JWTClaimsSet claims = JWTClaimsSet.parse(BPassApplication.gson.toJson(info));
        return execute(verificationAPIInfo.sendMobileCode(sign(signer, new JWTClaimsSet.Builder(claims))));
    }

    /**
     * Asks for a new SMS code for an earlier request.
     */
    public VerificationResponse resendMobileAuthCode(DidECDSASigner signer, String relationId) throws JOSEException, IOException, ParseException {
        return execute(verificationAPIInfo.resendMobileCode(sign(signer, new JWTClaimsSet.Builder()
                .claim("relation_id", relationId))));
    }

    /**
     * Checks the SMS code; on success the reply's vcList holds the mobile VCs.
     */
    public VerificationResponse verifyMobileAuthCode(DidECDSASigner signer, String relationId, String code) throws JOSEException, IOException, ParseException {
        return execute(verificationAPIInfo.verifyMobileCode(sign(signer, new JWTClaimsSet.Builder()
                .claim("relation_id", relationId)
                .claim("code", code))));
    }

    /**
     * Asks for a code mailed to email.
     */
    public VerificationResponse sendEmailAuthCode(DidECDSASigner signer, String email) throws JOSEException, IOException, ParseException {
        return execute(verificationAPIInfo.sendEmailCode(sign(signer, new JWTClaimsSet.Builder()
                .claim("email", email))));
    }

    /**
     * Checks the mailed code; on success the reply's vcList holds the e-mail VC.
     */
    public VerificationResponse verifyEmailAuthCode(DidECDSASigner signer, String relationId, String code) throws JOSEException, IOException, ParseException {
        return execute(verificationAPIInfo.verifyEmailCode(sign(signer, new JWTClaimsSet.Builder()
                .claim("relation_id", relationId)
                .claim("code", code))));
    }

    /**
     * Adds issuer (the DID), issue time and a fresh id to the claims and signs them ES256K with the
     * signer's key id.
     */
    private static String sign(DidECDSASigner signer, JWTClaimsSet.Builder claims) throws JOSEException {
        SignedJWT jwt = new SignedJWT(
                new JWSHeader.Builder(JWSAlgorithm.ES256K).keyID(signer.getKid()).build(),
                claims.issuer(signer.getDid())
                        .issueTime(new Date())
                        .jwtID(UUID.randomUUID().toString())
                        .build());
        jwt.sign(signer);
        return jwt.serialize();
    }

    /**
     * Runs the call. A non-2xx reply is read from the error body, which has the same shape; an
     * unreadable reply or a transport failure throws IOException.
     */
    private static VerificationResponse execute(Call<VerificationResponse> call) throws IOException {
        Response<VerificationResponse> response = call.execute();
        VerificationResponse body;
        if (response.isSuccessful()) {
            body = response.body();
        } else {
            String errorBody = response.errorBody() != null ? response.errorBody().string() : null;
            PrintLog.e("error = " + errorBody);
            BPassApplication.networkErrorEvent("verification", errorBody, response.code());
            try {
                body = errorBody != null ? BPassApplication.gson.fromJson(errorBody, VerificationResponse.class) : null;
            } catch (JsonParseException e) {
                throw new IOException("Unreadable verification reply, HTTP " + response.code(), e);
            }
        }
        if (body == null) {
            throw new IOException("Empty verification reply, HTTP " + response.code());
        }
        return body;
    }
}

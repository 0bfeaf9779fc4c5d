package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.prilavia.bpass.activity.authVerify.RequestCredentialAuthActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.activity.verification.AAWebViewActivity;
import com.prilavia.bpass.api.authAPI.AuthAPI;
import com.prilavia.bpass.api.authAPI.model.AddSigResponseVo;
import com.prilavia.bpass.api.verification.PhoneAuthInfo;
import com.prilavia.bpass.api.verification.VerificationAPI;
import com.prilavia.bpass.api.verification.VerificationResponse;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.stubs.StandInControl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Helpers of the sign-in and credential tests: the service's web page that opens a DID-auth
 * session and makes the sign-in link, the PIN check a screen asks for, and an issuer's page whose
 * script (no JavaScript runs under Robolectric) the test plays: it calls the app's KeepinBridge
 * and posts the VP the app hands back to the issuer stand-in.
 */
final class SignInSupport {

    static final String AUTH = "com.prilavia.stubs.AuthStandIn";
    static final String ISSUER = "com.prilavia.stubs.IssuerStandIn";
    static final String PORTAL = "99d9371c-77df-11ea-972f-0a0f3ad235f2";

    private SignInSupport() {
    }

    /**
     * What the service's web page does to sign a visitor in: opens a session for a new state at the
     * auth server (GET /didauth/v1/authorize/code) and makes the app link with the code and nonce
     * (bpass://auth/request?service_id&state&code&nonce&type).
     */
    static Uri signInLink(String serviceId, int type) throws Exception {
        String state = UUID.randomUUID().toString();
        retrofit2.Response<AddSigResponseVo> opened = AuthAPI.getInstance().authAPIInfo
                .requestCodeState(AuthAPI.getInstance().headers, serviceId, state, type, null).execute();
        assertEquals(200, opened.code());
        return new Uri.Builder().scheme("bpass").authority("auth").path("/request")
                .appendQueryParameter("service_id", serviceId).appendQueryParameter("state", state)
                .appendQueryParameter("code", opened.body().getData().getCode())
                .appendQueryParameter("nonce", opened.body().getData().getNonce())
                .appendQueryParameter("type", Integer.toString(type)).build();
    }

    /**
     * Answers the PIN screen the activity started (for result): types the PIN on its keypad and
     * hands its result back to the activity.
     */
    static void enterPin(Activity asking, String pin) throws InterruptedException {
        Intent pinIntent = VerifySupport.waitForStarted(asking);
        VerifySupport.assertScreen(VerifyPinActivity.class, pinIntent);
        Activity pinScreen = Robolectric.buildActivity(VerifyPinActivity.class, pinIntent).setup().get();
        VerifySupport.enterPin(VerifySupport.topPinFragment(pinScreen), pin);
        assertTrue("PIN not accepted", VerifySupport.waitFor(pinScreen::isFinishing));
        shadowOf(asking).receiveResult(pinIntent, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
        MainScreenSupport.idle();
    }

    /**
     * Gets the attestation's card from its issuer page: the page loads in AAWebViewActivity, its
     * script asks for a VP (KeepinBridge.requestVP), the user confirms the request with the PIN,
     * the page posts the VP the app hands back to the issuer and gives the app the VCs it answers
     * (KeepinBridge.issuedVC). Returns the finished web screen.
     */
    static AAWebViewActivity issueFromPage(Intent issueIntent, String pin) throws Exception {
        AAWebViewActivity web = Robolectric.buildActivity(AAWebViewActivity.class, issueIntent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(view);
        String url = page.getLastLoadedUrl();
        assertTrue(url, fetch(url).contains("KeepinBridge.requestVP('onVp')"));
        page.getWebViewClient().onPageStarted(view, url, null);
        page.getWebViewClient().onPageFinished(view, url);

        Object bridge = page.getJavascriptInterface("KeepinBridge");
        assertNotNull("no KeepinBridge", bridge);
        ReflectionHelpers.callInstanceMethod(bridge, "requestVP", ReflectionHelpers.ClassParameter.from(String.class, "onVp"));
        Intent request = VerifySupport.waitForStarted(web);
        VerifySupport.assertScreen(RequestCredentialAuthActivity.class, request);
        Activity confirm = Robolectric.buildActivity(RequestCredentialAuthActivity.class, request).setup().get();
        IdentitySupport.tap(confirm, R.id.okBtn);
        enterPin(confirm, pin);
        assertTrue(confirm.isFinishing());
        shadowOf(web).receiveResult(request, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        MainScreenSupport.idle();

        String call = page.getLastEvaluatedJavascript();
        assertTrue(call, call != null && call.startsWith("javascript:onVp('"));
        String vp = call.substring("javascript:onVp('".length(), call.length() - "');".length());
        String vcs = post(url.replaceAll("/issue$", "/issue/vp"), vp);
        ReflectionHelpers.callInstanceMethod(bridge, "issuedVC", ReflectionHelpers.ClassParameter.from(String.class, vcs));
        MainScreenSupport.idle();
        return web;
    }

    /**
     * Verifies the user's mobile number at the verification stand-in through the app's
     * VerificationAPI and stores the VCs it issues, as AuthMobileActivity does: VCs whose ids are
     * the verification server's status URLs.
     */
    static void verifiedMobile(Context context, String name, String birth, String number) throws Exception {
        VerificationAPI api = VerificationAPI.getInstance();
        PhoneAuthInfo info = new PhoneAuthInfo();
        info.setName(name);
        info.setDateOfBirth(birth);
        info.setGender("1");
        info.setNationality("1");
        info.setTelecom("1");
        info.setMobileNumber(number);
        VerificationResponse sent = api.sendMobileAuthCode(KeyManager.getInstance().getECDSASigner(context), info);
        String code = (String) StandInControl.call("com.prilavia.stubs.VerificationStandIn", "codeSentTo", number);
        assertNull(sent.getErrorMessage(), sent.getErrorCode());
        VerificationResponse verified = api.verifyMobileAuthCode(KeyManager.getInstance().getECDSASigner(context), sent.getRelationId(), code);
        assertNull(verified.getErrorMessage(), verified.getErrorCode());
        StoreVcData.getInstance().addVCData(context, "mobile", verified.getVcList());
        MainScreenSupport.idle();
    }

    /** GET of a page, as the web view would load it. */
    static String fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    /** POST of a body, as a page's script sends it; returns the answer. */
    static String post(String url, String body) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.get("application/jwt"))).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }
}

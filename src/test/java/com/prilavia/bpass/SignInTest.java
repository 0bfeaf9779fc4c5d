/*
 * Drives the sign-in screens end to end under Robolectric. Each test builds a real activity from a
 * sign-in link or intent, confirms it with the PIN, then checks both the screen's result and what
 * the auth server recorded, queried through StandInControl.call on AUTH. setUp gives every test a
 * freshly signed-up user whose DID is kept in did. ein() turns that DID into the number the chain
 * contracts use, so isServiceKey and hasIdentity can read those contracts directly to confirm keys
 * were added or removed. openRequest waits for the registry load before any test taps OK through
 * approve, and assertRefusedWith adds the refusal-dialog check on top of approve.
 */
package com.prilavia.bpass;

import static com.prilavia.bpass.SignInSupport.AUTH;
import static com.prilavia.bpass.SignInSupport.ISSUER;
import static com.prilavia.bpass.SignInSupport.PORTAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilavia.bpass.activity.DynamicLinkBridgeActivity;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.SplashActivity;
import com.prilavia.bpass.activity.authVerify.AuthFinishActivity;
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.activity.setting.AgreeVcDeleteActivity;
import com.prilavia.bpass.activity.verification.AAWebViewActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.api.authAPI.model.AuthTypeVo;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.metadium.core.contract.IdentityRegistry;
import com.prilavia.metadium.core.contract.ServiceKeyResolver;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.wapper.NotSignTransactionManager;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;
import com.prilavia.stubs.StandInControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.protocol.Web3j;
import org.web3j.tx.ReadonlyTransactionManager;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.util.Map;

/**
 * Signing in to a service with the DID (a link, the PIN, the per-service key on the chain, the
 * signature and the encrypted VP put to the auth stand-in), the refusals the auth server answers,
 * a card issued on the way, a card from an issuer's page, a revoked card removed, and withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Application context shared with the app singletons the tests query: KeyManager, StoreVcData
     * and ServiceDataSet.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * DID of the user made in setUp. The auth server's signedIn and presented records and the
     * issuer's activeCredentialsOf count are looked up by it, and ein() parses its last
     * colon-separated part.
     */
    private String did;

    @Before
    public void setUp() throws Exception {
        // freshPhone and the ISSUER reset run before signedUpUser, so the new DID starts with no
        // cards left over from an earlier test in this JVM; the activeCredentialsOf counts checked
        // later rely on that.
        MainScreenSupport.freshPhone();
        StandInControl.call(ISSUER, "reset");
        did = MainScreenSupport.signedUpUser(context);
    }

    @Test
    public void signInFromALinkIsAcceptedAndReportsTheCodeState() throws Exception {
        // The second argument is the link's type, which the screen reports back unchanged in the
        // type extra. Type 2 on PORTAL also asks for a library card; see
        // signInThatNeedsAMissingCardIssuesItFirst.
        Uri link = SignInSupport.signInLink(PORTAL, 1);
        // The link arrives as an ACTION_VIEW intent to the bridge, which has to forward it to
        // RequestAuthActivity. The forwarded intent is read from the shadow rather than launched
        // by Robolectric.
        Activity bridge = Robolectric.buildActivity(DynamicLinkBridgeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Intent request = shadowOf(bridge).getNextStartedActivity();
        VerifySupport.assertScreen(RequestAuthActivity.class, request);
        // Passing the bridge makes it the calling activity of the request screen, as if the bridge
        // had started it for a result.
        RequestAuthActivity auth = openRequest(request, bridge);

        // These labels are read only after openRequest has waited for the registry, so they show
        // PORTAL's purpose, organisation and requested claims.
        assertEquals("Sign in", text(auth, R.id.purposeTv));
        assertEquals("City hall", text(auth, R.id.organizationTv));
        assertEquals("Name, Date of birth, Mobile number", text(auth, R.id.authData));
        // approve returns the screen started on success, here AuthFinishActivity. When the server
        // refuses, it returns null and an alert is shown instead.
        Intent finish = approve(auth);

        VerifySupport.assertScreen(AuthFinishActivity.class, finish);
        // Server-side checks: the sign-in was recorded for this DID and service, the VP received
        // holds the user's claims keyed by credential name, and a per-service key for PORTAL is
        // listed on chain for the DID's EIN.
        assertEquals(Boolean.TRUE, StandInControl.call(AUTH, "signedIn", did, PORTAL));
        JsonObject received = JsonParser.parseString((String) StandInControl.call(AUTH, "presented", did, PORTAL)).getAsJsonObject();
        assertEquals("Hong Gildong", received.get("NameCredential").getAsString());
        assertEquals("01012345678", received.get("MobileNumberCredential").getAsString());
        assertTrue(isServiceKey(KeyManager.getInstance().getAddress(context, PORTAL), ein()));

        Activity done = Robolectric.buildActivity(AuthFinishActivity.class, finish).setup().get();
        // The OK button is found by position, as the second child of the first view under the
        // content root. Any change to that layout breaks this lookup.
        android.widget.Button ok = (android.widget.Button) ((android.view.ViewGroup) ((android.view.ViewGroup) done.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        IdentitySupport.click(ok);
        // Robolectric does not pass results between activities by itself. The finish screen's
        // result is handed to the request screen by hand so that it can finish with RESULT_OK.
        shadowOf(auth).receiveResult(finish, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Intent reported = shadowOf(auth).getResultIntent();
        // The link's state and code query values go back to the caller unchanged, together with
        // the type the link was made with.
        assertEquals(link.getQueryParameter("state"), reported.getStringExtra("state"));
        assertEquals(link.getQueryParameter("code"), reported.getStringExtra("code"));
        assertEquals("1", reported.getStringExtra("type"));
    }

    @Test
    public void aLinkUsedTwiceIsRefusedAsAlreadyAnswered() throws Exception {
        Uri link = SignInSupport.signInLink(PORTAL, 1);
        approve(openRequest(RequestAuthActivity.create(context, link, false), null));
        assertEquals(Boolean.TRUE, StandInControl.call(AUTH, "signedIn", did, PORTAL));

        // A new screen opened on the very same link. The server has already answered that code and
        // refuses it with the duplicate message; assertRefusedWith checks that message and the
        // VERIFY_TIMEOUT ending.
        RequestAuthActivity again = openRequest(RequestAuthActivity.create(context, link, false), null);
        assertRefusedWith(again, R.string.auth_error_duplicate);
    }

    @Test
    public void aSessionOlderThanItsLifetimeIsRefusedAsTimedOut() throws Exception {
        // A lifetime of zero means any session has expired by the time it is answered.
        StandInControl.call(AUTH, "setSessionLifetime", 0L);
        RequestAuthActivity auth = openRequest(RequestAuthActivity.create(context, SignInSupport.signInLink(PORTAL, 1), false), null);
        // Sleeping 1100 ms puts more than one second between opening the request and approving it.
        Thread.sleep(1100);
        assertRefusedWith(auth, R.string.auth_error_timeout);
        assertEquals(Boolean.FALSE, StandInControl.call(AUTH, "signedIn", did, PORTAL));
    }

    @Test
    public void theSamePersonUnderAnotherDidIsRefusedAsAlreadyRegistered() throws Exception {
        // The first DID signs in to PORTAL successfully, so the server knows this person for the
        // service.
        approve(openRequest(RequestAuthActivity.create(context, SignInSupport.signInLink(PORTAL, 1), false), null));
        // The same person signs up again on a new install: a new DID, the same verified details.
        String second = MainScreenSupport.signedUpUser(context);

        // This request goes out under the second DID. The server refuses it as a duplicate because
        // the same person already signed in under the first DID, and it records nothing for the
        // second.
        RequestAuthActivity auth = openRequest(RequestAuthActivity.create(context, SignInSupport.signInLink(PORTAL, 1), false), null);
        assertRefusedWith(auth, R.string.auth_error_duplicate);
        assertEquals(Boolean.FALSE, StandInControl.call(AUTH, "signedIn", second, PORTAL));
    }

    @Test
    public void aSignatureNotOfTheDidIsRefusedAsInvalidUser() throws Exception {
        // The phone claims the DID, but its key is another identity's.
        String mnemonic = KeyManager.getInstance().getManagementMnemonic(context);
        // createDid gives the phone a fresh identity, then setIdentity puts the old DID back with
        // the new mnemonic. Signatures then come from a key the chain does not hold for did. The
        // PIN is set again so that approve can enter it.
        MainScreenSupport.createDid(context);
        KeyManager.getInstance().setIdentity(context, did, KeyManager.getInstance().getManagementMnemonic(context));
        MainScreenSupport.setPin(context, MainScreenSupport.PIN);
        // Guards the setup itself: if the mnemonic had not changed, the refusal below would not be
        // testing anything.
        assertFalse(mnemonic.equals(KeyManager.getInstance().getManagementMnemonic(context)));

        RequestAuthActivity auth = openRequest(RequestAuthActivity.create(context, SignInSupport.signInLink(PORTAL, 1), false), null);
        assertRefusedWith(auth, R.string.auth_error_invalid_user);
        assertEquals(Boolean.FALSE, StandInControl.call(AUTH, "signedIn", did, PORTAL));
    }

    @Test
    public void visitorCardSignInsAreCheckedAndOneWithoutItsVpIsRefused() throws Exception {
        // A sign-in to CentapServiceId that carries its VP is accepted, and the mobile number in
        // it reaches the server.
        approve(openRequest(RequestAuthActivity.create(context, SignInSupport.signInLink(CentapRequestActivity.CentapServiceId, 1), false), null));
        JsonObject received = JsonParser.parseString((String) StandInControl.call(AUTH, "presented", did, CentapRequestActivity.CentapServiceId)).getAsJsonObject();
        assertEquals("01012345678", received.get("MobileNumberCredential").getAsString());

        RequestAuthActivity auth = openRequest(RequestAuthActivity.create(context, SignInSupport.signInLink(CityhallRequestActivity.BusanServiceId, 1), false), null);
        // The phone answers with its signature alone, no VP.
        ((AuthTypeVo) ReflectionHelpers.getField(auth, "authType")).setVp(null);
        approve(auth);
        // This refusal ends with the NETWORK_TIMEOUT result code rather than VERIFY_TIMEOUT, and
        // the server records no sign-in for BusanServiceId.
        assertEquals(RequestAuthActivity.SERVICE_PROVIDER_REULST_NETWORK_TIMEOUT, shadowOf(auth).getResultCode());
        assertEquals(Boolean.FALSE, StandInControl.call(AUTH, "signedIn", did, CityhallRequestActivity.BusanServiceId));
    }

    @Test
    public void signInThatNeedsAMissingCardIssuesItFirst() throws Exception {
        // Type 2 needs a claim from the library card, which this user lacks, so the screen asks
        // first. The positive button leads to the issuer's page.
        RequestAuthActivity auth = openRequest(RequestAuthActivity.create(context, SignInSupport.signInLink(PORTAL, 2), false), null);
        Dialog ask = IdentitySupport.alert();
        assertEquals(context.getString(R.string.need_issued_vc, "Library card"), IdentitySupport.message(ask));
        IdentitySupport.press(ask, DialogInterface.BUTTON_POSITIVE);

        Intent issue = shadowOf(auth).getNextStartedActivity();
        VerifySupport.assertScreen(AAWebViewActivity.class, issue);
        // issueFromPage runs the issuer page flow with the PIN and returns the web screen, which
        // has to finish with RESULT_OK.
        AAWebViewActivity web = SignInSupport.issueFromPage(issue, MainScreenSupport.PIN);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The web screen's result is handed back by hand and idle runs what it posts. After that,
        // no further alert may be pending before approving.
        shadowOf(auth).receiveResult(issue, Activity.RESULT_OK, null);
        MainScreenSupport.idle();

        assertNull(IdentitySupport.shownAlert());
        approve(auth);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        JsonObject received = JsonParser.parseString((String) StandInControl.call(AUTH, "presented", did, PORTAL)).getAsJsonObject();
        // The UserNoCredential sent matches the one just stored for the library card, so the newly
        // issued card is the one presented.
        assertEquals(ServiceDataSet.getInstance().getClaimOfVc(MainScreenSupport.LIBRARY, "UserNoCredential"),
                received.get("UserNoCredential").getAsString());
    }

    @Test
    public void cardFromAnIssuerPageIsComputedFromTheVpAndStored() throws Exception {
        // A card issued outside any sign-in, straight from the library's page.
        AAWebViewActivity web = SignInSupport.issueFromPage(
                AAWebViewActivity.create(context, MainScreenSupport.LIBRARY), MainScreenSupport.PIN);

        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        Map<String, String> card = MainScreenSupport.vc(MainScreenSupport.LIBRARY);
        // The stored card holds two entries, and the issuer counts two active credentials for the
        // DID.
        assertEquals(2, card.size());
        assertEquals("Hong Gildong", ServiceDataSet.getInstance().getClaimOfVc(MainScreenSupport.LIBRARY, "NameCredential"));
        // The user number is checked only for its shape: exactly ten digits.
        assertTrue(String.valueOf(ServiceDataSet.getInstance().getClaimOfVc(MainScreenSupport.LIBRARY, "UserNoCredential")).matches("\\d{10}"));
        assertEquals(2, StandInControl.call(ISSUER, "activeCredentialsOf", did));
    }

    @Test
    public void aRecreatedIssuerPageKeepsItsBridgeAndUnreadableCardsAreNotIssued() throws Exception {
        ActivityController<AAWebViewActivity> screen = Robolectric.buildActivity(AAWebViewActivity.class,
                AAWebViewActivity.create(context, MainScreenSupport.LIBRARY)).setup();
        String url = shadowOf((WebView) screen.get().findViewById(R.id.webView)).getLastLoadedUrl();
        // Recreation builds a new activity and a new WebView. Replaying onPageStarted for the same
        // URL has to register the KeepinBridge JavaScript interface again.
        AAWebViewActivity web = screen.recreate().get();
        WebView view = web.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        Object bridge = shadowOf(view).getJavascriptInterface("KeepinBridge");
        assertNotNull("no KeepinBridge after recreation", bridge);

        // Calls the bridge's issuedVC the way page script would, with an empty JSON object that
        // holds no card. The screen has to show the network error, not report RESULT_OK, and store
        // nothing for the library.
        ReflectionHelpers.callInstanceMethod(bridge, "issuedVC", ReflectionHelpers.ClassParameter.from(String.class, "{}"));
        assertEquals(context.getString(R.string.network_error), IdentitySupport.message(IdentitySupport.alert()));
        assertFalse(shadowOf(web).getResultCode() == Activity.RESULT_OK);
        assertNull(StoreVcData.getInstance().getVCData(context, MainScreenSupport.LIBRARY));
    }

    @Test
    public void aPhoneLinkOnTheIssuerPageIsLeftToTheWebView() throws Exception {
        AAWebViewActivity web = Robolectric.buildActivity(AAWebViewActivity.class,
                AAWebViewActivity.create(context, MainScreenSupport.LIBRARY)).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Returning false from shouldOverrideUrlLoading means the WebView handles the tel: URL
        // itself, and the screen must not finish because of it.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, IdentitySupport.request("tel:0511234567")));
        assertFalse(web.isFinishing());
    }

    @Test
    public void aRevokedCardIsRemovedAtTheNextMainScreen() throws Exception {
        SignInSupport.issueFromPage(AAWebViewActivity.create(context, MainScreenSupport.LIBRARY), MainScreenSupport.PIN);
        // Revocation happens only on the issuer's side; the phone still holds the card until the
        // main screen checks it.
        StandInControl.call(ISSUER, "revokeAllOf", did);
        StandInControl.call("com.prilavia.stubs.StaticStandIn", "clearEvents");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's check runs in the background, so the test polls until the library card
        // is gone. The mobile VCs, which do not come from this issuer, stay stored, and the screen
        // stays open with an alert naming the removed card.
        VerifySupport.waitFor(() -> StoreVcData.getInstance().getVCData(context, MainScreenSupport.LIBRARY) == null);
        assertNull(StoreVcData.getInstance().getVCData(context, MainScreenSupport.LIBRARY));
        Dialog told = IdentitySupport.alert();
        assertTrue(IdentitySupport.message(told), IdentitySupport.message(told).startsWith("Library card"));
        assertTrue(StoreVcData.getInstance().getVCData(context, "mobile") != null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void withdrawalDeletesEverythingAndRestartsAtTheSplash() throws Exception {
        // A user whose mobile VCs come from the verification server, with a library card, a push
        // token, a backup and a service key on the chain.
        StoreVcData.getInstance().removeVCData(context, "mobile");
        // The mobile VCs are replaced by ones from the verification server, so that withdrawal has
        // credentials to revoke there as well.
        SignInSupport.verifiedMobile(context, "Hong Gildong", "19900102", "01012345678");
        SignInSupport.issueFromPage(AAWebViewActivity.create(context, MainScreenSupport.LIBRARY), MainScreenSupport.PIN);
        // The push token is made unique to this DID with its last eight characters.
        MainScreenSupport.deliverFirebaseToken(context, "token-" + did.substring(did.length() - 8));
        // nanoTime modulo 100000 gives a suffix of at most five digits, for example leaver4821, so
        // backups made by other tests in this JVM are unlikely to share the id.
        String backupId = "leaver" + System.nanoTime() % 100000;
        IdentitySupport.backUp(backupId, "Secret#2468");
        assertTrue(StandInControl.call(IdentitySupport.BACKUP, "backupOf", backupId) != null);
        // Signing in adds a PORTAL service key. Both that key and the management address are
        // confirmed on chain here so that their removal can be checked after withdrawal.
        approve(openRequest(RequestAuthActivity.create(context, SignInSupport.signInLink(PORTAL, 1), false), null));
        String address = KeyManager.getInstance().getAddress(context);
        String serviceKey = KeyManager.getInstance().getAddress(context, PORTAL);
        assertTrue(isServiceKey(serviceKey, ein()));
        assertTrue(hasIdentity(address));

        Activity leave = Robolectric.buildActivity(AgreeVcDeleteActivity.class).setup().get();
        String listed = MainScreenSupport.texts(leave).toString();
        assertTrue(listed, listed.contains("Mobile ID") || listed.contains("Mobile phone"));
        // The withdraw button stays disabled until the agree-all box is ticked.
        assertFalse(leave.findViewById(R.id.withdraw).isEnabled());
        IdentitySupport.click(leave.findViewById(R.id.checkAgreeAll));
        IdentitySupport.click(leave.findViewById(R.id.withdraw));
        Dialog sure = IdentitySupport.alert();
        assertEquals(context.getString(R.string.withdraw_popup_message), IdentitySupport.message(sure));
        IdentitySupport.press(sure, DialogInterface.BUTTON_POSITIVE);
        // After the confirmation dialog, the PIN is entered on the same screen.
        SignInSupport.enterPin(leave, MainScreenSupport.PIN);

        // Withdrawal runs in the background and the success dialog marks its end. Every check
        // below runs while that dialog is still shown: push tokens, backup, credentials at both
        // servers, the service key and identity on chain, the local DID and all stored VCs.
        IdentitySupport.until("withdrawal done", () -> IdentitySupport.shownAlert() != null
                && context.getString(R.string.withdraw_success).equals(IdentitySupport.message(IdentitySupport.shownAlert())));
        assertEquals("", StandInControl.call("com.prilavia.stubs.PushStandIn", "tokensOf", did));
        assertNull(StandInControl.call(IdentitySupport.BACKUP, "backupOf", backupId));
        assertEquals(0, StandInControl.call("com.prilavia.stubs.VerificationStandIn", "activeCredentialsOf", did));
        assertEquals(0, StandInControl.call(ISSUER, "activeCredentialsOf", did));
        assertFalse(isServiceKey(serviceKey, ein()));
        assertFalse(hasIdentity(address));
        assertNull(KeyManager.getInstance().getDid(context));
        assertTrue(StoreVcData.getInstance().getAllVCDatas(context).isEmpty());

        // Only the dialog's OK finishes the screen and starts SplashActivity.
        IdentitySupport.press(IdentitySupport.shownAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(leave.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
    }

    /** Builds the sign-in request screen (as started by {@code caller}, when given) and waits for the registry load. */
    private RequestAuthActivity openRequest(Intent request, Activity caller) throws InterruptedException {
        // The calling activity is set on the shadow before setup, so it is already in place when
        // onCreate runs.
        org.robolectric.android.controller.ActivityController<RequestAuthActivity> controller =
                Robolectric.buildActivity(RequestAuthActivity.class, request);
        if (caller != null) {
            shadowOf(controller.get()).setCallingActivity(new ComponentName(context, caller.getClass()));
        }
        RequestAuthActivity auth = controller.setup().get();
        // The screen fills in the request's time once the registry is loaded.
        String unset = com.prilavia.bpass.databinding.ActivityRequestAuthBinding.inflate(auth.getLayoutInflater()).timeTv.getText().toString();
        // The wait ends once the live time field differs from that initial text, or as soon as the
        // screen finishes on its own, as it does for a link without a nonce.
        IdentitySupport.until("the service's request", () -> !text(auth, R.id.timeTv).equals(unset) || auth.isFinishing());
        return auth;
    }

    /** Confirms the request with the PIN and waits until the answer of the auth server is handled; returns the screen started, if any. */
    private Intent approve(RequestAuthActivity auth) throws InterruptedException {
        IdentitySupport.tap(auth, R.id.okBtn);
        SignInSupport.enterPin(auth, MainScreenSupport.PIN);
        // A one-element array lets the lambda keep the started intent. getNextStartedActivity
        // consumes it, so it has to be stored the moment it is seen.
        Intent[] next = {null};
        // The wait ends on whichever happens first: the screen finishing, an alert showing, or
        // another screen starting. Only in the last case is the result non-null.
        IdentitySupport.until("the sign-in answer", () -> auth.isFinishing() || IdentitySupport.shownAlert() != null
                || (next[0] = shadowOf(auth).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs the request and checks the refusal's message; OK ends the request with VERIFY_TIMEOUT. */
    private void assertRefusedWith(RequestAuthActivity auth, int message) throws InterruptedException {
        approve(auth);
        Dialog refused = IdentitySupport.shownAlert();
        // If no dialog is shown, null is compared with the expected text, so the assertion fails
        // with both values reported instead of throwing on null.
        assertEquals(context.getString(message), refused == null ? null : IdentitySupport.message(refused));
        IdentitySupport.press(refused, DialogInterface.BUTTON_POSITIVE);
        assertTrue(auth.isFinishing());
        assertEquals(RequestAuthActivity.SERVICE_PROVIDER_REULST_VERIFY_TIMEOUT, shadowOf(auth).getResultCode());
    }

    /** Whether the chain's service key resolver lists {@code key} for the identity of {@code ein} (read as the app reads it). */
    private static boolean isServiceKey(String key, BigInteger ein) throws Exception {
        MetaDelegator delegator = new MetaDelegator();
        Web3j web3j = delegator.getWeb3j();
        // A ReadonlyTransactionManager with a null sender and a zero gas provider are enough here,
        // because isKeyFor is only read through send(), which blocks until the node answers.
        return ServiceKeyResolver.load(delegator.getAllServiceAddress().serviceKey, web3j,
                new ReadonlyTransactionManager(web3j, null), new ZeroContractGasProvider()).isKeyFor(key, ein).send();
    }

    /** Whether the chain's identity registry has an identity for the address. */
    private static boolean hasIdentity(String address) throws Exception {
        MetaDelegator delegator = new MetaDelegator();
        Web3j web3j = delegator.getWeb3j();
        // The identity registry address comes from the same service address lookup that the app's
        // MetaDelegator uses.
        return IdentityRegistry.load(delegator.getAllServiceAddress().identityRegistry, web3j,
                new NotSignTransactionManager(web3j), new ZeroContractGasProvider()).hasIdentity(address).send();
    }

    /** The EIN of the user's DID. */
    private BigInteger ein() {
        // Numeric.toBigInt reads the part after the last colon as hexadecimal, so a DID ending in
        // ":1f" gives EIN 31. Without any colon, lastIndexOf returns -1 and the whole DID is
        // parsed.
        return Numeric.toBigInt(did.substring(did.lastIndexOf(':') + 1));
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not on the screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLinkWithoutANonceIsRefusedAsABadRequest() throws Exception {
        // Carries service_id, state, code and type but no nonce.
        Uri link = new Uri.Builder().scheme("bpass").authority("auth").path("/request")
                .appendQueryParameter("service_id", PORTAL).appendQueryParameter("state", "state-1")
                .appendQueryParameter("code", "code-1").appendQueryParameter("type", "1").build();
        // openRequest's wait also ends when the screen finishes, which is how it returns here
        // before any time is shown.
        RequestAuthActivity auth = openRequest(RequestAuthActivity.create(context, link, false), null);

        assertTrue(auth.isFinishing());
        assertEquals(RequestAuthActivity.SERVICE_PROVIDER_REULST_BADPARAMETER, shadowOf(auth).getResultCode());
        // Even a bad request reports its state back, so the caller can match the refusal to its
        // request.
        assertEquals("state-1", shadowOf(auth).getResultIntent().getStringExtra("state"));
    }
}

/*
 * Robolectric tests that drive the COOV pass screens while steering two classes, named by string,
 * through StandInControl to record doses, foreign issues, revocations, other holders and
 * challenges. setUp gives each test a fresh user from a random CI, an emptied pass store and
 * cleared toasts. Activities are built one at a time: a test reads the intent an activity started,
 * builds that activity, and passes results back itself (passAuthAndPin), since Robolectric does
 * not run started activities on its own. The private helpers at the end hold the agreement, auth
 * and PIN steps, pass seeding, and scanner input.
 */
package com.prilavia.bpass;

import static com.prilavia.bpass.CoovTestSupport.build;
import static com.prilavia.bpass.CoovTestSupport.decodeQr;
import static com.prilavia.bpass.CoovTestSupport.nextStarted;
import static com.prilavia.bpass.CoovTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.bpass.activity.coov.CoovAgreementActivity;
import com.prilavia.bpass.activity.coov.CoovMainActivity;
import com.prilavia.bpass.activity.coov.CoovNotActivity;
import com.prilavia.bpass.activity.coov.CoovQRCodeScanActivity;
import com.prilavia.bpass.activity.coov.CoovQrActivity;
import com.prilavia.bpass.activity.coov.CoovRequestAuthActivity;
import com.prilavia.bpass.activity.coov.CoovResultActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.api.coovAPI.model.CoovData;
import com.prilavia.stubs.StandInControl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * The COOV vaccination pass jobs: issue after consent and PIN, the no-record and duplicate result
 * screens, verification on open, refresh, the QR answering a challenge, and verifier mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CoovPassTest {

    /**
     * Every control call names one of these two classes as its first argument.
     */
    private static final String COOV = "com.prilavia.stubs.CoovStandIn";
    private static final String SOCKET = "com.prilavia.stubs.CoovSocketStandIn";
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * A new CI for each test instance keeps the doses and issues recorded for one test's user from
     * matching another test's.
     */
    private final String ci = "CI-" + UUID.randomUUID();
    /**
     * Set by seedUser in setUp; seedPass hands it to issueForApp.
     */
    private String did;

    @Before
    public void setUp() throws Exception {
        // Release tags keep the app's root check from treating the device as rooted.
        AppStart.presentDevice("release-keys");
        did = CoovTestSupport.seedUser(ci);
        // The counts asserted later (1, 2, or null for none) assume the store starts empty.
        CoovData.getInstance(context).removeVCData();
        ShadowToast.reset();
    }

    @Test
    public void passIsIssuedAfterConsentAndPin() throws Exception {
        // With a recorded dose the issue succeeds; the next test skips this step and gets the
        // no-record screen.
        StandInControl.call(COOV, "addDose", ci, "Pfizer", "20210801", "KR");

        CoovResultActivity result = issueThroughAgreement();

        assertEquals(View.VISIBLE, result.findViewById(R.id.vcOkLayout).getVisibility());
        ArrayList<String> stored = CoovData.getInstance(context).getAllVCData();
        assertEquals(1, stored.size());
        // One pass stored in the app and one standing on the COOV side.
        assertEquals(1, ((java.util.List<?>) StandInControl.call(COOV, "standing", ci)).size());
        IdentitySupport.click(result.findViewById(R.id.resultOk));
        assertEquals(CoovMainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noRecordAndDuplicateIssueShowTheirResultScreens() throws Exception {
        // No dose is recorded yet, so the result arrives with Atype "1".
        CoovResultActivity noRecord = issueThroughAgreement();
        assertEquals("1", noRecord.getIntent().getStringExtra("Atype"));
        assertEquals(View.VISIBLE, noRecord.findViewById(R.id.vcEmptyLayout).getVisibility());

        StandInControl.call(COOV, "addDose", ci, "Pfizer", "20210801", "KR");
        // String.format("%064d", 7) gives 63 zeros followed by 7, a 64-digit id for the other
        // holder, so the second issue for this CI comes back as a duplicate.
        StandInControl.call(COOV, "issueElsewhere", ci, "did:meta:testnet:" + String.format("%064d", 7));
        CoovResultActivity duplicate = issueThroughAgreement();
        assertEquals("2", duplicate.getIntent().getStringExtra("Atype"));
        assertEquals(View.VISIBLE, duplicate.findViewById(R.id.vcDuplicateLayout).getVisibility());
        // An empty store reads as null, not as an empty list, so nothing was stored for the
        // duplicate.
        assertNull(CoovData.getInstance(context).getAllVCData());
    }

    @Test
    public void passVerifiesWhenOpenedAndARevokedOneIsDropped() throws Exception {
        seedPass();
        CoovMainActivity main = Robolectric.buildActivity(CoovMainActivity.class).setup().get();
        // A null result means the screen started nothing and showed no alert within the quiet
        // window, so the stored pass verified.
        assertNull(AppStart.settle(main));
        assertNull(AppStart.shownDialog());
        assertTrue(AppStart.screenTexts(main).contains("1차"));
        // The first screen is finished so the reopened one runs the open-time verification again.
        main.finish();

        // After the revocation, reopening must show the revoke dialog and remove the stored pass.
        StandInControl.call(COOV, "revokeAll", ci);
        CoovMainActivity reopened = Robolectric.buildActivity(CoovMainActivity.class).setup().get();
        runUntil(() -> AppStart.shownDialog() != null, 10_000);
        assertTrue(AppStart.screenTexts(reopened).contains("[dialog] " + context.getString(R.string.bpass_coov_revoke)));
        assertNull(CoovData.getInstance(context).getAllVCData());
    }

    @Test
    public void refreshIssuesTheNewDose() throws Exception {
        seedPass();
        // A later second dose; refreshing reruns auth and PIN and expects Atype "3", with both
        // passes stored locally and two standing remotely.
        StandInControl.call(COOV, "addDose", ci, "Pfizer", "20210901", "KR");
        CoovMainActivity main = Robolectric.buildActivity(CoovMainActivity.class).setup().get();

        IdentitySupport.click(main.findViewById(R.id.refreshbtn));
        passAuthAndPin(main);

        Intent result = nextStarted(main, 15_000);
        assertEquals(CoovResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("3", result.getStringExtra("Atype"));
        assertTrue(main.isFinishing());
        assertEquals(2, CoovData.getInstance(context).getAllVCData().size());
        assertEquals(2, ((java.util.List<?>) StandInControl.call(COOV, "standing", ci)).size());
    }

    @Test
    public void qrAnswersTheChallengeAndReceivesTheResult() throws Exception {
        seedPass();
        CoovMainActivity main = Robolectric.buildActivity(CoovMainActivity.class).setup().get();
        // The QR view is waited for, up to 5 s, before it is clicked.
        runUntil(() -> main.findViewById(R.id.coov_qr_view) != null, 5_000);
        IdentitySupport.click(main.findViewById(R.id.coov_qr_view));
        CoovQrActivity qr = build(CoovQrActivity.class, nextStarted(main, 5_000));

        ImageView image = qr.findViewById(R.id.coovQrImage);
        runUntil(() -> image.getDrawable() != null, 15_000);
        // The image is decoded back to text to check what the QR actually carries.
        String shown = decodeQr(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertTrue(shown, shown.startsWith("did:infra:"));

        // The challenge call is given a 10 000 ms limit and runs on another thread, so the test
        // thread stays free to call runUntil until it completes.
        CompletableFuture<Object> verdict = CompletableFuture.supplyAsync(() -> StandInControl.call(SOCKET, "challenge", shown, 10_000L));
        runUntil(verdict::isDone, 15_000);
        JsonObject answer = JsonParser.parseString((String) verdict.get()).getAsJsonObject();
        assertTrue(answer.toString(), answer.get("isValid").getAsBoolean());
        // A log entry under the tag "onResult" is taken as the sign that the app received the
        // verdict.
        runUntil(() -> !ShadowLog.getLogsForTag("onResult").isEmpty(), 10_000);
        qr.finish();
    }

    @Test
    public void verifierModeScansAnotherUsersQr() throws Exception {
        seedPass();
        CoovMainActivity main = Robolectric.buildActivity(CoovMainActivity.class).setup().get();
        IdentitySupport.click(main.findViewById(R.id.qrScan));
        CoovQRCodeScanActivity scanner = build(CoovQRCodeScanActivity.class, nextStarted(main, 5_000));

        // The returned text is the QR content of another holder, scanned as that holder's code
        // would be.
        String other = (String) StandInControl.call(SOCKET, "addOtherHolder");
        scan(scanner, other);
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 15_000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("VP : ey"));

        ShadowToast.reset();
        // An unknown DID must end in the literal failure toast asserted below.
        scan(scanner, "did:infra:nobody");
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 15_000);
        assertEquals("검증실패", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- steps

    /** CoovNot → agreement (agree all, confirm) → auth and PIN → the result screen it opens. */
    private CoovResultActivity issueThroughAgreement() throws Exception {
        // The agreement flow is entered through CoovNotActivity's button, as a user without a pass
        // would enter it.
        CoovNotActivity not = Robolectric.buildActivity(CoovNotActivity.class).setup().get();
        IdentitySupport.click(not.findViewById(R.id.button));
        CoovAgreementActivity agreement = build(CoovAgreementActivity.class, shadowOf(not).getNextStartedActivity());
        View confirm = agreement.findViewById(R.id.confirmBtn);
        // Confirm stays disabled until agree-all is chosen; the two asserts check both states.
        assertFalse(confirm.isEnabled());
        IdentitySupport.click(agreement.findViewById(R.id.agreeAllLayout));
        assertTrue(confirm.isEnabled());
        IdentitySupport.tap(confirm);
        passAuthAndPin(agreement);
        // The result screen may start only after network calls, hence the wait of up to 15 s.
        return build(CoovResultActivity.class, nextStarted(agreement, 15_000));
    }

    /** The COOV auth screen the activity opened: OK, then the PIN, results handed back. */
    private void passAuthAndPin(Activity caller) {
        // getNextStartedActivity removes the intent it returns, so the caller's started intent
        // must not have been read before this call.
        Intent authIntent = shadowOf(caller).getNextStartedActivity();
        CoovRequestAuthActivity auth = build(CoovRequestAuthActivity.class, authIntent);
        assertTrue(auth.findViewById(R.id.okBtn).isEnabled());
        IdentitySupport.tap(auth.findViewById(R.id.okBtn));
        Intent pinIntent = shadowOf(auth).getNextStartedActivity();
        VerifyPinActivity pin = build(VerifyPinActivity.class, pinIntent);
        CoovTestSupport.enterPin(pin, CoovTestSupport.PIN);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The PIN result goes to auth first, and auth must finish on it before auth's own result
        // is handed to the caller.
        CoovTestSupport.returnResult(auth, pinIntent, pin);
        assertTrue(auth.isFinishing());
        CoovTestSupport.returnResult(caller, authIntent, auth);
    }

    /** Stores a pass issued for the user's recorded first dose, as the agreement screen stores it. */
    private void seedPass() {
        StandInControl.call(COOV, "addDose", ci, "Pfizer", "20210801", "KR");
        // issueForApp answers with a JSON array of token strings, stored as a list in the same
        // form the agreement screen uses.
        String[] jwts = new Gson().fromJson((String) StandInControl.call(COOV, "issueForApp", ci, did), String[].class);
        CoovData.getInstance(context).addVCData(new ArrayList<>(Arrays.asList(jwts)));
    }

    /** Reads the same QR twice, as the camera does before the scanner acts on it. */
    private static void scan(CoovQRCodeScanActivity scanner, String text) throws Exception {
        // The private callback field is read by reflection; renaming it makes getDeclaredField
        // throw NoSuchFieldException.
        java.lang.reflect.Field field = CoovQRCodeScanActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        BarcodeCallback callback = (BarcodeCallback) field.get(scanner);
        for (int i = 0; i < 2; i++) {
            // Each result wraps a QR Result with no raw bytes or points and no source image.
            callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        }
    }
}

/*
 * Runs the mobile and e-mail verification screens under Robolectric against the verification
 * server, which is controlled through StandInControl on VERIFY; its codeSentTo hands the test the
 * code that was sent. Each test starts from a fresh install with a synced registry and a new DID,
 * fills the form, requests a code and types it. It then checks the stored VCs through StoreVcData
 * and ServiceDataSet and, on the mobile path, the screens started after it. Results of screens
 * started for a result are delivered by hand, and waitFor polls conditions that background work
 * sets.
 */
package com.prilavia.bpass;

import static com.prilavia.bpass.VerifySupport.VERIFY;
import static com.prilavia.bpass.VerifySupport.alertMessage;
import static com.prilavia.bpass.VerifySupport.assertScreen;
import static com.prilavia.bpass.VerifySupport.build;
import static com.prilavia.bpass.VerifySupport.codeSentTo;
import static com.prilavia.bpass.VerifySupport.enterPin;
import static com.prilavia.bpass.VerifySupport.fillMobileForm;
import static com.prilavia.bpass.VerifySupport.pressOk;
import static com.prilavia.bpass.VerifySupport.requestCode;
import static com.prilavia.bpass.VerifySupport.shownDialog;
import static com.prilavia.bpass.VerifySupport.topPinFragment;
import static com.prilavia.bpass.VerifySupport.typeCode;
import static com.prilavia.bpass.VerifySupport.waitFor;
import static com.prilavia.bpass.VerifySupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.ServiceReadyActivity;
import com.prilavia.bpass.activity.pincode.AppLockBase;
import com.prilavia.bpass.activity.pincode.RegisterPinActivity;
import com.prilavia.bpass.activity.verification.AuthEmailActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.stubs.StandInControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/**
 * The verification jobs: a mobile number verified by SMS code (VCs stored, then PIN registration,
 * service ready and the main screen), a wrong code refused, the resend limit, an e-mail address
 * verified, and the rule that a second verification must be the same person (same CI).
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /**
     * Mobile number used in every mobile test; the code sent to it is read back through
     * codeSentTo.
     */
    private static final String NUMBER = "01012345678";
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * DID made in setUp; the server's activeCredentialsOf is counted for it.
     */
    private String did;

    @Before
    public void setUp() throws Exception {
        VerifySupport.freshInstall();
        VerifySupport.syncRegistry(context);
        // Made after the registry sync, so each test's requests carry a newly created DID.
        did = VerifySupport.createDid(context);
    }

    @Test
    public void mobileNumberVerifiedBySmsCodeStoresVcsThenPinServiceReadyAndMain() throws Exception {
        Activity auth = startAuthMobile();
        // Arguments follow the form fields that a reopened screen shows: name, birth date as
        // YYMMDD, the ID-number digit, and the number.
        fillMobileForm(auth, "Hong Gildong", "900101", "1", NUMBER);
        requestCode(auth);
        TextView timer = auth.findViewById(R.id.countTimer);
        // After a send, the countdown is shown and the button turns into re-request.
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(context.getString(R.string.auth_mobile_rerequest_code), ((Button) auth.findViewById(R.id.requestAuthcodeBtn)).getText().toString());

        typeCode(auth, codeSentTo(NUMBER));
        Intent pin = waitForStarted(auth);
        assertScreen(RegisterPinActivity.class, pin);

        Set<String> stored = StoreVcData.getInstance().getVCData(context, AuthMobileActivity.MOBILE);
        // Seven VCs are stored, and the server counts seven active credentials for the DID.
        assertEquals(7, stored.size());
        ServiceDataSet data = ServiceDataSet.getInstance();
        assertEquals("Hong Gildong", data.getClaimOfVc(AuthMobileActivity.MOBILE, "NameCredential"));
        // The six-digit birth date is stored with its century: 900101 becomes 19900101.
        assertEquals("19900101", data.getClaimOfVc(AuthMobileActivity.MOBILE, "DateOfBirthCredential"));
        assertEquals("1", data.getClaimOfVc(AuthMobileActivity.MOBILE, "GenderCredential"));
        assertEquals(NUMBER, data.getClaimOfVc(AuthMobileActivity.MOBILE, "MobileNumberCredential"));
        assertEquals("1", data.getClaimOfVc(AuthMobileActivity.MOBILE, "TelecomCredential"));
        // The CI is checked only by its length.
        assertEquals(88, data.getClaimOfVc(AuthMobileActivity.MOBILE, "CiCredential").toString().length());
        assertEquals(7, StandInControl.call(VERIFY, "activeCredentialsOf", did));

        Activity register = build(pin);
        // The PIN is entered twice, to set it and then to confirm it, each time on whichever PIN
        // fragment is on top.
        enterPin(topPinFragment(register), "135790");
        enterPin(topPinFragment(register), "135790");
        assertTrue(waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Registering a PIN also turns on the app lock.
        assertTrue(AppLockBase.isSetPincode(context));
        assertTrue(AppLockBase.isAppLock(context));

        // On RESULT_OK from the PIN screen, the mobile screen starts ServiceReadyActivity and
        // finishes.
        shadowOf(auth).receiveResult(pin, Activity.RESULT_OK, null);
        Intent ready = shadowOf(auth).getNextStartedActivity();
        assertScreen(ServiceReadyActivity.class, ready);
        assertTrue(auth.isFinishing());

        Activity readyScreen = build(ready);
        // Opening the ready screen sets service_ready_pass already, before OK is pressed.
        assertTrue(KeepinPreference.getInstance(context).getBooleanValue("service_ready_pass", false));
        IdentitySupport.click(readyScreen.findViewById(R.id.okBtn));
        assertScreen(MainActivity.class, shadowOf(readyScreen).getNextStartedActivity());
        assertTrue(readyScreen.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndTheThirdWrongOneEndsTheRequest() throws Exception {
        Activity auth = startAuthMobile();
        fillMobileForm(auth, "Hong Gildong", "900101", "1", NUMBER);
        requestCode(auth);
        String code = codeSentTo(NUMBER);
        // A six-digit code that is sure to differ from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        TextView error = auth.findViewById(R.id.errorMessage);

        typeCode(auth, wrong);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));
        // Each wrong code shows the count so far in the error line, clears the typed code, and
        // stores nothing.
        assertEquals(context.getString(R.string.verify_code_error, 1), error.getText().toString());
        assertNull(StoreVcData.getInstance().getVCData(context, AuthMobileActivity.MOBILE));
        assertEquals("", ((EditText) auth.findViewById(R.id.authCode)).getText().toString());

        typeCode(auth, wrong);
        assertTrue(waitFor(() -> error.getText().toString().equals(context.getString(R.string.verify_code_error, 2))));
        typeCode(auth, wrong);
        // The third wrong code ends the request with a popup. After OK, the button is enabled with
        // its first label again and the code field is disabled.
        assertTrue(waitFor(() -> context.getString(R.string.verify_code_error_popup).equals(alertMessage())));
        pressOk();
        Button request = auth.findViewById(R.id.requestAuthcodeBtn);
        assertTrue(request.isEnabled());
        assertEquals(context.getString(R.string.auth_mobile_request_code), request.getText().toString());
        assertFalse(auth.findViewById(R.id.authCode).isEnabled());

        // No screen was started, because the failed request never reached PIN registration.
        assertNull(shadowOf(auth).getNextStartedActivity());

        // Starting again sends a new code, and that one verifies.
        requestCode(auth);
        // A fresh request sends a different code, and that code verifies as in the first test.
        assertNotEquals(code, codeSentTo(NUMBER));
        typeCode(auth, codeSentTo(NUMBER));
        assertScreen(RegisterPinActivity.class, waitForStarted(auth));
        assertEquals(7, StoreVcData.getInstance().getVCData(context, AuthMobileActivity.MOBILE).size());
    }

    @Test
    public void aNewCodeCanBeRequestedUpToTheResendLimit() throws Exception {
        // A limit of one allows the first send plus one resend; the second resend is refused.
        StandInControl.call(VERIFY, "setResendLimit", 1);
        Activity auth = startAuthMobile();
        fillMobileForm(auth, "Hong Gildong", "900101", "1", NUMBER);
        requestCode(auth);
        String first = codeSentTo(NUMBER);
        Button request = auth.findViewById(R.id.requestAuthcodeBtn);
        assertFalse(request.isEnabled());

        // The re-request button comes back 30 s after a send.
        assertTrue(waitFor(request::isEnabled, 40_000));
        IdentitySupport.click(request);
        assertTrue(waitFor(() -> !request.isEnabled() && !first.equals(codeSentTo(NUMBER))));
        String second = codeSentTo(NUMBER);
        assertNotEquals(first, second);

        assertTrue(waitFor(request::isEnabled, 40_000));
        IdentitySupport.click(request);
        assertTrue(waitFor(() -> shownDialog() != null && alertMessage() != null));
        assertTrue(alertMessage(), alertMessage().contains("at most 1"));
        // The refused resend sent nothing, so the second code is still the latest.
        assertEquals(second, codeSentTo(NUMBER));
        pressOk();
        assertEquals(context.getString(R.string.auth_mobile_request_code), request.getText().toString());
        assertFalse(auth.findViewById(R.id.authCode).isEnabled());
    }

    @Test
    public void emailAddressVerifiedByMailedCodeStoresTheEmailVc() throws Exception {
        Activity auth = Robolectric.buildActivity(AuthEmailActivity.class).setup().get();
        EditText email = auth.findViewById(R.id.emailTv);
        Button request = auth.findViewById(R.id.requestAuthcodeBtn);
        email.setText("gildong@example");
        // gildong@example is not accepted as an address, so the request button stays disabled.
        assertFalse(request.isEnabled());
        email.setText("Gildong@Mail.example");
        assertTrue(request.isEnabled());
        IdentitySupport.click(request);
        assertTrue(waitFor(() -> !request.isEnabled() && auth.findViewById(R.id.countTimer).getVisibility() == View.VISIBLE));

        String code = (String) StandInControl.call(VERIFY, "codeSentTo", "gildong@mail.example");
        assertNotNull(code);
        ((EditText) auth.findViewById(R.id.authCode)).setText(code);
        IdentitySupport.click(auth.findViewById(R.id.verifyBtn));
        assertTrue(waitFor(auth::isFinishing));

        // E-mail verification stores a single VC.
        assertEquals(1, StoreVcData.getInstance().getVCData(context, AuthEmailActivity.EMAIL).size());
        assertEquals("gildong@mail.example", ServiceDataSet.getInstance().getClaimOfVc(AuthEmailActivity.EMAIL, "EmailCredential"));
    }

    @Test
    public void verifyingAgainAsAnotherPersonIsRefusedAndKeepsTheStoredVcs() throws Exception {
        Activity auth = startAuthMobile();
        fillMobileForm(auth, "Hong Gildong", "900101", "1", NUMBER);
        requestCode(auth);
        typeCode(auth, codeSentTo(NUMBER));
        assertScreen(RegisterPinActivity.class, waitForStarted(auth));
        // Kept so it can be compared after the refused attempt.
        Set<String> stored = StoreVcData.getInstance().getVCData(context, AuthMobileActivity.MOBILE);

        // The screen opens with the stored details; another name makes another CI.
        Activity again = startAuthMobile();
        // The second screen is filled in from the stored claims, with the birth date back in
        // YYMMDD form.
        assertEquals("Hong Gildong", ((EditText) again.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("900101", ((EditText) again.findViewById(R.id.birthTv)).getText().toString());
        assertEquals("1", ((EditText) again.findViewById(R.id.idNumberTv)).getText().toString());
        ((EditText) again.findViewById(R.id.nameTv)).setText("Kim Cheolsu");
        // The agreements are ticked again before requesting a code.
        IdentitySupport.click(again.findViewById(R.id.agreeAllLayout));
        requestCode(again);
        typeCode(again, codeSentTo(NUMBER));
        // Another name gives another CI, and the verification is refused with
        // auth_mobile_invalid_pi. The stored VCs and the name claim stay as they were, and OK
        // closes the screen.
        assertTrue(waitFor(() -> context.getString(R.string.auth_mobile_invalid_pi).equals(alertMessage())));
        assertEquals(stored, StoreVcData.getInstance().getVCData(context, AuthMobileActivity.MOBILE));
        assertEquals("Hong Gildong", ServiceDataSet.getInstance().getClaimOfVc(AuthMobileActivity.MOBILE, "NameCredential"));
        pressOk();
        assertTrue(again.isFinishing());
    }

    @Test
    public void requestsSignedByAKeyNotOnChainAreRefused() throws Exception {
        // After seedDid, the code request is refused with a message containing "not registered".
        // No code reaches NUMBER, and the button stays enabled without turning into re-request.
        VerifySupport.seedDid(context);
        Activity auth = startAuthMobile();
        fillMobileForm(auth, "Hong Gildong", "900101", "1", NUMBER);
        IdentitySupport.click(auth.findViewById(R.id.requestAuthcodeBtn));
        assertTrue(waitFor(() -> shownDialog() != null && alertMessage() != null));
        assertTrue(alertMessage(), alertMessage().contains("not registered"));
        assertNull(codeSentTo(NUMBER));
        Button request = auth.findViewById(R.id.requestAuthcodeBtn);
        assertNotEquals(context.getString(R.string.auth_mobile_rerequest_code), request.getText().toString());
        assertTrue(request.isEnabled());
    }

    // ------------------------------------------------------------------ the user's steps

    private Activity startAuthMobile() {
        // setup runs create, start and resume, so the form is ready to be filled.
        return Robolectric.buildActivity(AuthMobileActivity.class, AuthMobileActivity.create(context, false)).setup().get();
    }
}

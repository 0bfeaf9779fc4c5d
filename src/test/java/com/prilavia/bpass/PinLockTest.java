/*
 * Drives the app's PIN and lock screens under Robolectric the way a user would. Each test starts
 * from a fresh install with a seeded DID, registers the PIN through RegisterPinActivity, then
 * builds each screen the app starts and reads its result. Screens started for result never run on
 * their own here. The tests pull each started intent from a shadow's queue, build that activity,
 * type on its keypad through VerifySupport, and feed its result code and intent back with
 * receiveResult. The screens finish and show errors asynchronously, so outcomes are awaited with
 * waitFor. The wipe test traps System.exit with a temporary SecurityManager.
 */
package com.prilavia.bpass;

import static com.prilavia.bpass.VerifySupport.alertMessage;
import static com.prilavia.bpass.VerifySupport.assertScreen;
import static com.prilavia.bpass.VerifySupport.enterPin;
import static com.prilavia.bpass.VerifySupport.pinError;
import static com.prilavia.bpass.VerifySupport.pressOk;
import static com.prilavia.bpass.VerifySupport.shownDialog;
import static com.prilavia.bpass.VerifySupport.topPinFragment;
import static com.prilavia.bpass.VerifySupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.Switch;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.bpass.activity.LauncherActivity;
import com.prilavia.bpass.activity.pincode.AppLockBase;
import com.prilavia.bpass.activity.pincode.BioSettingActivity;
import com.prilavia.bpass.activity.pincode.BiometricDialog;
import com.prilavia.bpass.activity.pincode.RegisterPinActivity;
import com.prilavia.bpass.activity.pincode.RequiredVerifyActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.activity.setting.SettingActivity;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.metadium.core.crypto.KeyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.Permission;
import java.time.Duration;

/**
 * The PIN and lock jobs: register a PIN (two entries must match), unlock with it when the app
 * comes back to the foreground, lockout messages and the wipe and restart at the tenth wrong PIN,
 * change the PIN, turn the app lock off (PIN needed) and on, fingerprint on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * The PIN that registerPin saves and every unlock types; wrong attempts use other six-digit
     * strings so they never match it.
     */
    private static final String PIN = "135790";
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // The reset comes first and the DID is seeded after it, so an identity exists when each
        // test begins; the wipe test relies on it being there before the tenth wrong PIN.
        VerifySupport.freshInstall();
        VerifySupport.seedDid(context);
    }

    @Test
    public void registeringAPinNeedsTwoMatchingEntries() throws Exception {
        ActivityController<RegisterPinActivity> controller = Robolectric.buildActivity(RegisterPinActivity.class,
                RegisterPinActivity.createRegister(context)).setup();
        RegisterPinActivity register = controller.get();

        // The register screen rejects this first entry with pin_6code_error, so the next entry is
        // still taken as the first of the pair.
        enterPin(topPinFragment(register), "111234");
        assertEquals(context.getString(R.string.pin_6code_error), pinError(topPinFragment(register)));

        enterPin(topPinFragment(register), PIN);
        enterPin(topPinFragment(register), "246801");
        // A mismatching second entry shows the error with count 1 and keeps the screen on the
        // confirm step; nothing is saved yet, and the matching entry below completes it.
        assertEquals(context.getString(R.string.pin_check_error_des_2, 1), pinError(topPinFragment(register)));
        assertFalse(AppLockBase.isSetPincode(context));

        enterPin(topPinFragment(register), PIN);
        // The save and finish happen asynchronously, so waitFor polls isFinishing instead of
        // checking it once.
        assertTrue(waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(AppLockBase.isSetPincode(context));
        assertTrue(AppLockBase.isAppLock(context));
        close(controller);

        // A second registration is skipped while a PIN exists.
        assertTrue(Robolectric.buildActivity(RegisterPinActivity.class, RegisterPinActivity.createRegister(context)).setup().get().isFinishing());
    }

    @Test
    public void theAppComesBackToTheForegroundLockedAndOpensWithThePin() throws Exception {
        registerPin();
        // With the lock on, SettingActivity starts the lock screen during setup; it is unlocked
        // here so only the later starts are left to check.
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        unlock(startedLockScreen(), PIN);

        // Pausing and stopping alone starts nothing; the lock screen is started only when the
        // screen comes back.
        setting.pause().stop();
        assertNull(shadowOf(setting.get()).getNextStartedActivity());
        setting.restart().resume();
        Intent lock = startedLockScreen();
        // FinishAction.EXIT is the lock screen's mode when the app returns to the foreground.
        assertEquals(VerifyPinActivity.FinishAction.EXIT, lock.getSerializableExtra(VerifyPinActivity.INTENT_KEY_FINISH_ACTION));

        ActivityController<VerifyPinActivity> screen = Robolectric.buildActivity(VerifyPinActivity.class, lock).setup();
        enterPin(topPinFragment(screen.get()), "975310");
        // A wrong PIN shows verify_error1 formatted with count 1, and the screen stays open.
        assertTrue(waitFor(() -> pinError(topPinFragment(screen.get())).equals(context.getString(R.string.verify_error1, 1))));
        assertFalse(screen.get().isFinishing());
        enterPin(topPinFragment(screen.get()), PIN);
        assertTrue(waitFor(screen.get()::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());

        // The unlock hands back a one-time signature that RequiredVerifyActivity accepts once.
        String signature = shadowOf(screen.get()).getResultIntent().getStringExtra(AppLockBase.SIGNATURE);
        assertNotNull(signature);
        Intent guarded = new Intent(context, RequiredVerifyActivity.class).putExtra("signature", signature);
        // The first RequiredVerifyActivity built with the signature stays open; the second one,
        // built with the same signature, finishes at once, so the signature is accepted only once.
        assertFalse(Robolectric.buildActivity(RequiredVerifyActivity.class, guarded).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(RequiredVerifyActivity.class, guarded).setup().get().isFinishing());
        close(screen);

        // Leaving for another app on request (APP_LOCK_PASS_REQUEST) comes back without the lock.
        setting.get().getIntent().putExtra(com.prilavia.android.util.AppLock.APP_LOCK_PASS_REQUEST, true);
        setting.pause().stop().restart().resume();
        assertNull(shadowOf(setting.get()).getNextStartedActivity());
    }

    @Test
    public void wrongPinsCountUpAndTheTenthWipesTheDataAndRestarts() throws Exception {
        registerPin();
        // Set to true so the wipe can be seen clearing it.
        KeepinPreference.getInstance(context).setValue("intro_pass", true);
        ActivityController<VerifyPinActivity> controller = Robolectric.buildActivity(VerifyPinActivity.class,
                VerifyPinActivity.verifyTo(context, null, null, null, VerifyPinActivity.FinishAction.EXIT)).setup();
        VerifyPinActivity screen = controller.get();
        for (int attempt = 1; attempt <= 9; attempt++) {
            enterPin(topPinFragment(screen), "975310");
            // A copy of the loop variable, because the lambda below needs an effectively final
            // value.
            int count = attempt;
            // Attempts 1 and 2 expect verify_error1 and attempts 3 to 9 expect verify_error2, each
            // with the count; for example, attempt 3 gives verify_error2 formatted with 3.
            String expected = context.getString(count < 3 ? R.string.verify_error1 : R.string.verify_error2, count);
            assertTrue("attempt " + attempt, waitFor(() -> pinError(topPinFragment(screen)).equals(expected)));
        }
        // Nine wrong PINs leave the identity in place; only the tenth wipes it.
        assertTrue(KeyManager.getInstance().hasIdentity(context));

        enterPin(topPinFragment(screen), "975310");
        // The tenth wrong PIN shows verify_error3 as an alert; the wipe is checked only after its
        // OK is pressed.
        assertTrue(waitFor(() -> context.getString(R.string.verify_error3).equals(alertMessage())));
        pressOk();
        assertNull(KeyManager.getInstance().getDid(context));
        assertFalse(AppLockBase.isSetPincode(context));
        assertFalse(KeepinPreference.getInstance(context).getBooleanValue("intro_pass", false));

        // A second later the app restarts from its launcher and ends its process (System.exit).
        Integer exitStatus = runCatchingExit(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)));
        assertEquals(Integer.valueOf(0), exitStatus);
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertScreen(LauncherActivity.class, restart);
        // The launcher is started with the task cleared, so no old screen stays underneath it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void changingThePinAsksForTheOldOneThenTheNewOneTwice() throws Exception {
        registerPin();
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        IdentitySupport.click(setting.get().findViewById(R.id.change_pin_code));
        // started() skips the lock-screen intent that SettingActivity queued during setup and
        // returns the RegisterPinActivity intent.
        Intent changeIntent = started(RegisterPinActivity.class);

        ActivityController<RegisterPinActivity> change = Robolectric.buildActivity(RegisterPinActivity.class, changeIntent).setup();
        Intent verifyOld = started(VerifyPinActivity.class);
        Activity verify = unlock(verifyOld, PIN);
        // The change screen first verifies the old PIN; feeding back the lock screen's OK result
        // and intent lets it go on to ask for the new PIN.
        shadowOf(change.get()).receiveResult(verifyOld, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertFalse(change.get().isFinishing());

        enterPin(topPinFragment(change.get()), "802468");
        enterPin(topPinFragment(change.get()), "802468");
        // The new PIN entered twice ends with the pin_code_changed alert, and pressing its OK
        // finishes the screen with RESULT_OK.
        assertTrue(waitFor(() -> context.getString(R.string.pin_code_changed).equals(alertMessage())));
        pressOk();
        assertTrue(change.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change.get()).getResultCode());
        close(change);

        ActivityController<VerifyPinActivity> check = Robolectric.buildActivity(VerifyPinActivity.class, VerifyPinActivity.verifyTo(context)).setup();
        enterPin(topPinFragment(check.get()), PIN);
        // The old PIN is now rejected; any non-empty error is accepted, because this is the first
        // wrong attempt on a fresh screen.
        assertTrue(waitFor(() -> !pinError(topPinFragment(check.get())).isEmpty()));
        enterPin(topPinFragment(check.get()), "802468");
        assertTrue(waitFor(check.get()::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(check.get()).getResultCode());
    }

    @Test
    public void theAppLockIsTurnedOffOnlyWithThePinAndBackOnAtOnce() throws Exception {
        registerPin();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        // The lock screen that setup started is taken from the setting screen's own queue here, so
        // later checks of that queue start empty.
        assertScreen(VerifyPinActivity.class, shadowOf(setting).getNextStartedActivity());
        Switch appLock = setting.findViewById(R.id.app_lock);
        assertTrue(appLock.isChecked());

        // Backing out of the PIN screen leaves the lock on.
        IdentitySupport.click(appLock);
        Intent verify = started(VerifyPinActivity.class);
        assertEquals(context.getString(R.string.setting_app_lock), verify.getStringExtra(VerifyPinActivity.INTENT_KEY_TITLE));
        ActivityController<VerifyPinActivity> back = Robolectric.buildActivity(VerifyPinActivity.class, verify).setup();
        back.get().onBackPressed();
        assertTrue(back.get().isFinishing());
        // The back-pressed screen's own result code is passed back with no data. The pause and
        // resume let the setting screen refresh its switch from the stored state.
        shadowOf(setting).receiveResult(verify, shadowOf(back.get()).getResultCode(), null);
        controller.pause().resume();
        assertTrue(AppLockBase.isAppLock(context));
        assertTrue(appLock.isChecked());
        close(back);

        IdentitySupport.click(appLock);
        verify = started(VerifyPinActivity.class);
        Activity unlocked = unlock(verify, PIN);
        shadowOf(setting).receiveResult(verify, Activity.RESULT_OK, shadowOf(unlocked).getResultIntent());
        // The OK result with the unlock's intent is what turns the lock off; the resume refreshes
        // the switch.
        controller.pause().resume();
        assertFalse(AppLockBase.isAppLock(context));
        assertFalse(appLock.isChecked());

        // Without the lock the app comes back to the foreground unlocked.
        controller.pause().stop().restart().resume();
        assertNull(shadowOf(setting).getNextStartedActivity());

        IdentitySupport.click(appLock);
        // Turning the lock on needs no PIN: the flag is set on the click and no screen is started.
        assertTrue(AppLockBase.isAppLock(context));
        assertNull(shadowOf(setting).getNextStartedActivity());
        controller.pause().stop().restart().resume();
        assertScreen(VerifyPinActivity.class, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void fingerprintTurnedOnInSettingsOpensTheLockAndTurnedOffNoLongerIsOffered() throws Exception {
        registerPin();
        // The sensor is set up before SettingActivity is built, so the biometric switch is already
        // enabled when the screen is shown.
        ShadowFingerprintManager sensor = fingerprintDevice();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        Switch biometric = setting.findViewById(R.id.biometric);
        assertTrue(biometric.isEnabled());
        assertFalse(biometric.isChecked());

        // A failed touch keeps it off; a recognised one turns it on.
        IdentitySupport.click(biometric);
        BiometricDialog dialog = (BiometricDialog) shownDialog();
        assertNotNull(dialog);
        sensor.authenticationFails();
        // A failed touch leaves the dialog up and shows bio_setting_desc2_error with count 1 in
        // its texts; the setting stays off.
        assertTrue(VerifySupport.texts(dialog.getWindow().getDecorView()).contains(context.getString(R.string.bio_setting_desc2_error, 1)));
        sensor.authenticationSucceeds();
        assertTrue(waitFor(() -> !dialog.isShowing() && AppLockBase.isEnableBioMetric(context)));
        assertTrue(biometric.isChecked());

        // The lock screen now opens with a fingerprint.
        ActivityController<VerifyPinActivity> lock = Robolectric.buildActivity(VerifyPinActivity.class,
                VerifyPinActivity.verifyTo(context, null, null, null, VerifyPinActivity.FinishAction.EXIT)).setup();
        // With biometrics on, the lock screen opens its BiometricDialog during setup, and a
        // recognised finger finishes it with OK without any PIN.
        assertTrue(shownDialog() instanceof BiometricDialog);
        sensor.authenticationSucceeds();
        assertTrue(waitFor(lock.get()::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(lock.get()).getResultCode());
        close(lock);

        IdentitySupport.click(biometric);
        // Turning fingerprint off takes effect at the click, with no dialog or PIN check.
        assertFalse(AppLockBase.isEnableBioMetric(context));
        assertFalse(biometric.isChecked());
        ActivityController<VerifyPinActivity> again = Robolectric.buildActivity(VerifyPinActivity.class, VerifyPinActivity.verifyTo(context)).setup();
        assertFalse(shownDialog() instanceof BiometricDialog);
        enterPin(topPinFragment(again.get()), PIN);
        assertTrue(waitFor(again.get()::isFinishing));
    }

    @Test
    public void fingerprintIsOfferedAfterPinRegistrationAndOnTheBiometricSettingScreen() throws Exception {
        // The sensor must exist before registration so that the register screen offers fingerprint
        // after the PIN is saved.
        ShadowFingerprintManager sensor = fingerprintDevice();
        RegisterPinActivity register = Robolectric.buildActivity(RegisterPinActivity.class, RegisterPinActivity.createRegister(context)).setup().get();
        enterPin(topPinFragment(register), PIN);
        enterPin(topPinFragment(register), PIN);
        // After two matching entries, the register screen asks with bio_setting_register_message;
        // OK opens the BiometricDialog, and only a recognised finger finishes it.
        assertTrue(waitFor(() -> context.getString(R.string.bio_setting_register_message).equals(alertMessage())));
        pressOk();
        assertTrue(shownDialog() instanceof BiometricDialog);
        sensor.authenticationSucceeds();
        assertTrue(waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(AppLockBase.isEnableBioMetric(context));

        // The setting screen: "next time" turns it off; a recognised finger finishes with OK.
        BioSettingActivity later = Robolectric.buildActivity(BioSettingActivity.class).setup().get();
        // "Next time" finishes the setting screen and clears the biometric setting that the
        // registration had turned on.
        IdentitySupport.click(later.findViewById(R.id.nextTime));
        assertTrue(later.isFinishing());
        assertFalse(AppLockBase.isEnableBioMetric(context));

        BioSettingActivity bio = Robolectric.buildActivity(BioSettingActivity.class).setup().get();
        IdentitySupport.click(bio.findViewById(R.id.register));
        assertNotNull(shownDialog());
        sensor.authenticationSucceeds();
        assertTrue(waitFor(bio::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(bio).getResultCode());
    }

    // ------------------------------------------------------------------ helpers

    /** Registers PIN through RegisterPinActivity and takes that screen through its end. */
    private void registerPin() throws InterruptedException {
        ActivityController<RegisterPinActivity> controller = Robolectric.buildActivity(RegisterPinActivity.class,
                RegisterPinActivity.createRegister(context)).setup();
        // The same PIN twice completes registration in one pass; as checked below, saving a PIN
        // also turns the app lock on.
        enterPin(topPinFragment(controller.get()), PIN);
        enterPin(topPinFragment(controller.get()), PIN);
        assertTrue("PIN not saved", waitFor(controller.get()::isFinishing));
        close(controller);
        assertTrue(AppLockBase.isAppLock(context));
    }

    /** Enters the PIN on the lock screen the intent names; returns it finished with OK. */
    private Activity unlock(Intent lock, String pin) throws InterruptedException {
        ActivityController<VerifyPinActivity> controller = Robolectric.buildActivity(VerifyPinActivity.class, lock).setup();
        enterPin(topPinFragment(controller.get()), pin);
        assertTrue("not unlocked", waitFor(controller.get()::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        close(controller);
        // The screen is already destroyed, but its shadow still holds the result code and intent
        // that the callers read.
        return controller.get();
    }

    /** The next started activity of the given class, skipping others (fails when none). */
    private static Intent started(Class<? extends Activity> type) {
        // Drains the application's queue of started activities. Intents of other classes, and
        // intents with no component, are consumed and dropped, so later calls can't see them.
        for (Intent next; (next = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        fail("no " + type.getSimpleName() + " started");
        // Never reached, because fail throws; the return is there only for the compiler.
        return null;
    }

    private static Intent startedLockScreen() {
        return started(VerifyPinActivity.class);
    }

    /** Pauses, stops and destroys a finished screen, as the system does after finish(). */
    private static void close(ActivityController<? extends Activity> controller) {
        // Only finished screens are closed, so that each test's later screens are built without
        // them still running.
        controller.pause().stop().destroy();
    }

    /** The device has a fingerprint sensor with one enrolled finger. */
    private ShadowFingerprintManager fingerprintDevice() {
        // The shadow of the system FingerprintManager: hardware detected and one enrolled finger
        // is what makes the app offer fingerprint.
        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** Runs the code with System.exit turned into an exception; returns the exit status, or null. */
    private static Integer runCatchingExit(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overloads allow everything, so installing this manager blocks
        // nothing except exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries its status, so the JVM keeps
                // running.
                throw new ExitCalled(status);
            }
        });
        try {
            code.run();
            return null;
        } catch (RuntimeException e) {
            // The exit can arrive wrapped by the code that ran it, so the cause chain is walked;
            // any other exception is rethrown unchanged.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitCalled) {
                    return ((ExitCalled) cause).status;
                }
            }
            throw e;
        } finally {
            // Restoring the previous manager in finally keeps exit trapping from leaking into
            // later tests, even when the code throws.
            System.setSecurityManager(previous);
        }
    }

    /** System.exit, refused. */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }
}

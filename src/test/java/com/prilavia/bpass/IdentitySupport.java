package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.bpass.activity.SelectServiceActivity;
import com.prilavia.bpass.activity.TncActivity;
import com.prilavia.bpass.activity.backup.BackupFinishActivity;
import com.prilavia.bpass.activity.backup.BackupPasswordActivity;
import com.prilavia.bpass.activity.backup.InputBackupIdActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.metadium.core.crypto.KeyManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the identity and backup tests: wait for network and background work while running
 * the main looper, find the alert a screen shows, and take a user through sign-up and a backup.
 */
public final class IdentitySupport {

    public static final String CHAIN = "com.prilavia.stubs.BlockchainStandIn";
    public static final String BACKUP = "com.prilavia.stubs.BackupStandIn";
    private static final long MAX_MS = 30_000;

    private IdentitySupport() {
    }

    /**
     * A fresh install: the app's singletons that keep the previous test's preferences (KeyManager,
     * KeepinPreference) start again, as in a new process.
     */
    public static void freshInstall() {
        ReflectionHelpers.setStaticField(KeyManager.class, "instance", null);
        ReflectionHelpers.setStaticField(KeepinPreference.class, "instance", null);
    }

    /** Runs the main looper (its clock follows real time) until condition holds; fails after 30 s. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out waiting for " + what, VerifySupport.waitFor(condition, MAX_MS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one and returns its intent. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until("a screen after " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until an alert dialog shows and returns it. */
    public static Dialog alert() throws InterruptedException {
        until("an alert", () -> shownAlert() != null);
        return shownAlert();
    }

    /** The latest showing alert (framework or AppCompat), or null. */
    public static Dialog shownAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && (dialog instanceof android.app.AlertDialog
                    || dialog instanceof androidx.appcompat.app.AlertDialog)) {
                return dialog;
            }
        }
        return null;
    }

    /** The message of an alert. */
    public static String message(Dialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of an alert and runs what it posts. */
    public static void press(Dialog alert, int which) {
        Button button = alert instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) alert).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) alert).getButton(which);
        click(button);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the one-second guard of OnSingleClickListener pass, then clicks the view. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * A user's tap, a while after the last one (the app's OnSingleClickListener drops taps within
     * 1 s), then runs what it posts.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view as a user's finger does: only one that is enabled and shown (performClick
     * alone also runs a disabled or hidden view's listener).
     */
    public static void click(View view) {
        assertTrue("a user can't tap " + view + " (enabled " + view.isEnabled() + ", shown " + view.isShown() + ")",
                view.isEnabled() && view.isShown());
        view.performClick();
    }

    /** Types text into an EditText (its watchers run). */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen an intent names and takes it to resumed. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs up as a new user: service selection → register → terms (agree to all, confirm) → the
     * DID is made → push opt-in declined → mobile verification. Returns the stored DID.
     */
    public static String signUp() throws InterruptedException {
        SelectServiceActivity select = Robolectric.buildActivity(SelectServiceActivity.class).setup().get();
        tap(select, R.id.registerBtn);
        TncActivity tnc = open(TncActivity.class, nextScreen(select));
        tap(tnc, R.id.agreeAllLayout);
        tap(tnc, R.id.confirmBtn);
        Dialog push = alert();
        assertEquals(tnc.getString(R.string.push_popup_enable), message(push));
        press(push, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AuthMobileActivity.class.getName(), nextScreen(tnc).getComponent().getClassName());
        Context context = ApplicationProvider.getApplicationContext();
        return KeyManager.getInstance().getDid(context);
    }

    /**
     * Backs the identity up from the id screen (backup mode) with backupId and password typed
     * twice; returns the screen that follows the password step.
     */
    public static Intent backUp(String backupId, String password) throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        InputBackupIdActivity input = open(InputBackupIdActivity.class, InputBackupIdActivity.createBackup(context));
        type(input, R.id.backup_id, backupId);
        tap(input, R.id.okBtn);
        BackupPasswordActivity passwordScreen = open(BackupPasswordActivity.class, nextScreen(input));
        type(passwordScreen, R.id.password, password);
        tap(passwordScreen, R.id.next);
        type(passwordScreen, R.id.password, password);
        tap(passwordScreen, R.id.next);
        Intent next = nextScreen(passwordScreen);
        assertEquals(BackupFinishActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}

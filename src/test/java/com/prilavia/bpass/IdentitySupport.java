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
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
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

    /** A web view's request to load the given address, as a link tap makes it. */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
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
        if (byTouch) {
            touch(view);
        } else {
            view.performClick();
        }
    }

    /** While set, click lands as a finger's touch on the window at the view's shown centre. */
    public static boolean byTouch;

    /**
     * A finger's tap: the view is scrolled into its scrolling parents' view, then a down and an up
     * go to its window at the centre of its shown part; fails if that touch reaches another view.
     */
    static void touch(View view) {
        String fault = reachFault(view);
        assertTrue("a touch can't reach " + view + ": " + fault, fault == null);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Why a finger can't tap the view (0 px, outside its window, or its shown centre reaches
     * another view, as the window hands a touch down its tree), or null. The view is first scrolled
     * into view.
     */
    static String reachFault(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return "it is " + view.getWidth() + "x" + view.getHeight() + " px";
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            return "it lies off the screen";
        }
        View reached = hit(view.getRootView(), shown.centerX(), shown.centerY());
        for (View up = reached; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up == view) {
                return null;
            }
        }
        return "a touch at its centre reaches " + reached;
    }

    /** The view a touch at window point (x, y) goes to: the topmost clickable one, or null. */
    private static View hit(View view, int x, int y) {
        Rect bounds = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort(Comparator.comparing(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View reached = hit(children.get(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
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

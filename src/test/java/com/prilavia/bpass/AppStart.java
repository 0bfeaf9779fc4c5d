package com.prilavia.bpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.bpass.data.CommonServicePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

/**
 * The app's start command (kept out of the test run):
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Builds the manifest's launcher activity under Robolectric with the stand-ins up (the StandIns
 * listener), runs the main looper while network answers arrive, follows each activity the app
 * starts and prints each screen (class, visible texts, a shown dialog). Where a screen waits, a
 * scripted first-time user answers it (see answer), up to the main screen. StartChainTest uses its
 * helpers.
 * The phone is a non-rooted release device, without touching SplashActivity's RootBeer check (it
 * would see this host as rooted: /usr/bin/su on the PATH, `which su`, getprop/mount output):
 * Build.TAGS is "release-keys" (PhoneEnvironment, before each test; "test-keys" counts as rooted),
 * and the forked JVM's PATH (surefire environmentVariables in the pom) holds no su, magisk, which,
 * getprop or mount, so RootBeer's binary search and commands find nothing. Robolectric has no
 * root-manager apps installed, and RootBeer's JNI check can't load its library here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Upper bound for one screen to settle, and the quiet time that counts as waiting for the user. */
    private static final long MAX_MS = 30_000, QUIET_MS = 1_500;
    private static final String MOBILE_NUMBER = "01012345678";
    /** The terms are answered once; then the user waits for the identity they start. */
    private static boolean termsAgreed;

    @Test
    public void start() throws Exception {
        presentDevice("release-keys");
        Activity main = walk(screen -> { });
        if (main != null) {
            System.out.println("-- waits for the user; favourite services stored: " + new CommonServicePreference(main).getFavorites());
        }
    }

    /**
     * Follows the first start from the launcher, printing each screen and handing each one that
     * waits to check before the scripted user answers it; returns the screen where the user stops
     * (the main screen), or null when the app leaves.
     */
    static Activity walk(Consumer<Activity> check) throws Exception {
        termsAgreed = false;
        Deque<Activity> callers = new ArrayDeque<>();
        Deque<Intent> requests = new ArrayDeque<>();
        Activity activity = launch();
        for (int step = 0; activity != null && step < 60; step++) {
            Intent next = settle(activity);
            if (activity.isFinishing()) {
                System.out.println("== " + activity.getClass().getName() + " (finished)");
            } else {
                System.out.println("== " + activity.getClass().getName());
                screenTexts(activity).forEach(text -> System.out.println("   " + text));
            }
            if (next != null) {
                callers.push(activity);
                requests.push(next);
                activity = build(next);
            } else if (activity.isFinishing()) {
                activity = returnTo(callers, requests, activity);
            } else {
                check.accept(activity);
                String answer = answer(activity);
                if (answer == null) {
                    return activity;
                }
                System.out.println("-> the user " + answer);
            }
        }
        return null;
    }

    /**
     * Back to the latest caller still open; a finished screen's result goes to it when it asked
     * for one.
     */
    private static Activity returnTo(Deque<Activity> callers, Deque<Intent> requests, Activity finished) {
        while (!callers.isEmpty()) {
            Activity caller = callers.pop();
            Intent request = requests.pop();
            if (!caller.isFinishing()) {
                try {
                    shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                } catch (RuntimeException startedWithoutResult) {
                    // a plain start: nothing to return
                }
                return caller;
            }
        }
        return null;
    }

    /**
     * The user of a first start, answering the screen that waits: grants the permissions, skips
     * the intro, signs up, agrees to the terms, declines push, verifies the mobile number with the
     * code the verification stand-in sent, registers PIN 135790 and confirms service ready.
     * Returns what was done, or null where the user stops.
     */
    private static String answer(Activity screen) throws InterruptedException {
        Dialog dialog = shownDialog();
        switch (screen.getClass().getSimpleName()) {
            case "PermissionActivity":
                IdentitySupport.tap(screen, R.id.ok);
                return "taps OK";
            case "IntroActivity":
                shadowOf(screen).clickMenuItem(R.id.skip);
                return "skips the intro";
            case "SelectServiceActivity":
                IdentitySupport.tap(screen, R.id.registerBtn);
                return "signs up";
            case "TncActivity":
                if (dialog != null) {
                    IdentitySupport.press(dialog, DialogInterface.BUTTON_NEGATIVE);
                    return "declines push notices";
                }
                if (!termsAgreed) {
                    termsAgreed = true;
                    IdentitySupport.tap(screen, R.id.agreeAllLayout);
                    IdentitySupport.tap(screen, R.id.confirmBtn);
                    return "agrees to all terms";
                }
                VerifySupport.waitFor(() -> shownDialog() != null, MAX_MS);
                return "waits while the identity is made";
            case "AuthMobileActivity":
                if (VerifySupport.codeSentTo(MOBILE_NUMBER) == null) {
                    VerifySupport.fillMobileForm(screen, "Hong Gildong", "900101", "1", MOBILE_NUMBER);
                    VerifySupport.requestCode(screen);
                    return "fills in the form and asks for a code";
                }
                VerifySupport.typeCode(screen, VerifySupport.codeSentTo(MOBILE_NUMBER));
                return "types the code sent to " + MOBILE_NUMBER;
            case "RegisterPinActivity":
                VerifySupport.enterPin(VerifySupport.topPinFragment(screen), "135790");
                return "enters PIN 135790";
            case "ServiceReadyActivity":
                IdentitySupport.tap(screen, R.id.okBtn);
                return "taps OK";
            default:
                return null;
        }
    }

    /** Sets Build.TAGS ("release-keys"; "test-keys" makes a rooted build) and warns when an su is on the PATH. */
    public static void presentDevice(String tags) {
        ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        for (String dir : String.valueOf(System.getenv("PATH")).split(":")) {
            if (new File(dir, "su").exists()) {
                System.out.println("!! " + dir + "/su is on this JVM's PATH: RootBeer will see a rooted device (run through the pom's surefire settings)");
            }
        }
    }

    /** Builds the manifest's MAIN/LAUNCHER activity and takes it to resumed. */
    public static Activity launch() {
        Context app = ApplicationProvider.getApplicationContext();
        return build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Builds the activity an intent names (resumed), or prints it and returns null when it leaves the app. */
    public static Activity build(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        try {
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("== leaves the app: " + intent);
            return null;
        }
    }

    /**
     * Runs the main looper (advancing its clock with real time) until the activity starts another
     * one (returned), shows an alert, or stays quiet with no OkHttp call running (null).
     */
    public static Intent settle(Activity activity) throws InterruptedException {
        long start = System.currentTimeMillis(), quietSince = start;
        while (System.currentTimeMillis() - start < MAX_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            Dialog dialog = shownDialog();
            if (dialog instanceof android.app.AlertDialog || dialog instanceof androidx.appcompat.app.AlertDialog) {
                return null; // an alert waits for the user
            }
            if (networkBusy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MS) {
                return null;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** True while an OkHttp call runs (OkHttp names its thread after the request's URL meanwhile). */
    private static boolean networkBusy() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
    }

    /** The latest dialog if it is showing, else null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of the activity's window, then those of a showing dialog (prefixed "[dialog]"). */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), "", texts);
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), "[dialog] ", texts);
        }
        return texts;
    }

    private static void collect(View view, String prefix, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(prefix + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), prefix, texts);
        }
    }
}

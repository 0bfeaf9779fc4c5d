/*
 * Launches the app at SplashActivity under Robolectric and follows which screen it starts, or
 * which dialog stops it, as the auth server's answers are changed through StandInControl.
 * AppStart.settle gives the next started intent, which is null in the tests where a dialog holds
 * up the chain. press clicks a dialog button, then idles the main looper so the work the click
 * posts runs before the next check. Every test begins with a cleared preference singleton and a
 * reset server, and startSplash marks the permission screen as passed so the splash goes straight
 * to its checks.
 */
package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.bpass.activity.IntroActivity;
import com.prilavia.bpass.activity.PermissionActivity;
import com.prilavia.bpass.activity.SelectServiceActivity;
import com.prilavia.bpass.activity.SplashActivity;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.stubs.StandInControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The launch jobs: first start, registry sync, version gate, network and registry errors, root check. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * Class name passed to StandInControl.call. Here the auth server supplies the registry, the
     * app versions and the down state.
     */
    private static final String AUTH = "com.prilavia.stubs.AuthStandIn";
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // The app's preference singleton outlives a test in this JVM: each test starts on fresh preferences.
        ReflectionHelpers.setStaticField(KeepinPreference.class, "instance", null);
        // Resets the server's invisible items, versions and down state from the previous test.
        StandInControl.call(AUTH, "reset");
    }

    @Test
    public void firstStartGoesThroughPermissionAndIntroToServiceSelection() throws Exception {
        // launch may come up on a screen before the splash. In that case, settling it yields the
        // intent that builds the splash.
        Activity splash = AppStart.launch();
        if (!(splash instanceof SplashActivity)) {
            splash = AppStart.build(AppStart.settle(splash));
        }
        Intent permission = AppStart.settle(splash);
        assertScreen(PermissionActivity.class, permission);
        Activity permissionScreen = AppStart.build(permission);
        IdentitySupport.click(permissionScreen.findViewById(R.id.ok));
        // The permission screen's OK stores permission_pass, which startSplash sets directly in
        // the other tests.
        assertTrue(KeepinPreference.getInstance(context).getBooleanValue("permission_pass", false));
        // The permission result is handed to the splash by hand; the splash then resumes its
        // chain.
        shadowOf(splash).receiveResult(permission, shadowOf(permissionScreen).getResultCode(), null);

        Intent intro = AppStart.settle(splash);
        assertScreen(IntroActivity.class, intro);
        // After the first sync, the registry holds the server's 7 service providers and 5
        // attestations, and nothing counts as new.
        assertEquals(7, RegistryManager.getServiceProviders(context).size());
        assertEquals(5, RegistryManager.getAttestations(context).size());
        assertTrue(RegistryManager.getNewItems(context).isEmpty());

        Activity introScreen = AppStart.build(intro);
        shadowOf(introScreen).clickMenuItem(R.id.skip);
        assertScreen(SelectServiceActivity.class, AppStart.settle(introScreen));
    }

    @Test
    public void registrySyncMarksItemsThatBecameVisibleAsNew() throws Exception {
        // An item hidden on the first sync is stored as invisible and not new. When it is visible
        // on the next sync it becomes new, and hiding it again removes it from the new set.
        StandInControl.call(AUTH, "setInvisible", "HaeundaeCitizenPresentation", true);
        assertScreen(IntroActivity.class, AppStart.settle(startSplash()));
        assertTrue(RegistryManager.getAttestations(context).get("HaeundaeCitizenPresentation").invisible());
        assertTrue(RegistryManager.getNewItems(context).isEmpty());

        StandInControl.call(AUTH, "setInvisible", "HaeundaeCitizenPresentation", false);
        assertScreen(IntroActivity.class, AppStart.settle(startSplash()));
        assertEquals(Collections.singleton("HaeundaeCitizenPresentation"), RegistryManager.getNewItems(context));

        StandInControl.call(AUTH, "setInvisible", "HaeundaeCitizenPresentation", true);
        assertScreen(IntroActivity.class, AppStart.settle(startSplash()));
        assertTrue(RegistryManager.getNewItems(context).isEmpty());
    }

    @Test
    public void olderVersionThanCurrentOffersAnUpdateThatCanBeSkipped() throws Exception {
        // The first version is the latest and the second the minimum. The installed app is older
        // than 1.6.0, so here the update is offered; in the next test, with 1.6.0 also the
        // minimum, it is forced.
        StandInControl.call(AUTH, "setAndroidVersions", "1.6.0", "1.0.0");
        Activity splash = startSplash();
        // A null intent means the chain stopped on the update dialog.
        assertNull(AppStart.settle(splash));
        assertTrue(AppStart.screenTexts(splash).contains("[dialog] " + context.getString(R.string.update_popup)));
        // The negative button skips the update and the chain goes on to the intro.
        press(AppStart.shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertScreen(IntroActivity.class, AppStart.settle(splash));
    }

    @Test
    public void versionBelowMinimumForcesTheUpdate() throws Exception {
        StandInControl.call(AUTH, "setAndroidVersions", "1.6.0", "1.6.0");
        Activity splash = startSplash();
        assertNull(AppStart.settle(splash));
        Dialog dialog = AppStart.shownDialog();
        assertTrue(AppStart.screenTexts(splash).contains("[dialog] " + context.getString(R.string.update_popup_force)));
        // The forced dialog hides its skip button.
        assertEquals(View.GONE, ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(splash).getNextStartedActivity();
        // OK opens this package's store page and nothing else starts. The forced dialog stays up,
        // so the app cannot go further.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(AppStart.screenTexts(splash).contains("[dialog] " + context.getString(R.string.update_popup_force)));
    }

    @Test
    public void noNetworkShowsARetryDialog() throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is saved and then cleared, so the splash sees no connection and never
        // syncs. Restoring it before pressing retry lets the same splash go on to the intro.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = startSplash();
        assertNull(AppStart.settle(splash));
        assertTrue(AppStart.screenTexts(splash).contains("[dialog] " + context.getString(R.string.error_network_title)));
        assertNull(RegistryManager.getServiceProviders(context));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        press(AppStart.shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertScreen(IntroActivity.class, AppStart.settle(splash));
    }

    @Test
    public void registryDownShowsARetryDialog() throws Exception {
        // With the server down, the same retry dialog appears as with no network, and no providers
        // are stored until a retry succeeds.
        StandInControl.call(AUTH, "setDown", true);
        Activity splash = startSplash();
        assertNull(AppStart.settle(splash));
        assertTrue(AppStart.screenTexts(splash).contains("[dialog] " + context.getString(R.string.error_network_title)));
        assertNull(RegistryManager.getServiceProviders(context));

        StandInControl.call(AUTH, "setDown", false);
        press(AppStart.shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertScreen(IntroActivity.class, AppStart.settle(splash));
        assertNotNull(RegistryManager.getServiceProviders(context));
    }

    @Test
    public void rootedDeviceIsRefused() throws Exception {
        // A device presented with test-keys is treated as rooted. The splash stops at the notice,
        // and OK only finishes it without starting anything.
        AppStart.presentDevice("test-keys");
        Activity splash = startSplash();
        assertNull(AppStart.settle(splash));
        assertTrue(AppStart.screenTexts(splash).contains("[dialog] " + context.getString(R.string.rooting_notice)));
        assertNull(RegistryManager.getServiceProviders(context));
        press(AppStart.shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the splash on a device that has passed the permission screen. */
    private Activity startSplash() {
        // KeepinPreference is reset in setUp, so this flag has to be set on every run for the
        // permission screen to be skipped.
        KeepinPreference.getInstance(context).setValue("permission_pass", true);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertScreen(Class<? extends Activity> expected, Intent started) {
        assertNotNull("no activity started, expected " + expected.getSimpleName(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** Presses a button of an alert dialog (platform or AppCompat) and runs what it posts. */
    private static void press(Dialog dialog, int which) {
        // The platform and AppCompat dialogs share no type that has getButton, so each is cast to
        // its own class.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            IdentitySupport.click(((androidx.appcompat.app.AlertDialog) dialog).getButton(which));
        } else {
            IdentitySupport.click(((android.app.AlertDialog) dialog).getButton(which));
        }
        // Idling the main looper runs what the click posted before the test looks for the next
        // screen or dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

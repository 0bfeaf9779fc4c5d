package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity;
import com.prilavia.bpass.fcm.FCMService;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.stubs.StandInControl;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the visitor-card tests (VisitorCardTest, VisitorPushAndAlarmTest): the visitor's
 * identity, the visitor-card stand-in's control (an officer's decisions), waiting for network answers
 * on the main looper, a request made through a service's form, and pushes delivered to FCMService
 * the way Firebase delivers them.
 */
final class VisitorCardSupport {

    static final String STAND_IN = "com.prilavia.stubs.VisitorCardStandIn";
    static final String CITY_HALL_HOST = "api.cityhall-visitorcard.example";
    static final String CENTAP_HOST = "api.visitorcard.example";
    private VisitorCardSupport() {
    }

    /**
     * A fresh phone of a signed-up user (MainScreenSupport: registry, DID on the blockchain
     * stand-in, mobile credentials, PIN) with the visitor-card clients and stand-in reset. Returns
     * the user's DID.
     */
    static String setUpVisitor(Context context) throws Exception {
        MainScreenSupport.freshPhone();
        ReflectionHelpers.setStaticField(VisitorCardAPI.class, "instance", null);
        ReflectionHelpers.setStaticField(CentapVisitorCardAPI.class, "instance", null);
        // Screens of earlier tests stay registered with the process-wide LocalBroadcastManager.
        ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        StandInControl.call(STAND_IN, "reset");
        return MainScreenSupport.signedUpUser(context);
    }

    /** Calls a control method of the visitor-card stand-in. */
    static Object server(String method, Object... args) {
        return StandInControl.call(STAND_IN, method, args);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        if (!VerifySupport.waitFor(condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * On a request form (city hall or Centap, created): chooses the department (typed, or the listed
     * company of that name), types the person, taps the request button, and checks the sign-in it
     * starts (RequestAuthActivity for the service, the state and the auth server's code). The
     * sign-in's own screens are the sign-in job's: the form gets RequestAuthActivity's OK result
     * with that code and state. Returns the sign-in intent.
     */
    static Intent requestOnForm(Activity form, String serviceId, String department, String person) throws InterruptedException {
        Spinner companies = form.findViewById(R.id.departmentSpinner);
        if (companies.getVisibility() == android.view.View.VISIBLE) {
            waitFor("the company list", () -> companies.getAdapter() != null && companies.getAdapter().getCount() > 0);
            for (int i = 0; i < companies.getAdapter().getCount(); i++) {
                if (companies.getAdapter().getItem(i).toString().contains(department)) {
                    companies.setSelection(i);
                }
            }
        } else {
            ((android.widget.TextView) form.findViewById(R.id.departmentTv)).setText(department);
        }
        ((android.widget.TextView) form.findViewById(R.id.managerTv)).setText(person);
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the screens started before this form
        }
        IdentitySupport.tap(form.findViewById(R.id.requestVisitingBtn));

        Intent signIn = nextStarted(form);
        assertEquals(RequestAuthActivity.class.getName(), signIn.getComponent().getClassName());
        Uri uri = signIn.getData();
        assertEquals(serviceId, uri.getQueryParameter("service_id"));
        assertEquals("1", uri.getQueryParameter("type"));
        assertNotNull(uri.getQueryParameter("nonce"));

        shadowOf(form).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("state", uri.getQueryParameter("state"))
                .putExtra("code", uri.getQueryParameter("code"))
                .putExtra("type", uri.getQueryParameter("type")));
        return signIn;
    }

    /** A push as Firebase hands it to the app: a notification with its click action, and data. */
    static void push(String clickAction, String title, String body, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "0:" + System.nanoTime());
        bundle.putString("from", "/topics/prod_notice");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", title);
        bundle.putString("gcm.notification.body", body);
        bundle.putString("gcm.notification.click_action", clickAction);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }
}

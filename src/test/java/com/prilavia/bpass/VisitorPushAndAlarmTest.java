/*
 * Robolectric tests that send pushes and fire expiry alarms through the app and check what each
 * one posts and opens. Each test reads the posted notification from the shadow
 * NotificationManager, takes the saved intent out of its PendingIntent, and builds the target
 * activity with that intent to check where a tap leads. setUp must run first: it prepares the
 * visitor state and then fetches the notification manager that every test reads. The alarm tests
 * depend on whether a push token is stored under KeepinPreference.TOKEN_SET at the moment a
 * credential is issued.
 */
package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.bpass.activity.LauncherActivity;
import com.prilavia.bpass.activity.LicenseWebViewActivity;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.SplashActivity;
import com.prilavia.bpass.activity.cityhall.VisitorPushAlertActivity;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.alarm.AlarmReceiver;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.fcm.FCMService;
import com.prilavia.bpass.util.KeepinPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pushes and alarms outside the visitor card: a NOTICE push opens its page, a MAIN push tells of a
 * withdrawn credential, and a credential's expiry alarm shows its notification and opens the
 * service. Pushes reach FCMService as Firebase delivers them (VisitorCardSupport.push).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorPushAndAlarmTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Runs before the manager lookup, so the visitor state, including the stored "mobile"
        // credential, exists before any test starts.
        VisitorCardSupport.setUpVisitor(app);
        notifications = app.getSystemService(NotificationManager.class);
    }

    @Test
    public void aNewTokenSetsUpTheNotificationChannels() {
        // The service is created through Robolectric and onNewToken is called directly, with no
        // push involved. The loop then checks that all three channel ids, resolved from string
        // resources, are registered, and each assert message names the missing id.
        Robolectric.buildService(FCMService.class).create().get().onNewToken("token-1");
        for (int channel : new int[]{R.string.notification_notice_channel_id, R.string.notification_busan_visitor_channel_id,
                R.string.notification_centap_visitor_channel_id}) {
            assertNotNull(app.getString(channel), notifications.getNotificationChannel(app.getString(channel)));
        }
    }

    @Test
    public void aNoticePushOpensItsPage() throws Exception {
        String url = "https://static.service.example/notice/42";
        // Two notices are sent, but only notification id 10 is read. Its title must be the second
        // one, so a later notice replaces an earlier one under the same id.
        VisitorCardSupport.push("NOTICE", "Earlier notice", "Closed on Sunday", Collections.singletonMap("url", "https://static.service.example/notice/41"));
        VisitorCardSupport.push("NOTICE", "New notice", "Opening hours change on Monday", Collections.singletonMap("url", url));

        Notification notice = shadowOf(notifications).getNotification(10);
        assertEquals("New notice", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_notice_channel_id), notice.getChannelId());
        // A tap does not open the page directly: the saved intent targets LauncherActivity with
        // ACTION_NOTICE, and the launcher does the routing.
        Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(LauncherActivity.ACTION_NOTICE, tapped.getAction());

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, tapped).create().get();
        List<String> opened = new ArrayList<>();
        Intent page = null;
        // Each call removes one started intent from the shadow queue until none are left. Every
        // class name is kept so that a failing assert lists all that was opened.
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
            if (next.getComponent().getClassName().equals(LicenseWebViewActivity.class.getName())) {
                page = next;
            }
        }
        assertTrue(opened.toString(), opened.contains(SplashActivity.class.getName()));
        assertNotNull(opened.toString(), page);
        android.os.Bundle extras = page.getExtras();
        // The extra's key name isn't fixed here, so any extra whose string value equals the notice
        // url satisfies the check.
        assertTrue(extras.keySet().stream().anyMatch(key -> url.equals(String.valueOf(extras.get(key)))));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aMainPushTellsOfAWithdrawnCredential() throws Exception {
        // Precondition: setUp stored a "mobile" credential, which the MAIN push below withdraws.
        assertNotNull(StoreVcData.getInstance().getVCData(app, "mobile"));
        VisitorCardSupport.push("MAIN", "Credential withdrawn", "Your mobile ID was withdrawn", Collections.singletonMap("aa_id", "mobile"));

        Notification main = shadowOf(notifications).getNotification(10);
        assertEquals(MainActivity.class.getName(), shadowOf(main.contentIntent).getSavedIntent().getComponent().getClassName());
        // Besides posting the notification, the push starts VisitorPushAlertActivity itself, so
        // the intent is read from the application's shadow and not from a tap.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(VisitorPushAlertActivity.class.getName(), alert.getComponent().getClassName());
        Activity alertScreen = Robolectric.buildActivity(VisitorPushAlertActivity.class, alert).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog message must contain the withdrawn service's name as ServiceDataSet gives it
        // for "mobile".
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains(ServiceDataSet.getInstance().getAa("mobile").name()));
        // Withdrawal is accepted as either no stored data or empty data.
        assertTrue(StoreVcData.getInstance().getVCData(app, "mobile") == null || StoreVcData.getInstance().getVCData(app, "mobile").isEmpty());
        IdentitySupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs the work the click posted, which must finish before the
        // screen reports that it is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alertScreen.isFinishing());
    }

    @Test
    public void anExpiryAlarmShowsItsNotificationAndOpensTheService() throws Exception {
        // The shadow reports exact alarms as permitted, so this test depends only on the stored
        // push token.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        KeepinPreference.getInstance(app).setValue(KeepinPreference.TOKEN_SET, "push-token");
        MainScreenSupport.issue(app, "email", "EmailCredential", "visitor@example.com");

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm monthBefore = null;
        // Picks the alarm for the "email" credential whose lead time is ONE_MONTH. The ==
        // comparison is enough because enum constants are single instances.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("email".equals(intent.getStringExtra(AlarmReceiver.PARAM_ID))
                    && intent.getSerializableExtra(AlarmReceiver.PARAM_EXPIRY_REMAIN) == AlarmReceiver.AlarmBeforeDays.ONE_MONTH) {
                monthBefore = alarm;
            }
        }
        assertNotNull("an alarm a month before the e-mail credential expires", monthBefore);
        // Issuing one credential schedules five alarms for it, one of which is the month-before
        // alarm.
        assertEquals(5, alarms.getScheduledAlarms().stream()
                .filter(alarm -> "email".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra(AlarmReceiver.PARAM_ID))).count());

        alarms.fireAlarm(monthBefore);
        shadowOf(Looper.getMainLooper()).idle();
        // The notification id is the hashCode of the credential id, an underscore and the lead
        // time name, here "email_ONE_MONTH", so each credential and lead time pair posts under its
        // own id.
        Notification shown = shadowOf(notifications).getNotification(("email_" + AlarmReceiver.AlarmBeforeDays.ONE_MONTH.name()).hashCode());
        assertNotNull("the expiry notification", shown);
        assertEquals(app.getString(R.string.alarm_remain_expiry_title), shown.extras.getString(Notification.EXTRA_TITLE));
        // The expected text is the service name, a space, then the description formatted with 30,
        // the day count the ONE_MONTH alarm reports.
        assertEquals(ServiceDataSet.getInstance().getAa("email").name() + " " + app.getString(R.string.alarm_remain_expiry_desc, 30),
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ServiceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("email", selectedId(open));
        Activity detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        // The detail screen stays open, so the id carried by the intent named a known service.
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void withoutAPushTokenNoExpiryAlarmIsSet() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // With no token stored, issuing the same credential schedules nothing at all, so the next
        // scheduled alarm is null.
        KeepinPreference.getInstance(app).removeKey(KeepinPreference.TOKEN_SET);
        MainScreenSupport.issue(app, "email", "EmailCredential", "visitor@example.com");
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }

    /** The one string extra of the detail intent that names a service (its selected id). */
    private static String selectedId(Intent intent) {
        // Key order in a Bundle is unspecified, so the first key containing "selected" is used.
        // The method returns null when no key matches.
        for (String key : intent.getExtras().keySet()) {
            if (key.contains("selected")) {
                return intent.getStringExtra(key);
            }
        }
        return null;
    }
}

/*
 * Handles Firebase Cloud Messaging callbacks for the app: a token refresh logs the token and makes
 * sure the notice, Busan visitor and Centap visitor notification channels exist, and an incoming
 * message is routed by its notification click action to one of four private builders. Each builder
 * wraps a target activity in a PendingIntent and posts a notification on the notice channel under
 * a fixed id. The visitor and MAIN paths also open VisitorPushAlertActivity, the visitor ones only
 * when no in-app receiver takes their local broadcast. The static helpers subscribe to or
 * unsubscribe from the one notice topic and log only success.
 */
package com.prilavia.bpass.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.LauncherActivity;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.activity.cityhall.VisitorPushAlertActivity;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

public class FCMService extends FirebaseMessagingService {
    /**
     * Both the normal notice and ad notice helpers use this single topic, so subscribing through
     * either one subscribes to both, and unsubscribing through either removes both.
     */
    private static final String TOPIC_NOTICE = "prod_notice";

    // [START receive_message]

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is only logged here; this method neither stores it nor sends it anywhere.
        PrintLog.e("token = " + s);
        // The DID is read only to decide whether a second log line is written.
        String did = KeyManager.getInstance().getDid(this);
        if (did != null) {
            PrintLog.e("token with did = " + s);
        }

        //onMessageReceived 에서 처리할 수 있도록 노티피케이션 채널을 만들어 둡니다.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O (API 26), so older devices skip channel
        // setup, and the builders' channel id is ignored there.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each channel is created only when its id is not yet registered, so repeated token
            // refreshes leave existing channels and the user's settings for them untouched.
            if (notificationManager.getNotificationChannel(getString(R.string.notification_notice_channel_id)) == null) {
                NotificationChannel channel = new NotificationChannel(getString(R.string.notification_notice_channel_id), getString(R.string.notification_notice_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            if (notificationManager.getNotificationChannel(getString(R.string.notification_busan_visitor_channel_id)) == null) {
                NotificationChannel channel = new NotificationChannel(getString(R.string.notification_busan_visitor_channel_id), getString(R.string.notification_busan_visitor_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            //centap
            if (notificationManager.getNotificationChannel(getString(R.string.notification_centap_visitor_channel_id)) == null) {
                NotificationChannel channel = new NotificationChannel(getString(R.string.notification_centap_visitor_channel_id), getString(R.string.notification_centap_visitor_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages carry no notification payload and are dropped here. Messages whose
        // click action matches none of the four strings below also show nothing.
        if (remoteMessage.getNotification() == null) return;
        String title = remoteMessage.getNotification().getTitle();
        String text = remoteMessage.getNotification().getBody();
        PrintLog.i("remoteMessage : " + remoteMessage.getNotification().getClickAction() + " " + title + "=>" + text);
        //Firebase 메시지 처리
        if (StringUtils.equals(remoteMessage.getNotification().getClickAction(), "BUSAN_VISITOR_DETAIL")) {
            //방문자 서비스 동의 푸쉬
            sendVisitorNotification(title, text);

        } else if (StringUtils.equals(remoteMessage.getNotification().getClickAction(), "CENTAP_VISITOR_DETAIL")) {
            //센탭 방문자 서비스 동의 푸쉬
            sendCentapVisitorNotification(title, text);

        } else if (StringUtils.equals(remoteMessage.getNotification().getClickAction(), "NOTICE")) {
            //자체 공지사항 푸쉬
            sendNoticeNotification(title, text, remoteMessage.getData().get("url"));

        } else if (StringUtils.equals(remoteMessage.getNotification().getClickAction(), "MAIN")) {
            // aa_id comes from the data map and is null when the message has no such key; it is
            // handed on unchanged to VisitorPushAlertActivity.
            sendNotification(title, text, remoteMessage.getData().get("aa_id"));

        }
    }

    // [END receive_message]

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNoticeNotification(String title, String messageBody, String url) {
        // Opening the notice goes through LauncherActivity, which gets the NOTICE action and the
        // url extra taken from the message data.
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.setAction("NOTICE");
        intent.putExtra("url", url);

        // FLAG_UPDATE_CURRENT gives a still-pending intent from an earlier notice this notice's
        // extras. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notification_notice_channel_id))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Id 10 is shared with sendNotification, so a notice and a MAIN notification replace
            // each other rather than stacking.
            notificationManager.notify(10, notificationBuilder.build());
        }
    }

    private void sendVisitorNotification(String title, String content) {
        // The detail screen is opened for the Busan service only, which is passed both as a
        // one-element list and as the selected id.
        Intent intent = ServiceDetailActivity.create(this, Collections.singletonList(CityhallRequestActivity.BusanServiceId), CityhallRequestActivity.BusanServiceId);
        // Every PendingIntent here uses request code 0. The distinct action keeps this one from
        // matching the Centap one, which targets the same activity, because extras do not count
        // when Android compares PendingIntents.
        intent.setAction("BUSAN_VISITOR_DETAIL");
        PendingIntent pIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notification_notice_channel_id))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent))
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Id 12 is used only for Busan visitor pushes, so a new one replaces the previous
            // Busan notification but not a Centap (11) or notice (10) one.
            notificationManager.notify(12, notificationBuilder.build());
        }
        // sendBroadcast returns true only when some receiver in this process is registered for the
        // action, meaning an open screen will handle the push itself.
        boolean receiver = LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("push_receive_city_hall"));
        if (!receiver) {
            // With no listening screen, the alert activity is started directly from the service.
            Intent int2 = VisitorPushAlertActivity.create(this, CityhallRequestActivity.BusanServiceId);
            // NEW_TASK is required to start an activity from a service context; setFlags replaces,
            // rather than adds to, any flags already on the intent.
            int2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(int2);
        }
    }

    private void sendCentapVisitorNotification(String title, String content) {
        Intent intent = ServiceDetailActivity.create(this, Collections.singletonList(CentapRequestActivity.CentapServiceId), CentapRequestActivity.CentapServiceId);
        // The action string separates this PendingIntent from the Busan one, since both use
        // request code 0 and the same target activity.
        intent.setAction("CENTAP_VISITOR_DETAIL");
        PendingIntent pIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notification_notice_channel_id))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent))
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(11, notificationBuilder.build());
        }
        // This is the same fallback as the Busan path, but keyed on the push_receive_centap action
        // and the Centap service id.
        boolean receiver = LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("push_receive_centap"));
        if (!receiver) {
            Intent int2 = VisitorPushAlertActivity.create(this, CentapRequestActivity.CentapServiceId);
            int2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(int2);
        }
    }

    private void sendNotification(String title, String messageBody, String aa_id) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the task and
        // delivers the intent to it instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notification_notice_channel_id))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(10, notificationBuilder.build());
        }

        // Unlike the visitor paths, there is no broadcast check here: the alert activity is always
        // launched with whatever aa_id the message carried, even null.
        Intent int2 = VisitorPushAlertActivity.create(this, aa_id);
        int2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(int2);
    }


    /**
     * 일반 공지사항 구독
     */
    public static void subscribeNormalNotice() {
        // Subscription runs asynchronously; only success is logged, and a failed task leaves no
        // trace here.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_NOTICE)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        PrintLog.i("Notice Topic subscribe");
                    }
                });
    }

    /**
     * 일반 공지사항 구독 해제
     */
    public static void unsubscribeNormalNotice() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_NOTICE)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        PrintLog.i("Notice Topic unsubscribe");
                    }
                });
    }

    /**
     * 광고 공지 구독 (공지사항 토픽 사용)
     */
    public static void subscribeAdNotice() {
        // Calling this after subscribeNormalNotice changes nothing, because the topic is the same.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_NOTICE)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        PrintLog.i("Notice Topic subscribe");
                    }
                });
    }

    /**
     * 광고 공지 구독 해제 (공지사항 토픽 사용)
     */
    public static void unsubscribeAdNotice() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_NOTICE)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        PrintLog.i("Notice Topic unsubscribe");
                    }
                });
    }

}

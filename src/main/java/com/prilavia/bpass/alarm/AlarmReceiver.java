/*
 * Turns a scheduled expiry-alarm broadcast into a user notification. The broadcast carries an item
 * id and an AlarmBeforeDays stage. onReceive makes sure the notification channel exists, looks the
 * id up in ServiceDataSet, builds the title and text from the stage and the item's name, and hands
 * them to sendNotification. The notification id is the hash of the id plus the stage name, the
 * same key VCExpireAlarm uses as the alarm's request code, so each id and stage pair maps to one
 * notification slot and a repost replaces it. Tapping the notification opens ServiceDetailActivity
 * for that id in a fresh task.
 */
package com.prilavia.bpass.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.PrintLog;

import java.util.Calendar;
import java.util.Collections;

public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * VCExpireAlarm writes these extras with the same literal strings, so a change here must be
	 * made there too.
	 */
	public static final String PARAM_ID = "id";
	public static final String PARAM_EXPIRY_REMAIN = "expiry_remain_date";

	// 열거형 AlarmBeforeDays
	public enum AlarmBeforeDays
	{
		/**
		 * Each constant is an offset subtracted from the expiry date when scheduling: EXPIRED
		 * fires at the expiry itself and ONE_MONTH fires 30 days before it. The constant travels
		 * in the intent as a Serializable, and its name() is part of both the request code and the
		 * notification id.
		 */
		EXPIRED(Calendar.DAY_OF_YEAR, 0),
		ONE(Calendar.DAY_OF_YEAR, 1),
		SEVEN(Calendar.DAY_OF_YEAR, 7),
		TEN(Calendar.DAY_OF_YEAR, 10),
		ONE_MONTH(Calendar.DAY_OF_YEAR, 30),
		;

		private int field;
		private int amount;

		AlarmBeforeDays(int field, int amount)
		{
			this.field = field;
			this.amount = amount;
		}

		public int getField()
		{
			return field;
		}

		public int getAmount()
		{
			return amount;
		}
	
		// Text select
		public String getText(Context context)
		{
			// EXPIRED gets a fixed sentence; every other stage formats its amount into the shared
			// string, e.g. SEVEN supplies 7.
			switch (this)
			{
				case EXPIRED:
					return context.getString(R.string.alarm_expired_desc);
				default:
					return context.getString(R.string.alarm_remain_expiry_desc, amount);
			}
		}

		public String getTitle(Context context)
		{
			switch (this)
			{
				case EXPIRED:
					return context.getString(R.string.alarm_expired_title);
				default:
					return context.getString(R.string.alarm_remain_expiry_title);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// notification channel add
		if (nm != null)
		{
			// Notification channels exist only from Android O. Creating a channel whose id already
			// exists does not add a second one, so running this on every broadcast is harmless.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				NotificationChannel channel = new NotificationChannel(
						context.getString(R.string.notification_alarm_channel_id),
						context.getString(R.string.notification_alarm_channel_name),
						// importance level
						NotificationManager.IMPORTANCE_DEFAULT);

				nm.createNotificationChannel(channel);
			}
		}

		// data differentiate
		String id = intent.getStringExtra(PARAM_ID);
		AlarmBeforeDays expiryRemainDate = (AlarmBeforeDays) intent.getSerializableExtra(PARAM_EXPIRY_REMAIN);

		PrintLog.i("alarm receive "+id+" "+expiryRemainDate);

		// A broadcast missing either extra is dropped without a notification.
		if (id == null || expiryRemainDate == null)
			return;

        // The id is tried with getAa first and then with getSp; if neither returns an item,
        // nothing is shown.
        CommonItemBase service = ServiceDataSet.getInstance().getAa(id);
        if (service == null) {
            service = ServiceDataSet.getInstance().getSp(id);
			if (service == null)
				return;
		}

		String title = expiryRemainDate.getTitle(context);
		//여기에서 cp명을 써준다.
		String text = service.name() + " " + expiryRemainDate.getText(context);

		// For example, id "x" with SEVEN hashes "x_SEVEN", matching the request code VCExpireAlarm
		// registered for that alarm.
		int ntId = (id + "_" + expiryRemainDate.name()).hashCode();

		sendNotification(context, title, text, id, ntId);
	}

	private void sendNotification(Context context, String title, String message, String id, int notificationId)
	{
		// Create an explicit intent for an Activity in your app
		Intent intent = ServiceDetailActivity.create(context, Collections.singletonList(id), id, true);
		// NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
		// replaces any task already running so the detail screen opens on its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Android matches PendingIntents without comparing extras, so using the notification id as
		// the request code keeps each notification's tap target distinct. FLAG_ONE_SHOT lets the
		// intent be used once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_alarm_channel_id))
				.setSmallIcon(R.drawable.ic_notification)
				.setColor(ContextCompat.getColor(context, R.color.colorAccent))
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
				.setContentIntent(pendingIntent);
		
		//SystemService Select
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// If the notification service is unavailable, the notification is silently skipped.
		if (nm != null)
			nm.notify(notificationId, builder.build());
	}
}

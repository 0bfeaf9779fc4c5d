/*
 * Schedules and cancels the exact expiry alarms that AlarmReceiver turns into notifications. For
 * one id, register reads the expiry date of the first credential ServiceDataSet returns. When a
 * token set is stored in KeepinPreference, it sets one RTC_WAKEUP alarm for each AlarmBeforeDays
 * stage whose time is still in the future. Each alarm's request code is the hash of the id plus
 * the stage name. unregister rebuilds the same intents and codes so that AlarmManager can match
 * them and cancel them. registerAll and unregisterAll apply these to every id from getAllIssuedAA.
 */
package com.prilavia.bpass.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.metadium.vc.VerifiableCredential;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VCExpireAlarm {

    //VC expiration date
    private static Date getExpiryDate(String aaId)
    {
        ServiceDataSet dataSet = ServiceDataSet.getInstance();

        // Only the first credential's expiry date counts; a null or empty list yields no date, and
        // then nothing is scheduled.
        List<VerifiableCredential> credentials = dataSet.getVcByAa(dataSet.getAa(aaId));

        if (credentials == null || credentials.size() == 0)
            return null;

        return credentials.get(0).getExpriationDate();
    }

    //AlarmManager- register and unregister
    public static void register(Context context, String id)
    {
        //AlarmManager start
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null)
            return;

        //expiration date get
        Date expireDate = getExpiryDate(id);
        //null->return
        if (expireDate == null)
            return;

        //token null->return
        String tokenSet = KeepinPreference.getInstance(context).getStringValue(KeepinPreference.TOKEN_SET, null);
        // Without a stored token set no new alarms are set; alarms already registered are left as
        // they are.
        if (tokenSet == null)
            return;

        //alarm set
        for (AlarmReceiver.AlarmBeforeDays expiryRemain : AlarmReceiver.AlarmBeforeDays.values())
        {
            // Same key format as AlarmReceiver's notification id, so each id and stage pair has
            // one request code.
            int code = (id + "_" + expiryRemain.name()).hashCode();

            Calendar cal = Calendar.getInstance();
            cal.setTime(expireDate);
            //알람도 -days.getAmount() = days.getAmount()만큼전에 울린다.
            cal.add(expiryRemain.getField(), -expiryRemain.getAmount());

            // Stages already in the past are skipped. For example, with expiry 5 days away,
            // EXPIRED and ONE are set, but SEVEN, TEN and ONE_MONTH are not.
            if (cal.getTimeInMillis() <= System.currentTimeMillis())
                continue;

            //알람 매니저 전달 정보
            Intent intent = new Intent(context, AlarmReceiver.class);
            // The keys equal AlarmReceiver.PARAM_ID and PARAM_EXPIRY_REMAIN. Registering the same
            // id and stage again produces a matching PendingIntent, so setExact replaces the
            // earlier alarm rather than adding a second one.
            intent.putExtra("id", id);
            intent.putExtra("expiry_remain_date", expiryRemain);

            //Intent를 PendingIntent로 wrapping
            PendingIntent alarmManagerInfo = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_IMMUTABLE);

            //alarm 작동시간
            //그시간에 알람을 동작시킨다. 알람 매니저에게 맡겨준다.
            am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmManagerInfo);
            PrintLog.i("alarm set "+id+" "+expiryRemain.name()+" expireDate="+cal.getTimeInMillis());
        }
    }

    public static void unregister(Context context, String aaId)
    {   //AlarmManager start
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null)
            return;

        for (AlarmReceiver.AlarmBeforeDays days : AlarmReceiver.AlarmBeforeDays.values())
        {   //Alarm ID create
            int code = (aaId + "_" + days.name()).hashCode();

            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("id", aaId);
            intent.putExtra("expiry_remain_date", days);

            // This matches register's PendingIntent by target class and request code; extras are
            // not compared. Cancelling a stage that was never set has no effect.
            PendingIntent pi = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_IMMUTABLE);
            am.cancel(pi);
            PrintLog.i("alarm cancel "+aaId+" "+days.name());
        }
    }
    //get Data from ServiceDataSet
    public static void registerAll(Context context) {
        // Iterates over the ids getAllIssuedAA returns at call time.
        for (String aaId : ServiceDataSet.getInstance().getAllIssuedAA()) {
            register(context, aaId);
        }
    }
    public static void unregisterAll(Context context) {
        for (String aaId : ServiceDataSet.getInstance().getAllIssuedAA()) {
            unregister(context, aaId);
        }
    }
}

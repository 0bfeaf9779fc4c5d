package com.prilavia.bpass.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date-string helpers.
 */
public class TimeConvert {
    /** Server time stamps in UTC, e.g. "2021-03-04T05:06:07.890Z". */
    private static final String ISO_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** dpaper date-times, e.g. "20210304150607". */
    private static final String DPAPER_PATTERN = "yyyyMMddHHmmss";

    /**
     * Converts a UTC time string from one format to another in the device's time zone: the input
     * is parsed as UTC (the from format is set to UTC) and formatted in the to format's zone.
     * Returns "" for null, or the input unchanged when it does not match the from format.
     */
    public static String convertDateFormatTime(String time, SimpleDateFormat from, SimpleDateFormat to) {
        if (time == null)
            return "";
        from.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return to.format(from.parse(time));
        } catch (ParseException e) {
            PrintLog.e("convertDateFormatTime: " + e.getMessage());
            return time;
        }
    }

    /**
     * Converts a time string from one format to another without changing the time zone (both
     * formats use their own, normally the device's). Returns "" for null, or the input unchanged
     * when it does not match the from format.
     */
    public static String convertDateFormatTimeNoTimezone(String time, SimpleDateFormat from, SimpleDateFormat to) {
        if (time == null)
            return "";
        try {
            return to.format(from.parse(time));
        } catch (ParseException e) {
            PrintLog.e("convertDateFormatTimeNoTimezone: " + e.getMessage());
            return time;
        }
    }

    /**
     * Returns the epoch milliseconds of a UTC time stamp such as "2021-03-04T05:06:07.890Z", or 0
     * when it is null or unparsable.
     */
    public static long convertTimeToLong(String isoUtcTime) {
        if (isoUtcTime == null)
            return 0;
        SimpleDateFormat format = new SimpleDateFormat(ISO_UTC_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(isoUtcTime).getTime();
        } catch (ParseException e) {
            PrintLog.e("convertTimeToLong: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Days a dpaper document can still be presented: from now until presentnPosblDt
     * ("yyyyMMddHHmmss"), with a started day counted as a whole day. 0 or less means expired:
     * 0 when the date has passed or is missing/unparsable. issuDt (the issue date, same format)
     * is only logged with a bad presentable date.
     */
    public static int checkExpireDate(String issuDt, String presentnPosblDt) {
        if (presentnPosblDt == null)
            return 0;
        SimpleDateFormat format = new SimpleDateFormat(DPAPER_PATTERN, Locale.US);
        Date until;
        try {
            until = format.parse(presentnPosblDt);
        } catch (ParseException e) {
            PrintLog.e("checkExpireDate: issued " + issuDt + ", bad presentable date " + presentnPosblDt);
            return 0;
        }
        long left = until.getTime() - System.currentTimeMillis();
        if (left <= 0)
            return 0;
        return (int) ((left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1));
    }
}

package com.mideren.zalbenix.cardservice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 날짜 관련 정책 포맷.
 */
public class DateUtil {

    /**
     * yyyyMMddHHmmss 포맷으로 현재 날짜/시간을 반환한다.
     *
     * @return yyyyMMddHHmmss 포맷에 해당하는 String 문자열로 반환
     */
    public static String getNow() {
        return getNow("yyyyMMddHHmmss");
    }

    /**
     * 요청한 날짜/시간 포맷으로 현재 날짜/시간을 반환한다.
     *
     * @param format 요청한 날짜/시간 포맷
     * @return 요청한 날짜/시간 포맷에 해당하는 String 문자열로 반환
     */

    public static String getNow(String format) {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat sdformat = new SimpleDateFormat(format);
        return sdformat.format(date);
    }


    /**
     * 날짜의 데이터 포맷을 변경.
     *
     * @param dateString 변환시킬 날짜
     * @return 변환된 날짜 yyyy.MM.dd aaa hh:mm
     */
    public static String getTransDateFormat(String dateString) {
        try {
            if (dateString.length() > 12) {
                dateString = dateString.substring(0, 13);
            }

            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            Date date = sdfSource.parse(dateString);
            sdfSource.applyPattern("yyyy.MM.dd aaa hh:mm");
            dateString = sdfSource.format(date);
        } catch (ParseException ex) {

        }

        return dateString;
    }

    /**
     * 문자열을 2번 양식 날짜 문자열로 변환해준다.
     *
     * @param fromDate 변환할 날짜 문자
     * @return yyyy년MM월dd일 HH시mm분ss초
     */
    public static String convertString2DateFormat(String fromDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String newFormat = "";
        try {
            Date date = format.parse(fromDate);

            SimpleDateFormat newFormatD = new SimpleDateFormat("yyyy년MM월dd일 HH시mm분ss초");
            newFormat = newFormatD.format(date);

        } catch (ParseException e) {
        }

        return newFormat;
    }

    /**
     * 문자열을 3번 양식 날짜 문자열로 변환해준다.
     *
     * @param fromDate 변환할 날짜 문자
     * @return yyyy년MM월dd일
     */
    public static String convertString3DateFormat(String fromDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String newFormat = "";
        try {
            Date date = format.parse(fromDate);

            SimpleDateFormat newFormatD = new SimpleDateFormat("yyyy년MM월dd일");
            newFormat = newFormatD.format(date);

        } catch (ParseException e) {
        }

        return newFormat;
    }


    /**
     * 날짜의 데이터 포맷을 변경.
     *
     * @param dateString 변환시킬 날짜 yyyyMMddHHmmss
     * @return yyyy-MM-dd HH:mm:ss 형태로 변환
     */
    public static String getFormatDate(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            Date date = format.parse(dateString);

            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return newFormat.format(date);

        } catch (ParseException e) {
        }

        return dateString;
    }

    /**
     * dateFormat형태로 날짜, 시간 변환
     *
     * @param dateString 변환할 날짜 문자열 yyyyMMddHHmmss
     * @param dateFormat 변환할 날짜 형태
     */
    public static String getFormatDate(String dateString, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            Date date = format.parse(dateString);

            SimpleDateFormat newFormat = new SimpleDateFormat(dateFormat, Locale.US);
            return newFormat.format(date);

        } catch (ParseException e) {
        }

        return dateString;
    }

    public static String[] getDateTime(int monthOffset, String caseType) {
        String[] returnDateTime = new String[2];

        Calendar cal = Calendar.getInstance();
        Calendar calLastDay = Calendar.getInstance();

        cal.setTime(new Date());
        cal.add(Calendar.MONTH, monthOffset);
        int minDay = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, minDay);

        calLastDay.setTime(new Date());
        calLastDay.add(Calendar.MONTH, monthOffset);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        calLastDay.set(Calendar.DAY_OF_MONTH, maxDay);

        SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMdd");

        if (caseType.equals("Another_Month")) {
            // 지난달 전달의 날짜를 표시
            returnDateTime[0] = sdformat.format(cal.getTime());
            returnDateTime[1] = sdformat.format(calLastDay.getTime());
        } else
        {
            // 현재 월의 시작일부터 지금까지를
            returnDateTime[0] = sdformat.format(cal.getTime());
            returnDateTime[1] = sdformat.format(new Date());
        }

        return returnDateTime;
    }

    /**
     * @param isRange   - 날짜 지정(true:날짜,월)
     * @return 날짜
     */
    public static String getDateTime(boolean isRange, int monthOffset, String caseType) {
        String returnString = "";

        Calendar cal = Calendar.getInstance();
        Calendar calLastDay = Calendar.getInstance();

        if (isRange) { // 날짜를 지정
            cal.setTime(new Date());
            cal.add(Calendar.MONTH, monthOffset);
            int minDay = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
            cal.set(Calendar.DAY_OF_MONTH, minDay);

            calLastDay.setTime(new Date());
            calLastDay.add(Calendar.MONTH, monthOffset);
            int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            calLastDay.set(Calendar.DAY_OF_MONTH, maxDay);

            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy.MM.dd");

            if (caseType.equals("Another_Month")) {
                // 지난달 전달의 날짜를 표시
                returnString = sdformat.format(cal.getTime()) + " ~ " + sdformat.format(calLastDay.getTime());
            } else
            {
                // 현재 월의 시작일부터 지금까지를
                returnString = sdformat.format(cal.getTime()) + " ~ " + sdformat.format(new Date());
            }
        } else // 월을 지정
        {
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy년 MM월");

            cal.setTime(new Date());
            cal.add(Calendar.MONTH, monthOffset);

            returnString = sdformat.format(cal.getTime());
        }

        return returnString;
    }

    /**
     * 선택한 날짜로부터 요청한 일수를 더 계산한 값
     */
    public static String getPlusDate(String selectDate, int plusDay) {
        String resultString = "";

        try {
            // 미리 선택한 날짜가 있으면 이 날짜를 기준으로 체크
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            Date d = sdformat.parse(selectDate);
            cal.setTime(d);

            cal.add(Calendar.DAY_OF_MONTH, plusDay);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            resultString = sdf.format(cal.getTime());
        } catch (ParseException e) {

        }

        return resultString;
    }

}

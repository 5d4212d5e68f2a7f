/*
 * Date helpers tied to the Europe/London calendar date. resetNowDateTime caches the current London
 * date parts, the current minute and three formatters in static fields. compareDate, getDayString
 * and isTodayResult build that cache lazily on first use and then keep reading it, so their "now"
 * is the moment of the last reset until resetNowDateTime is called again. getTodayDateString and
 * getTodayDateDate read the clock on every call instead, and getDateString only reformats text.
 */
package net.raldano.uk_lottery;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.raldano.uk_lottery.data.MyConstants;

public class MyFunction {
    /**
     * Zero-padded parts of the London date at the last reset, e.g. "07" for day 7.
     */
    private static String sDay, sMonth, sYear;

    private static Date nowDate;
    /**
     * nowDate plus 60 000 ms, which is the upper bound of the compareDate window.
     */
    private static Date nowDateAdd1Min;

    /**
     * Only sdfDateTime is given a time zone; sdfDate and sdfDayString use the device default zone
     * and locale.
     */
    private static SimpleDateFormat sdfDateTime, sdfDayString, sdfDate;

    public static void resetNowDateTime() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        int year = cal.get(Calendar.YEAR);
        sYear = (""+year);
        int month = cal.get(Calendar.MONTH);
        String str = ("0" + (month + 1));
        sMonth = str.substring(str.length() - 2);

        int day = cal.get(Calendar.DAY_OF_MONTH);
        str = ("0" + day);
        sDay = str.substring(str.length() - 2);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // Rebuilding with seconds and milliseconds at 0 truncates to the minute: 14:37:52.4
        // becomes 14:37:00.000, and the window then ends at 14:38:00.000.
        cal.set(year, month, day, hour, min, 0);
        cal.set(Calendar.MILLISECOND, 0);

        nowDate = new Date(cal.getTimeInMillis());
        nowDateAdd1Min = new Date(nowDate.getTime() + 60 * 1000 );

        sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // compareDate reads the London date and time against London instants.
        sdfDateTime.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        sdfDayString = new SimpleDateFormat("EEEE");
    }

    /**
     * Reads the London clock on each call and returns dd/MM/yyyy, e.g. day 7 of month 3 gives
     * "07/03/" followed by the year.
     */
    public static String getTodayDateString() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));

        int year = cal.get(Calendar.YEAR);
        String sYear = (""+year);
        int month = cal.get(Calendar.MONTH);
        String sMonth = ("0" + (month + 1));
        sMonth = sMonth.substring(sMonth.length() - 2);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String sDay = ("0" + day);
        sDay = sDay.substring(sDay.length() - 2);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        cal.set(year, month, day, hour, min, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return sDay + "/" + sMonth + "/" + sYear;
    }

    /**
     * Parses the London date back in the device zone, so the result is midnight device time on the
     * London calendar date. On a parse error it falls back to the current instant, which is not
     * midnight.
     */
    public static Date getTodayDateDate() {
        Date dateBD;

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            dateBD = dateFormat.parse(getTodayDateString());
        } catch (ParseException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "MyFunction.java line 77: " + e);
            dateBD = new Date();
        }
        return dateBD;
    }

    /**
     * t is a time of day "HH:mm:ss" placed on the cached London date. The result is true when that
     * time lies from the cached minute through one minute later, both ends included. With a reset
     * at 20:00, "20:00:00" and "20:01:00" give true and "20:01:01" gives false; an unparsable t
     * gives false.
     */
    public static boolean compareDate ( String t) {
        if (sdfDateTime == null) resetNowDateTime();

        try {
            Date d = sdfDateTime.parse(sYear + "-" + sMonth + "-" + sDay + " " + t);
            if (d != null) {
                if ((d.compareTo(nowDate) >= 0) && d.compareTo(nowDateAdd1Min) <= 0) {
                    return true;
                }
            }
        } catch (ParseException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "MyFunction.java line 97: " + e);
        }
        return false;
    }

    /**
     * Parses a yyyy-MM-dd string and returns the weekday name in the device default locale, e.g.
     * "Monday" in English.
     */
    public static String getDayString(String datetime) {
        if (sdfDayString == null || sdfDate == null) resetNowDateTime();

        Date date = null;
        try {
            date = sdfDate.parse(datetime);
        } catch (ParseException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "MyFunction.java line 113: " + e);
        }

        return sdfDayString.format(date);
    }

    // Turns the first yyyy-MM-dd match into dd/MM/yyyy
    public static String getDateString(String date) {
        // \\d+ accepts any number of digits per part, and text around the match is dropped, so "x
        // 1-2-3 y" becomes "3/2/1". Input with no match is returned unchanged.
        Pattern pattern = Pattern.compile("(\\d+)-(\\d+)-(\\d+)");
        Matcher matcher = pattern.matcher(date);
        while (matcher.find()) {
            return matcher.group(3) + "/" + matcher.group(2)+ "/" + matcher.group(1);
        }
        return date;
    }

    /**
     * Compares the input's date with the cached London date. Both strings go through the same
     * formatter, so the zone cancels out. DateFormat.parse stops after the date, so a "yyyy-MM-dd
     * HH:mm:ss" value also matches. Unparsable input gives false.
     */
    public static boolean isTodayResult(String date) {

        if (sdfDate == null) resetNowDateTime();

        try {
            Date tDate = sdfDate.parse(date);
            Date nDate = sdfDate.parse(sYear + "-" + sMonth + "-" + sDay);
            if (nDate.compareTo(tDate) == 0) { return true; }
        } catch (ParseException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "MyFunction.java line 147: " + e);
        }
        return false;
    }
}

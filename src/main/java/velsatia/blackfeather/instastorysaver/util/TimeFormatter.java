/*
 * Turns a Unix time in seconds into a short relative label. The label is "just now" under a
 * minute, minutes under an hour and hours under a day; older times show a month-and-day date, with
 * the year added when the date falls in an earlier calendar year. The seconds value is first
 * formatted to a text date and parsed back in the default time zone before the difference from now
 * is taken.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import velsatia.blackfeather.instastorysaver.R;

public class TimeFormatter {

    /**
     * Returns null for null input, or for text that does not match the pattern, after printing the
     * parse error.
     */
    private static Date parseDate(String dateStr) {
        if (dateStr == null)
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Examples: 30 s ago gives just_now; 150 s gives min_ago with "2"; 7200 s gives hour_ago with
     * "2". A date three days old in the current year gives "MMM dd", and a date from last year
     * gives "MMM dd, yyyy" even when it is only days old.
     */
    public static String formatRelativeTime(Context context, long timeInSecond) {
        String formatStr;

        String time = formatTimestamp(timeInSecond);

        Date date = parseDate(time);
        if(date == null) return null;

        Calendar calendar = Calendar.getInstance();
        long currentMs = calendar.getTimeInMillis();
        long dateMs = date.getTime();

        // A time in the future gives a negative interval and falls into the just_now branch.
        long intervalSec = (currentMs - dateMs) / 1000L;
        if (intervalSec < 60) {
            formatStr = context.getString(R.string.just_now);
        } else {
            if (intervalSec < 3600) {
                long intervalMin = intervalSec / 60L;
                String minStr = String.valueOf((int) intervalMin);
                formatStr = context.getString(R.string.min_ago, minStr);
            } else if (intervalSec < 60 * 60 * 24) {
                long intervalHour = intervalSec / 3600L;
                String hourStr = String.valueOf((int) intervalHour);
                formatStr = context.getString(R.string.hour_ago, hourStr);
            } else {
                int currentY;
                int dateY;

                calendar = Calendar.getInstance();
                currentY = calendar.get(Calendar.YEAR);

                calendar.setTime(date);
                dateY = calendar.get(Calendar.YEAR);

                int intervalY = currentY - dateY;

                // Only calendar years are compared, so a date from December 31 seen on January 1
                // counts as an earlier year.
                if (intervalY > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", LanguageHelper.getLocale(context));
                    formatStr = sdf.format(date);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", LanguageHelper.getLocale(context));
                    formatStr = sdf.format(date);
                }
            }
        }
        return formatStr;
    }
    //timestamp to datetime
    private static String formatTimestamp(long time) {
        // Multiplies by 1000 because Timestamp expects milliseconds; the text keeps whole seconds
        // only.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Timestamp ts = new Timestamp(time*1000);
        String tsStr = "";
        tsStr = formatter.format(ts);
        return tsStr;
    }
}

package com.cytenex.subclss;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.cytenex.bookofchanges.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Screen size, raw resources by name, and the dates that history stores and shows.
 */
public class Helper {
    /** The format of the date column of history_table. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String HEADER_FORMAT = "dd.MM.yyyy";

    /**
     * @return {width, height} of the screen in pixels
     */
    public static int[] getScreenDimensions(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * @return the R.raw id of that name, or 0 when there is none
     */
    public static int getResource(String name) {
        try {
            return R.raw.class.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    public static String getToday() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * @return the date of a stored date string, or null when it is not in the stored format
     */
    public static Date stringToDate(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return true when both dates fall on the same day
     */
    public static boolean checkIfEqual(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance(), c2 = Calendar.getInstance();
        c1.setTime(d1);
        c2.setTime(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The text of a history date header: the "Today" title for today, else the day as dd.MM.yyyy.
     */
    public static String getDate(HashMap<String, String> titles, String date) {
        Date day = stringToDate(date);
        if (checkIfEqual(day, new Date()))
            return titles.get("Today");
        return new SimpleDateFormat(HEADER_FORMAT, Locale.US).format(day);
    }
}

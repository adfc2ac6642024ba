/*
 * Static helpers for the app: a cached handle to the private share-app-pref preferences file, and
 * a date string converter between two SimpleDateFormat patterns.
 */
package org.linphone.vonecall.rest;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OneCellUtil {
    private static final String PREF_DEFAULT = "share-app-pref";
    /**
     * Cached after the first lookup and shared by every caller for the life of the process.
     */
    private static SharedPreferences defaultAppSharedPreferences;

    private static void initDefaultSharedPreference(Context context) {
        defaultAppSharedPreferences = context.getSharedPreferences(
                PREF_DEFAULT, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used to open the file; later calls return the cached
     * instance and ignore their argument.
     */
    public static SharedPreferences getDefaultAppSharedPreferences(Context context) {
        if (defaultAppSharedPreferences == null) {
            initDefaultSharedPreference(context);
        }
        return defaultAppSharedPreferences;
    }


    /**
     * Parses dateInput with the first pattern and formats it with the second, both in the default
     * locale; for example, patterns HH:mm and H.mm turn 09:30 into 9.30.
     */
    public static String parseDateToNewDate(String currentDateFormat, String ChangeDateFormat, String dateInput) {
        // An invalid pattern makes this constructor throw IllegalArgumentException, which is not
        // caught below.
        SimpleDateFormat inputFormat = new SimpleDateFormat(currentDateFormat);
        SimpleDateFormat outputFormat = new SimpleDateFormat(ChangeDateFormat);

        Date date = null;
        String output = null;
        try {
            // Parsing is lenient by default and may stop before the end of the text, so input with
            // trailing characters can still parse.
            date = inputFormat.parse(dateInput);
            output = outputFormat.format(date);

        } catch (ParseException e) {
            // When parsing fails, the input is returned unchanged rather than null, so callers
            // always get displayable text back.
            output = dateInput;
            e.printStackTrace();
        }

        return output;
    }
}

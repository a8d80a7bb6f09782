/*
 * Turns offset and duration strings into milliseconds, with -1 as the failure result throughout.
 * parseOffset first tries a percentage of a known total, then falls back to parseDurationMillis,
 * which accepts plain seconds or a clock form. currentIsoTimestamp formats the current time.
 */
package app.core;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeParser {
    @SuppressLint("SimpleDateFormat")
    public static int parseDurationMillis(@NonNull String timeString) {
        try {
            return (int) (Double.parseDouble(timeString) * DateUtils.SECOND_IN_MILLIS); // float number
        } catch (NumberFormatException ignore) {
        }
        // format : hh:mm:ss.xxx
        int ms = -1;
        // The fraction is padded or cut to exactly three digits: "00:01:05" becomes
        // "00:01:05.000", "00:00:01.5" becomes "00:00:01.500", and "1:02.12345" is cut to
        // "1:02.123".
        int sep = timeString.indexOf('.');
        if (sep < 0) {
            sep = timeString.length();
            timeString += ".";
        }

        int decimalCount = 3 - (timeString.length() - 1 - sep);
        for (int i = 0; i < decimalCount; i++) {
            timeString += "0";
        }
        String durationString = timeString.substring(0, sep + 4);
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        dateFormat.setLenient(false);
        try {
            // Subtracting the parsed zero time from the parsed value cancels the time zone offset
            // that both parses apply.
            Date startTime = dateFormat.parse("00:00:00.000");
            Date endTime;
            try {
                endTime = dateFormat.parse(durationString);
            } catch (ParseException ignore) {
                // Tentative avec un format partiel
                dateFormat = new SimpleDateFormat("mm:ss.SSS");
                endTime = dateFormat.parse(durationString);
            }
            if (endTime != null && startTime != null) {
                // For example, "01:02:03.004" gives 3723004 ms; if both formats fail, ms stays -1.
                ms = (int) (endTime.getTime() - startTime.getTime());
            }
        } catch (ParseException ignore) {
        }
        return ms;
    }

    /**
     * Applies only to strings ending in % when the total is positive. Percentages from 0 to 100
     * inclusive scale the total, so "25%" of 8000 gives 2000; a bad number or a value out of range
     * gives -1.
     */
    public static int parsePercentOffset(@NonNull String offset, long totalDurationMs) {
        try {
            if (offset.endsWith("%") && totalDurationMs > 0) {
                double percentage = Double.parseDouble(offset.substring(0, offset.length() - 1));
                if (!(percentage < 0) && !(percentage > 100)) {
                    return (int) (totalDurationMs * percentage / 100);
                }
            }
        } catch (NumberFormatException ignore) {}
        return -1;
    }

    /**
     * Null or empty gives -1. A percentage result of -1 falls through to the duration parser, so
     * "10" means 10000 ms.
     */
    public static int parseOffset(@Nullable String offset, long totalDurationMs) {
        if (offset != null && !offset.isEmpty()) {
            int timeOffset = parsePercentOffset(offset, totalDurationMs);
            if (timeOffset != -1) {
                return timeOffset;
            }
            return parseDurationMillis(offset);
        }
        return -1;
    }

    public static String currentIsoTimestamp() {
        // A new formatter is built on each call, using the default locale and zone, with
        // milliseconds and a numeric zone offset.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZ", Locale.getDefault()).format(new Date());
    }
}

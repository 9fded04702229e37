/*
 * Static helpers that build display text: a clock-style duration from milliseconds, a Spannable
 * that colors one substring differently from the rest, and a relative "N units ago" phrase from a
 * timestamp in seconds. The methods share no state and can be called in any order. Colors are
 * resource ids resolved through the given Context.
 */
package net.lanlavia.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.concurrent.TimeUnit;

/**
 * Utility class for string manipulation methods
 */

public abstract class StringUtil {

    /**
     * Hours appear only when nonzero, while minutes and seconds are always two digits. Example:
     * 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; 125,000 ms gives "02:05".
     * A null argument throws on unboxing.
     */
    public static String getStringFromMS(Long millis) {
        StringBuilder stringBuilder = new StringBuilder();
        long temp = TimeUnit.MILLISECONDS.toHours(millis);
        long hours = temp;
        if (temp > 0) {
            stringBuilder.append(String.format("%02d:", temp));
        }


        // Whole hours are subtracted so minutes stay within 0 to 59; seconds are reduced the same
        // way on the next lines.
        temp = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(temp);
        long minutes = temp;
        stringBuilder.append(String.format("%02d:", temp));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes));
        stringBuilder.append(String.format("%02d", seconds));
        return stringBuilder.toString();
    }

    /**
     * Sets up to three spans: text before the match and text after it in fromColor, and the match
     * itself in substringColor. Example: "Hello world" with "world" gives start 6 and end 11, so
     * spans cover 0 to 6 and 6 to 11, and the third span is skipped because 11 equals the length.
     */
    public static Spannable getStringWithColor(Context context, String stringToUpdate, int fromColor, String substringToUpdate, int substringColor) {
        Spannable updatedString = new SpannableString(stringToUpdate);
        // Only the first occurrence is colored. An empty substring gives start 0 and end 0, so
        // only the trailing span runs and the whole text gets fromColor.
        int startIndex = stringToUpdate.indexOf(substringToUpdate);
        int endIndex = substringToUpdate.length() + startIndex;
        // When the substring is absent, both indexes move to the end, so only the first span
        // applies and the whole string gets fromColor.
        if (startIndex < 0) {
            startIndex = endIndex = stringToUpdate.length();
        }
        if (startIndex > 0) {
            updatedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, fromColor)), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (endIndex > startIndex) {
            updatedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, substringColor)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (endIndex < stringToUpdate.length()) {
            updatedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, fromColor)), endIndex, stringToUpdate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return updatedString;
    }

    /**
     * The timestamp is taken as seconds and compared with the current time in seconds.
     */
    public static String getTimeAgoFromTimestamp(int timestamp) {
        StringBuilder updateMessageBuilder = new StringBuilder();
        int year, month, day, hour, min;
        long now = System.currentTimeMillis() / 1000;
        long ago = now - timestamp;
        // A timestamp equal to now or in the future yields an empty string.
        if (ago <= 0) {
            return "";
        }
        // Integer division already truncates before Math.round, so each unit is floored. A month
        // counts as 30 days and a year as 12 such months, that is 360 days. Example: 7,300 seconds
        // gives 121 minutes and 2 hours, so "2 hours ago".
        min = Math.round(ago / 60);
        hour = Math.round(min / 60);
        day = Math.round(hour / 24);
        month = Math.round(day / 30);
        year = Math.round(month / 12);
        String timeType;
        if (ago < 60) { //if less than 1 min ago, show as sec ago
            updateMessageBuilder.append(ago);
            updateMessageBuilder.append(" ");
            timeType = "seconds";
        } else if (min < 60) { //if less than 1hr ago, show as min ago
            updateMessageBuilder.append(min);
            updateMessageBuilder.append(" ");
            timeType = "minutes";
        } else if (hour < 24) {// more than 1hr, but less than 24 hr ago, show as hours ago
            if (hour == 1) {
                updateMessageBuilder.append(hour);
                updateMessageBuilder.append(" ");
                timeType = "hour";
            } else {
                updateMessageBuilder.append(hour);
                updateMessageBuilder.append(" ");
                timeType = "hours";
            }
        } else if (day < 30) {
            if (day == 1) {
                updateMessageBuilder.append(day);
                updateMessageBuilder.append(" ");
                timeType = "day";
            } else {
                updateMessageBuilder.append(day);
                updateMessageBuilder.append(" ");
                timeType = "days";
            }
        } else if (month < 12) {
            if (month == 1) {
                updateMessageBuilder.append(month);
                updateMessageBuilder.append(" ");
                timeType = "month";
            } else {
                updateMessageBuilder.append(month);
                updateMessageBuilder.append(" ");
                timeType = "months";
            }
        } else {
            if (year == 1) {
                updateMessageBuilder.append(year);
                updateMessageBuilder.append(" ");
                timeType = "year";
            } else {
                updateMessageBuilder.append(year);
                updateMessageBuilder.append(" ");
                timeType = "years";
            }
        }
        updateMessageBuilder.append(timeType).append(" ").append("ago");
        return updateMessageBuilder.toString();
    }
}

/*
 * Formats a duration as zero-padded minutes and seconds, such as 02:05.
 */
package com.ralbetix.callstatistic.utils;

import android.support.annotation.NonNull;

import java.util.Locale;

import org.joda.time.Duration;

public final class DurationUtils{

    @NonNull
    public static String formatToMinutesAndSeconds(@NonNull Duration duration) {
        long minutes = duration.getStandardMinutes();
        // Subtracting the whole minutes leaves the seconds; for example 125 seconds gives 2
        // minutes and a 5-second tail, printed as 02:05, and more than 99 minutes simply widens
        // the field.
        Duration tail = duration.minus(duration.toStandardMinutes().toStandardDuration());
        long seconds = tail.getStandardSeconds();
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

}

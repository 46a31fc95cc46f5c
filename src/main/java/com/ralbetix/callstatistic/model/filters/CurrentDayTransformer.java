/*
 * Keeps only entries whose start time falls within the current day in the default time zone, with
 * the day bounds recomputed for each collection the upstream emits.
 */
package com.ralbetix.callstatistic.model.filters;

import android.support.annotation.NonNull;

import com.google.common.collect.FluentIterable;
import com.ralbetix.callstatistic.model.CallLogEntry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collection;

import org.joda.time.DateTime;

class CurrentDayTransformer implements ObservableTransformer<Collection<CallLogEntry>,
        Collection<CallLogEntry>> {
    @Override
    public ObservableSource<Collection<CallLogEntry>> apply(@NonNull Observable<Collection<CallLogEntry>> upstream) {
        return upstream.map(this::filterCurrentDay);
    }

    private Collection<CallLogEntry> filterCurrentDay(@NonNull Collection<CallLogEntry> input) {
        // Bounds are taken per emission, so a long-lived stream follows the change of date instead
        // of keeping the day it was created on.
        final DateTime beginOfDay = new DateTime().withTimeAtStartOfDay();
        final DateTime endOfDay = new DateTime()
                .withHourOfDay(23)
                .withMinuteOfHour(59)
                .withSecondOfMinute(59)
                .withMillisOfSecond(999);

        // Both comparisons are strict, so an entry starting exactly at beginOfDay or exactly at
        // endOfDay is not kept.
        return FluentIterable.from(input)
                .filter(callLogEntry -> beginOfDay.isBefore(callLogEntry.getStartTime())
                        && callLogEntry.getStartTime().isBefore(endOfDay)
                )
                .toList();
    }
}

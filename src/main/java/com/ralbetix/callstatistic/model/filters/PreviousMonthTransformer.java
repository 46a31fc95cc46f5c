/*
 * Keeps only entries whose start time lies in the calendar month before the current one, with that
 * month computed for each emitted collection.
 */
package com.ralbetix.callstatistic.model.filters;

import android.support.annotation.NonNull;

import com.google.common.collect.FluentIterable;
import com.ralbetix.callstatistic.model.CallLogEntry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collection;

import org.joda.time.YearMonth;

class PreviousMonthTransformer implements ObservableTransformer<Collection<CallLogEntry>,
        Collection<CallLogEntry>> {
    @Override
    public ObservableSource<Collection<CallLogEntry>> apply(@NonNull Observable<Collection<CallLogEntry>> upstream) {
        return upstream.map(this::filterPreviousMonth);
    }

    private Collection<CallLogEntry> filterPreviousMonth(@NonNull Collection<CallLogEntry> input) {
        // minusMonths rolls back across the year boundary, so in January the target is December of
        // the previous year.
        final YearMonth previousMonth = new YearMonth().minusMonths(1);
        // Equality compares both year and month, so the same month of any other year is excluded.
        return FluentIterable.from(input)
                .filter(callLogEntry -> previousMonth.equals(new YearMonth(callLogEntry.getStartTime())))
                .toList();
    }
}

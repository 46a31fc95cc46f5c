/*
 * Keeps only entries whose start time lies in the current calendar month of the current year,
 * comparing year-month values rather than instants.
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

class CurrentMonthTransformer implements ObservableTransformer<Collection<CallLogEntry>,
        Collection<CallLogEntry>> {
    @Override
    public ObservableSource<Collection<CallLogEntry>> apply(@NonNull Observable<Collection<CallLogEntry>> upstream) {
        return upstream.map(this::filterCurrentMonth);
    }

    private Collection<CallLogEntry> filterCurrentMonth(@NonNull Collection<CallLogEntry> input) {
        // Read once per emitted collection, so every entry in it is compared against the same
        // month.
        final YearMonth currentMonth = new YearMonth();
        // Converting each start time to a YearMonth drops the day and time, so any moment in this
        // month matches, while the same month of last year does not.
        return FluentIterable.from(input)
                .filter(callLogEntry -> currentMonth.equals(new YearMonth(callLogEntry.getStartTime())))
                .toList();
    }
}

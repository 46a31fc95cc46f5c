/*
 * Keeps only entries whose start time falls in the calendar year before the current one, with the
 * target year computed for each emitted collection.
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

class PreviousYearTransformer implements ObservableTransformer<Collection<CallLogEntry>,
        Collection<CallLogEntry>> {
    @Override
    public ObservableSource<Collection<CallLogEntry>> apply(@NonNull Observable<Collection<CallLogEntry>> upstream) {
        return upstream.map(this::filterByPreviousYear);
    }

    private Collection<CallLogEntry> filterByPreviousYear(@NonNull Collection<CallLogEntry> input) {
        // Subtracting a year and then reading only the year gives the current year minus one; the
        // month is ignored.
        final YearMonth prevYear = new YearMonth().minusYears(1);
        return FluentIterable.from(input)
                .filter(callLogEntry -> {
                    final YearMonth entryDateTime = new YearMonth(callLogEntry.getStartTime());
                    // Example: an entry from any month of last year matches, while one from two
                    // years back or from this year does not.
                    return (prevYear.getYear() == entryDateTime.getYear());
                })
                .toList();
    }
}

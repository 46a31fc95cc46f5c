/*
 * Keeps only entries whose start time falls in the current calendar year, with that year read
 * again for each emitted collection.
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

class CurrentYearTransformer implements ObservableTransformer<Collection<CallLogEntry>,
        Collection<CallLogEntry>> {
    @Override
    public ObservableSource<Collection<CallLogEntry>> apply(@NonNull Observable<Collection<CallLogEntry>> upstream) {
        return upstream.map(this::filterByCurrentYear);
    }

    private Collection<CallLogEntry> filterByCurrentYear(@NonNull Collection<CallLogEntry> input) {
        // A YearMonth is built here, but only its year is used below, so the month plays no part.
        final YearMonth currentDateTime = new YearMonth();
        return FluentIterable.from(input)
                .filter(callLogEntry -> {
                    final YearMonth entryDateTime = new YearMonth(callLogEntry.getStartTime());
                    // Example: an entry from December of last year fails, while one from January
                    // of this year passes.
                    return (currentDateTime.getYear() == entryDateTime.getYear());
                })
                .toList();
    }
}

/*
 * Passes every call log entry through, copying each emitted collection into a new immutable list
 * in iteration order, so this period filter returns the same kind of list as the other period
 * filters.
 */
package com.ralbetix.callstatistic.model.filters;

import android.support.annotation.NonNull;

import com.google.common.collect.FluentIterable;
import com.ralbetix.callstatistic.model.CallLogEntry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collection;

/**
 * Transformer that returns all CallLogEntries
 * @see Filters
 */
class AllTimeTransformer implements ObservableTransformer<Collection<CallLogEntry>,
        Collection<CallLogEntry>> {
    @Override
    public ObservableSource<Collection<CallLogEntry>> apply(@NonNull Observable<Collection<CallLogEntry>> upstream) {
        return upstream.map(this::filterByAllTime);
    }

    private Collection<CallLogEntry> filterByAllTime(@NonNull Collection<CallLogEntry> input) {
        // An empty input yields an empty list; no entry is dropped or reordered.
        return FluentIterable.from(input).toList();
    }
}

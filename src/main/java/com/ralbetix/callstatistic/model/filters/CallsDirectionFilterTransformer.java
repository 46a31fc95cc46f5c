/*
 * Keeps only the call log entries whose direction equals a direction fixed at construction,
 * applied to each collection the upstream emits.
 */
package com.ralbetix.callstatistic.model.filters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.collect.FluentIterable;
import com.ralbetix.callstatistic.model.CallLogEntry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collection;

final class CallsDirectionFilterTransformer implements ObservableTransformer<Collection<CallLogEntry>,
        Collection<CallLogEntry>> {

    /**
     * Null means no direction filtering is wanted.
     */
    @Nullable
    private final CallLogEntry.Direction iFilterDirection;

    CallsDirectionFilterTransformer(@Nullable CallLogEntry.Direction filterDirection) {
        iFilterDirection = filterDirection;
    }

    @Override
    public ObservableSource<Collection<CallLogEntry>> apply(@NonNull Observable<Collection<CallLogEntry>> upstream) {
        // Without this early return, the filter would compare each direction with null and keep
        // only entries whose direction is null, instead of all of them.
        if (iFilterDirection == null) {
            return upstream;
        }

        return upstream.map(this::applyFilter);
    }

    @NonNull
    private Collection<CallLogEntry> applyFilter(@NonNull Collection<CallLogEntry> callLogEntries) {
        // Enum values are compared by identity; the result is an immutable list in the input
        // order.
        return FluentIterable.from(callLogEntries)
                .filter(input -> input.getDirection() == iFilterDirection)
                .toList();
    }
}

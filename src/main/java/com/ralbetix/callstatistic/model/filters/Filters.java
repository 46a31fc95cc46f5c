/*
 * Maps a chosen statistics period or call direction to a transformer over collections of call log
 * entries; the transformers fit Observable.compose, so a period filter and a direction filter can
 * be chained on one stream.
 */
package com.ralbetix.callstatistic.model.filters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralbetix.callstatistic.model.CallLogEntry;
import com.ralbetix.callstatistic.view.StatisticsTimePeriod;

import io.reactivex.ObservableTransformer;

import java.util.Collection;

/**
 * Class with filters that can be used to filter out particular type of CallLogEntries
 */
public final class Filters {

    /**
     * Each call returns a new transformer; the period transformers read the clock when a
     * collection passes through, not when they are created here.
     */
    @NonNull
    public static ObservableTransformer<Collection<CallLogEntry>, Collection<CallLogEntry>> intervalFilter(
            @NonNull StatisticsTimePeriod timePeriod) {
        switch (timePeriod) {
            case AllTime:
                return new AllTimeTransformer();
            case ThisYear:
                return new CurrentYearTransformer();
            case PreviousYear:
                return new PreviousYearTransformer();
            case ThisMonth:
                return new CurrentMonthTransformer();
            case PreviousMonth:
                return new PreviousMonthTransformer();
            case Today:
                return new CurrentDayTransformer();
            // Reached only by a period constant not handled above, which fails at once instead of
            // passing entries through unfiltered.
            default:
                throw new IllegalArgumentException("Invalid period:" + timePeriod);
        }
    }


    /**
     * A null direction gives a transformer that returns the upstream unchanged.
     */
    public static ObservableTransformer<Collection<CallLogEntry>, Collection<CallLogEntry>> directionFilter(
            @Nullable CallLogEntry.Direction filterDirection) {
        return new CallsDirectionFilterTransformer(filterDirection);
    }
}

package com.ralbetix.callstatistic.view;

/**
 * Call statistics aggregation period.
 */
public enum StatisticsTimePeriod {
    /**
     * Sent between screens by ordinal; keep the constant order stable.
     */
    Today,
    ThisMonth,
    PreviousMonth,
    ThisYear,
    PreviousYear,
    AllTime
}

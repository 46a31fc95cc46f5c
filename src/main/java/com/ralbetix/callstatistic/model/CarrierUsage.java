/*
 * Holds a Carrier together with a total call Duration and a call count, storing the constructor
 * arguments as given without checks; only getters expose them.
 */
package com.ralbetix.callstatistic.model;

import android.support.annotation.NonNull;

import org.joda.time.Duration;

@SuppressWarnings("unused")
public class CarrierUsage
{
	@NonNull
	private Carrier iCarrier;

	@NonNull
	private Duration iDuration;

	private final long iCallsCount;

	public CarrierUsage(@NonNull Carrier carrier, @NonNull Duration duration, long callsCount)
	{
		iCarrier = carrier;
		iDuration = duration;
		iCallsCount = callsCount;
	}

	@NonNull
	public Carrier getCarrier()
	{
		return iCarrier;
	}

	@NonNull
	public Duration getDuration()
	{
		return iDuration;
	}

	public long getCallsCount()
	{
		return iCallsCount;
	}
}

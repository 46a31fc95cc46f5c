package com.ralbetix.callstatistic.model;

import android.support.annotation.NonNull;

import org.joda.time.Duration;
import org.joda.time.Instant;

/**
 * Represents one particular phone call log entry.
 */
@SuppressWarnings("unused")
public final class CallLogEntry
{
	private final long iId;
	private final Instant iStartTime;
	private final Duration iDuration;
	private final String iPhoneNumber;
	private final Direction iDirection;

	/**
	 * The constructor does not check its arguments. Entries built by CallLogProvider always have a
	 * positive duration and a non-empty number.
	 */
	public CallLogEntry(long id, @NonNull Instant startTime, @NonNull Duration duration, @NonNull String phoneNumber, @NonNull Direction direction)
	{
		iId = id;
		iStartTime = startTime;
		iDuration = duration;
		iPhoneNumber = phoneNumber;
		iDirection = direction;
	}

	@NonNull
	public Duration getDuration()
	{
		return iDuration;
	}

	@NonNull
	public Instant getStartTime()
	{
		return iStartTime;
	}

	@NonNull
	public String getPhoneNumber()
	{
		return iPhoneNumber;
	}

	public long getId()
	{
		return iId;
	}

	@NonNull
	public Direction getDirection()
	{
		return iDirection;
	}

	/**
	 * Other call log types never reach this enum because they are dropped before an entry is made.
	 */
	public enum Direction
	{
		/**
		 * The call log entry direction for incoming calls.
		 */
		Incoming,

		/**
		 * The call log entry direction for outgoing calls.
		 */
		Outgoing
	}
}

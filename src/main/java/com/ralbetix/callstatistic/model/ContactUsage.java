/*
 * Pairs a Contact with the total voice Duration and the number of calls counted for it; all three
 * fields are final and set only in the constructor, which performs no checks.
 */
package com.ralbetix.callstatistic.model;

import android.support.annotation.NonNull;

import org.joda.time.Duration;

@SuppressWarnings("unused")
public final class ContactUsage
{
	private final Contact iContact;
	private final Duration iTotalVoiceUsage;
	private final long iCallsCount;

	public ContactUsage(@NonNull Contact contact, @NonNull Duration totalVoiceUsage, long callsCount)
	{
		iContact = contact;
		iTotalVoiceUsage = totalVoiceUsage;
		iCallsCount = callsCount;
	}

	@NonNull
	public Contact getContact()
	{
		return iContact;
	}

	@NonNull
	public Duration getTotalVoiceUsage()
	{
		return iTotalVoiceUsage;
	}

	public long getCallsCount()
	{
		return iCallsCount;
	}
}

/*
 * Reads incoming and outgoing calls from the device call log and turns each row into a
 * CallLogEntry. The constructor wraps the content resolver with SqlBrite and builds one query
 * observable. Whenever the call log changes, the query re-runs on the io scheduler and the cursor
 * is mapped to a list, which replay(1).refCount() shares with every subscriber.
 */
package com.ralbetix.callstatistic.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Strings;
import com.ralbetix.callstatistic.model.CallLogEntry;
import com.squareup.sqlbrite3.BriteContentResolver;
import com.squareup.sqlbrite3.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.joda.time.Duration;
import org.joda.time.Instant;

/**
 * Responsible for reading the call logs and presenting them in strongly typed format.
 * Also makes call log entries available asynchronously through a reactive API.
 * The latest collection of call log entries is shared and replayed to new subscribers.
 */
public final class CallLogProvider
{
	private final BriteContentResolver iResolver;
	/**
	 * Built once in the constructor, so every getCallLogs caller shares one query registration
	 * instead of each opening its own.
	 */
	private final Observable<Collection<CallLogEntry>> iRootObservable;

	public CallLogProvider(@NonNull ContentResolver resolver)
	{
		// Query notifications are delivered on Schedulers.io(), so the cursor reading in
		// getCallLogs(Query) runs off the caller's thread.
		iResolver = new SqlBrite.Builder().build().wrapContentProvider(resolver, Schedulers.io());
		iRootObservable = createRootObservable();
	}

	/**
	 * Provides the shared call log observable composed with the given transformer.
	 *
	 * @param transformer single argument reactive transformer
	 * @return observable that yields only incoming and outgoing valid call logs.
	 */
	@NonNull
	public Observable<Collection<CallLogEntry>> getCallLogs(@NonNull ObservableTransformer<Collection<CallLogEntry>, Collection<CallLogEntry>> transformer)
	{
		return iRootObservable.compose(transformer);
	}

	@NonNull
	private Observable<Collection<CallLogEntry>> createRootObservable()
	{
		String [] projection = { Calls._ID, Calls.NUMBER, Calls.TYPE, Calls.DURATION, Calls.DATE };
		// Types 1 and 2 are CallLog.Calls.INCOMING_TYPE and OUTGOING_TYPE; createCallLogEntity
		// repeats these filters row by row.
		String selection = "(type = 1 OR type = 2) AND (duration > 0) AND (number IS NOT NULL AND number <> '')";

		// The trailing true makes changes to descendant URIs of the calls URI also trigger a
		// re-query.
		return iResolver.createQuery(CallLog.Calls.CONTENT_URI, projection, selection, null, null, true)
			.map(this::getCallLogs)
			.replay(1)
			.refCount();
	}

	private Collection<CallLogEntry> getCallLogs(SqlBrite.Query query)
	{
		final List<CallLogEntry> list = new ArrayList<>();
		// try-with-resources closes the cursor even when a column lookup throws.
		try (Cursor cursor = query.run())
		{
			if (cursor == null)
				return Collections.emptyList();

			// Indices are resolved once before the loop; a missing column throws
			// IllegalArgumentException.
			int iIdColumn = cursor.getColumnIndexOrThrow(Calls._ID);
			int iTypeColumn = cursor.getColumnIndexOrThrow(Calls.TYPE);
			int iNumberColumn = cursor.getColumnIndexOrThrow(Calls.NUMBER);
			int iDurationColumn = cursor.getColumnIndexOrThrow(Calls.DURATION);
			int iStartColumn = cursor.getColumnIndexOrThrow(Calls.DATE);

			while (cursor.moveToNext())
			{
				CallLogEntry item = createCallLogEntity(cursor, iIdColumn, iTypeColumn, iNumberColumn, iDurationColumn, iStartColumn);
				if (item != null)
					list.add(item);
			}
		}

		return list;
	}

	@Nullable
	private CallLogEntry createCallLogEntity(Cursor cursor, int iIdColumn, int iTypeColumn, int iNumberColumn, int iDurationColumn, int iStartColumn)
	{
		int numberType = cursor.getInt(iTypeColumn);
		if (numberType != CallLog.Calls.INCOMING_TYPE && numberType != CallLog.Calls.OUTGOING_TYPE)
			return null;

		String phoneNumber = cursor.getString(iNumberColumn);
		if (Strings.isNullOrEmpty(phoneNumber))
			return null;

		long secondsDuration = cursor.getLong(iDurationColumn);
		if (secondsDuration <= 0)
			return null;

		// DATE is epoch milliseconds and DURATION is seconds, so a duration of 90 becomes a 90,000
		// ms Duration.
		return new CallLogEntry(cursor.getLong(iIdColumn),
			new Instant(cursor.getLong(iStartColumn)),
			Duration.standardSeconds(secondsDuration),
			phoneNumber,
			numberType == CallLog.Calls.INCOMING_TYPE ? CallLogEntry.Direction.Incoming : CallLogEntry.Direction.Outgoing);
	}
}

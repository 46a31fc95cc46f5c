/*
 * Application subclass that, at process start, initialises Joda-Time for Android and builds one
 * shared CallLogProvider, which other code reaches through from(context).getCallLogProvider().
 */
package com.ralbetix.callstatistic;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ralbetix.callstatistic.data.CallLogProvider;

import net.danlew.android.joda.JodaTimeAndroid;

public class MainApplication extends Application
{
	private CallLogProvider iCallLogProvider;

	public static MainApplication from(@NonNull Context context)
	{
		// Casts the application context, so any context from this app yields the same single
		// instance.
		return (MainApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		JodaTimeAndroid.init(this);

		iCallLogProvider = new CallLogProvider(getContentResolver());
	}

	@NonNull
	public CallLogProvider getCallLogProvider()
	{
		return iCallLogProvider;
	}
}

package com.ralbetix.callstatistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetix.callstatistic.view.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import phone.CallLogContentProvider;
import phone.ContactsContentProvider;
import phone.Launcher;
import phone.PermissionDialog;

/**
 * The app on the stand-in phone: its providers installed, a German SIM and a fixed "now" of
 * 17 December 2026, 12:00, so that the app's periods do not move under the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppOnStandInPhone {
    protected static final int INCOMING = 1;
    protected static final int OUTGOING = 2;
    /** The sample's photo, a plain 48 x 48 px image. */
    protected static final String PHOTO = "stubs/sample-photo.png";

    protected final Context iContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUpPhone() {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 12, 0).getMillis());
        CallLogContentProvider.install();
        ContactsContentProvider.install();
        shadowOf((TelephonyManager) iContext.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
    }

    @After
    public void resetClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    protected static long daysAgo(int days) {
        return new DateTime().minusDays(days).getMillis();
    }

    /**
     * Starts the app as a user does and grants what it asks for.
     */
    protected static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionDialog.answer(activity, true);
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Lets the app's background work and the main looper run until the value is as expected, then
     * asserts it.
     */
    protected static <T> void assertEventually(T expected, Supplier<T> actual) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!Objects.equals(expected, actual.get()) && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(expected, actual.get());
    }

    /**
     * The texts of each shown row of a list, joined with " | ".
     */
    protected static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            Launcher.collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static View page(MainActivity activity, int position) {
        return Launcher.page(activity, position);
    }
}

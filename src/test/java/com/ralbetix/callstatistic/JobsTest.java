package com.ralbetix.callstatistic;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.ralbetix.callstatistic.model.Contact;
import com.ralbetix.callstatistic.view.MainActivity;
import com.ralbetix.callstatistic.view.PhoneDetailsActivity;
import com.ralbetix.callstatistic.view.StatisticsTimePeriod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import phone.CallLogContentProvider;
import phone.ContactsContentProvider;
import phone.PermissionDialog;

public class JobsTest extends AppOnStandInPhone {
    /**
     * Numbers are given in international form; UNKNOWN matches no contact, so its rows show the
     * number itself.
     */
    private static final String ANNA_MOBILE = "+4915112345678";
    private static final String ANNA_FIXED = "+493012345678";
    private static final String BEN = "+4917612345678";
    private static final String UNKNOWN = "+15550100";

    @Before
    public void addContacts() throws IOException {
        // The two saved numbers belong to one Anna contact, and the lists show them as a single
        // row with their calls and talk time added.
        ContactsContentProvider.addContact("Anna Example", ANNA_MOBILE, null);
        // Saved in the national form, while the call log has the international one.
        ContactsContentProvider.addContact("Anna Example", "030 12345678", null);
        // Ben's photo is the 48 px wide sample image, which the avatar test measures to tell it
        // from a placeholder.
        ContactsContentProvider.addContact("Ben Example", BEN, Files.readAllBytes(Paths.get(PHOTO)));
    }

    /** Calls of this month for both contacts and an unknown number, and one of November for Ben. */
    private static void addCalls() {
        // In This month Ben has 3725 s (62:05), Anna 125 + 610 = 735 s (12:15) and UNKNOWN 300 s
        // (05:00), 4760 s or 79:20 in all; the November call only counts in All time, raising Ben
        // to 3825 s (63:45).
        CallLogContentProvider.addCall(ANNA_MOBILE, INCOMING, 125, daysAgo(3));
        CallLogContentProvider.addCall(ANNA_FIXED, OUTGOING, 610, daysAgo(2));
        CallLogContentProvider.addCall(BEN, OUTGOING, 3725, daysAgo(1));
        CallLogContentProvider.addCall(UNKNOWN, INCOMING, 300, daysAgo(4));
        CallLogContentProvider.addCall(BEN, INCOMING, 100, new DateTime(2026, 11, 10, 9, 0).getMillis());
    }

    /**
     * Page 0 holds the frequent users, page 1 the carrier statistics and page 2 the About screen.
     */
    private static ListView frequentUsers(MainActivity activity) {
        return page(activity, 0).findViewById(R.id.frequent_user_list);
    }

    private static ViewGroup carriers(MainActivity activity) {
        return page(activity, 1).findViewById(R.id.carrier_statistics_list);
    }

    @Test
    public void nothingIsReadBeforeThePermissionsAreGranted() throws Exception {
        addCalls();
        // Built without answering the permission dialog, so the app holds no permission yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives background loading time to run; the list must still be empty afterwards, which
        // shows that reading waits for the grant.
        Thread.sleep(200);
        idle();
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.loading_progress_bar).getVisibility());
        assertEquals(emptyList(), rows(frequentUsers(activity)));

        PermissionDialog.answer(activity, true);
        // Three rows: Ben, Anna with both numbers, and UNKNOWN.
        assertEventually(3, () -> rows(frequentUsers(activity)).size());
    }

    @Test
    public void refusedPermissionsShowTheToastAndCloseTheScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionDialog.answer(activity, false);
        idle();
        assertEquals(iContext.getString(R.string.error_runtime_permissions_revoked), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The details screen asks for the permissions on its own, so refusing there must also
        // close it with the toast.
        Intent intent = PhoneDetailsActivity.prepareIntent(iContext, Contact.invalidContact(UNKNOWN), StatisticsTimePeriod.ThisMonth, null);
        PhoneDetailsActivity details = Robolectric.buildActivity(PhoneDetailsActivity.class, intent).setup().get();
        // Clears the main screen's toast, so the next assertion can only pass on the toast the
        // details screen shows.
        ShadowToast.reset();
        PermissionDialog.answer(details, false);
        idle();
        assertEquals(iContext.getString(R.string.error_runtime_permissions_revoked), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void bottomNavigationAndPagerMoveTogetherAndTheTitleFollows() {
        MainActivity activity = startApp();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Frequent users", activity.getTitle().toString());

        // Clicks the view of the second menu item, as a tap on the bottom bar does; the pager must
        // follow and the title change.
        navigation.findViewById(navigation.getMenu().getItem(1).getItemId()).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Carrier statistics", activity.getTitle().toString());

        // The other way round: moving the pager selects the matching navigation item and sets the
        // title.
        pager.setCurrentItem(2);
        idle();
        assertEquals(navigation.getMenu().getItem(2).getItemId(), navigation.getSelectedItemId());
        assertEquals("About", activity.getTitle().toString());

        pager.setCurrentItem(0);
        idle();
        assertEquals(navigation.getMenu().getItem(0).getItemId(), navigation.getSelectedItemId());
        assertEquals("Frequent users", activity.getTitle().toString());
    }

    @Test
    public void frequentUsersListTalkTimePerContactAndFollowTheCallLog() {
        addCalls();
        MainActivity activity = startApp();
        // Rows are ordered by talk time, longest first; minutes run past 59, so 3725 s shows as
        // 62:05 rather than in hours.
        assertEventually(asList(
                "Ben Example | 62:05 | 1",
                "Anna Example | 12:15 | 2",
                UNKNOWN + " | 05:00 | 1"), () -> rows(frequentUsers(activity)));
        assertEquals("Total: 79:20 in 4 calls", text(page(activity, 0), R.id.total_data_text));

        CallLogContentProvider.addCall(UNKNOWN, OUTGOING, 3600, daysAgo(0));
        assertEventually(asList(
                UNKNOWN + " | 65:00 | 2",
                "Ben Example | 62:05 | 1",
                "Anna Example | 12:15 | 2"), () -> rows(frequentUsers(activity)));
        assertEquals("Total: 139:20 in 5 calls", text(page(activity, 0), R.id.total_data_text));
    }

    @Test
    public void periodAndDirectionSpinnersReloadTheLists() {
        addCalls();
        MainActivity activity = startApp();
        View users = page(activity, 0);
        Spinner period = users.findViewById(R.id.time_period_spinner);
        Spinner direction = users.findViewById(R.id.direction_filter_spinner);
        assertEquals("This month", ((TextView) period.getSelectedView()).getText().toString());
        assertEquals("All calls", ((TextView) direction.getSelectedView()).getText().toString());
        assertEventually(3, () -> rows(frequentUsers(activity)).size());

        // Spinner positions follow the order of StatisticsTimePeriod, so ordinal() selects a
        // period.
        period.setSelection(StatisticsTimePeriod.AllTime.ordinal());
        assertEventually(asList(
                "Ben Example | 63:45 | 2",
                "Anna Example | 12:15 | 2",
                UNKNOWN + " | 05:00 | 1"), () -> rows(frequentUsers(activity)));

        // Position 2 keeps only outgoing calls: Ben's 3725 s and Anna's 610 s stay, while Ben's
        // November call and UNKNOWN, which has only an incoming call, drop out.
        direction.setSelection(2);
        assertEventually(asList(
                "Ben Example | 62:05 | 1",
                "Anna Example | 10:10 | 1"), () -> rows(frequentUsers(activity)));

        // No call falls in 2025, so the list is empty and its empty label shows.
        period.setSelection(StatisticsTimePeriod.PreviousYear.ordinal());
        assertEventually(View.VISIBLE, () -> users.findViewById(R.id.empty_phone_calls_list_label).getVisibility());
        assertEquals(emptyList(), rows(frequentUsers(activity)));

        View carrierPage = page(activity, 1);
        // Waits for the carrier list to show first, so the GONE checks below prove that switching
        // its own period spinner to Today hid it; the latest call is a day old.
        assertEventually(View.VISIBLE, () -> carriers(activity).getVisibility());
        ((Spinner) carrierPage.findViewById(R.id.time_period_spinner)).setSelection(StatisticsTimePeriod.Today.ordinal());
        assertEventually(View.VISIBLE, () -> carrierPage.findViewById(R.id.empty_statistics_label).getVisibility());
        assertEquals(View.GONE, carriers(activity).getVisibility());
        assertEquals(View.GONE, carrierPage.findViewById(R.id.carrier_statistics_chart).getVisibility());
    }

    @Test
    public void tappingARowShowsTheContactsCalls() {
        addCalls();
        MainActivity activity = startApp();
        ((Spinner) page(activity, 0).findViewById(R.id.time_period_spinner)).setSelection(StatisticsTimePeriod.AllTime.ordinal());
        // Row 0 is Ben, who leads in All time.
        assertEventually(asList(
                "Ben Example | 63:45 | 2",
                "Anna Example | 12:15 | 2",
                UNKNOWN + " | 05:00 | 1"), () -> rows(frequentUsers(activity)));

        // The click starts the details screen; its intent is taken from the next started activity
        // and used to build it.
        frequentUsers(activity).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PhoneDetailsActivity details = Robolectric.buildActivity(PhoneDetailsActivity.class, intent).setup().get();
        ListView calls = details.findViewById(android.R.id.list);
        assertEquals("Ben Example", details.getTitle().toString());
        // Calls are listed newest first, each with date, number and its own duration: 100 s shows
        // as 01:40.
        assertEventually(asList(
                "Dec 16, 2026 | " + BEN + " | 62:05",
                "Nov 10, 2026 | " + BEN + " | 01:40"), () -> rows(calls));
        assertEquals("Total: 63:45 in 2 calls", text(details.getWindow().getDecorView(), R.id.total_data_text));
        Spinner period = details.findViewById(R.id.time_period_spinner);
        Spinner direction = details.findViewById(R.id.direction_filter_spinner);
        // The details screen takes the period from the main screen (All time here) but starts at
        // direction position 0, all calls.
        assertEquals(StatisticsTimePeriod.AllTime.ordinal(), period.getSelectedItemPosition());
        assertEquals(0, direction.getSelectedItemPosition());

        // Position 1 keeps incoming calls, leaving Ben's November call; with This month as well no
        // call remains, so the list's empty view shows.
        direction.setSelection(1);
        assertEventually(asList("Nov 10, 2026 | " + BEN + " | 01:40"), () -> rows(calls));
        period.setSelection(StatisticsTimePeriod.ThisMonth.ordinal());
        assertEventually(View.VISIBLE, () -> details.findViewById(android.R.id.empty).getVisibility());

        // The up button closes the screen.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void theDetailsScreenClosesWithoutAContact() {
        // A finishing activity is never shown, so it is only created here.
        PhoneDetailsActivity details = Robolectric.buildActivity(PhoneDetailsActivity.class).create().get();
        assertTrue(details.isFinishing());
    }

    @Test
    public void avatarAndMenuItemOpenOnlyKnownContacts() {
        addCalls();
        MainActivity activity = startApp();
        assertEventually(3, () -> rows(frequentUsers(activity)).size());
        // The contact URI expected for Ben, which both his avatar and the details menu item must
        // open.
        Uri ben = Uri.parse("content://com.android.contacts/contacts/2");

        // Row 2 is UNKNOWN: with no contact behind it, a tap on its avatar starts nothing.
        frequentUsers(activity).getChildAt(2).findViewById(R.id.user_icon).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ImageView avatar = frequentUsers(activity).getChildAt(0).findViewById(R.id.user_icon);
        // Ben's avatar is his 48 px photo; Anna has no photo but her row still shows an image.
        assertEquals(48, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertNotNull(((ImageView) frequentUsers(activity).getChildAt(1).findViewById(R.id.user_icon)).getDrawable());
        avatar.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ben, view.getData());

        // The details screen of a known contact shows the menu item that opens that same contact.
        frequentUsers(activity).getChildAt(0).performClick();
        PhoneDetailsActivity details = Robolectric.buildActivity(PhoneDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(openContactItem(details).isVisible());
        shadowOf(details).clickMenuItem(R.id.action_open_contact);
        assertEquals(ben, shadowOf(details).getNextStartedActivity().getData());

        // For UNKNOWN the title is the number itself and the item is hidden.
        frequentUsers(activity).getChildAt(2).performClick();
        PhoneDetailsActivity unknown = Robolectric.buildActivity(PhoneDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(UNKNOWN, unknown.getTitle().toString());
        assertFalse(openContactItem(unknown).isVisible());
    }

    /**
     * Builds the options menu by calling create and then prepare, as the framework does, so the
     * visibility set while preparing it can be read.
     */
    private static MenuItem openContactItem(PhoneDetailsActivity details) {
        Menu menu = new RoboMenu(details);
        details.onCreateOptionsMenu(menu);
        details.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_open_contact);
    }

    @Test
    public void carrierStatisticsGroupFoldAndShowPercents() {
        // 1000 s in all (16:40). BEN's 307 s and the national-form number's 200 s make O2's 507 s
        // (08:27); ANNA_FIXED is Fixed line with 296 s, ANNA_MOBILE T-Mobile with 60 s, and the
        // +49172 call and UNKNOWN fold into Others, 50 + 87 = 137 s (02:17).
        CallLogContentProvider.addCall(BEN, OUTGOING, 307, daysAgo(1));
        CallLogContentProvider.addCall("017612345678", INCOMING, 200, daysAgo(1));
        CallLogContentProvider.addCall(ANNA_FIXED, OUTGOING, 296, daysAgo(1));
        CallLogContentProvider.addCall(ANNA_MOBILE, OUTGOING, 60, daysAgo(1));
        CallLogContentProvider.addCall("+4917212345678", INCOMING, 50, daysAgo(1));
        CallLogContentProvider.addCall(UNKNOWN, INCOMING, 87, daysAgo(1));
        MainActivity activity = startApp();
        // Percents are of the 1000 s: 507 gives 51 %, 296 gives 30 %, 60 gives 6 %; Others shows
        // 13 %, not the 14 % that 137 s rounds to, so the shares sum to 100. Total comes first and
        // Others last.
        assertEventually(asList(
                "Total | 16:40 | 6",
                "O2 | 08:27 | 51 % | 2",
                "Fixed line | 04:56 | 30 % | 1",
                "T-Mobile | 01:00 | 6 % | 1",
                "Others | 02:17 | 13 % | 2"), () -> rows(carriers(activity)));

        // The chart has a slice for each row but Total, valued with the same percent as a float.
        PieChart chart = page(activity, 1).findViewById(R.id.carrier_statistics_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        List<String> slices = new ArrayList<>();
        for (PieEntry entry : chart.getData().getDataSet().getEntries()) {
            slices.add(entry.getLabel() + " " + entry.getValue());
        }
        assertEquals(asList("O2 51.0", "Fixed line 30.0", "T-Mobile 6.0", "Others 13.0"), slices);
    }

    @Test
    public void shareSendsTheCarrierStatisticsAsText() {
        // 506 s and 493 s of 1000 round to 51 % and 49 %; UNKNOWN's single second is 0.1 %, which
        // shows as "under 1 %" rather than 0 %.
        CallLogContentProvider.addCall(BEN, OUTGOING, 506, daysAgo(1));
        CallLogContentProvider.addCall(ANNA_FIXED, OUTGOING, 493, daysAgo(1));
        CallLogContentProvider.addCall(UNKNOWN, INCOMING, 1, daysAgo(1));
        MainActivity activity = startApp();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // Polls the last row, returning null while the list is still empty so the wait goes on.
        assertEventually("Others | 00:01 | under 1 % | 1", () -> {
            List<String> rows = rows(carriers(activity));
            return rows.isEmpty() ? null : rows.get(rows.size() - 1);
        });

        // The shared text holds one line per row: name, calls, time and, for all but Total, the
        // percent.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Total - 3, 16:40\n"
                + "O2 - 1, 08:26, 51 %\n"
                + "Fixed line - 1, 08:13, 49 %\n"
                + "Others - 1, 00:01, under 1 %", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheApplicationAndItsVersion() {
        MainActivity activity = startApp();
        View about = page(activity, 2);
        assertEquals(iContext.getString(R.string.about_application_name), text(about, R.id.application_name));
        assertEquals(iContext.getString(R.string.about_application_company_name), text(about, R.id.company_name_text));
        assertEquals(iContext.getString(R.string.about_application_link), text(about, R.id.application_link));
        // The version name is shown with a "v. " prefix.
        assertEquals("v. 1.03.017", text(about, R.id.version_name));
        assertNotNull(((ImageView) about.findViewById(R.id.image_logo)).getDrawable());
    }
}

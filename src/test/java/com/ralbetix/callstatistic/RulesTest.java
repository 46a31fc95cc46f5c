package com.ralbetix.callstatistic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.ralbetix.callstatistic.model.CallLogEntry;
import com.ralbetix.callstatistic.model.Contact;
import com.ralbetix.callstatistic.model.filters.Filters;
import com.ralbetix.callstatistic.utils.ContactUtils;
import com.ralbetix.callstatistic.view.StatisticsTimePeriod;

import io.reactivex.Observable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Duration;
import org.joda.time.Instant;
import org.junit.Test;

import phone.CallLogContentProvider;
import phone.ContactsContentProvider;

public class RulesTest extends AppOnStandInPhone {

    /**
     * Each test call lasts one second, comes in and is from the same number; only id and start
     * time vary.
     */
    private static CallLogEntry call(long id, DateTime start) {
        return new CallLogEntry(id, new Instant(start), Duration.standardSeconds(1), "+4917612345678", CallLogEntry.Direction.Incoming);
    }

    private static List<Long> ids(Collection<CallLogEntry> entries) {
        List<Long> ids = new ArrayList<>();
        for (CallLogEntry entry : entries) {
            ids.add(entry.getId());
        }
        return ids;
    }

    @Test
    public void eachPeriodKeepsItsBounds() {
        // Moves the fixed clock to 15 January 2027, 12:00, so This month and This year start on
        // the same day and Previous year is 2026; the base class resets the clock after the test.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2027, 1, 15, 12, 0).getMillis());
        List<CallLogEntry> calls = asList(
                call(1, new DateTime(2027, 1, 15, 0, 0)),
                call(2, new DateTime(2027, 1, 15, 0, 0, 0, 1)),
                call(3, new DateTime(2027, 1, 15, 23, 59, 59, 999)),
                call(4, new DateTime(2027, 1, 1, 0, 0)),
                call(5, new DateTime(2026, 12, 31, 23, 59)),
                call(6, new DateTime(2026, 11, 30, 10, 0)),
                call(7, new DateTime(2025, 6, 1, 10, 0)));
        // The TreeMap orders periods by enum order, so a failure lists each period's ids side by
        // side.
        Map<StatisticsTimePeriod, List<Long>> kept = new TreeMap<>();
        for (StatisticsTimePeriod period : StatisticsTimePeriod.values()) {
            // compose applies the period's filter to the single emitted collection, and
            // blockingFirst takes the filtered one.
            kept.put(period, ids(Observable.<Collection<CallLogEntry>>just(calls)
                    .compose(Filters.intervalFilter(period)).blockingFirst()));
        }
        Map<StatisticsTimePeriod, List<Long>> expected = new TreeMap<>();
        // Today keeps only call 2: call 1 lies exactly on midnight and call 3 later than the fixed
        // noon, yet This month and This year keep both.
        expected.put(StatisticsTimePeriod.Today, asList(2L));
        expected.put(StatisticsTimePeriod.ThisMonth, asList(1L, 2L, 3L, 4L));
        // Previous month is December 2026, so it drops call 6 of 30 November, which Previous year
        // keeps.
        expected.put(StatisticsTimePeriod.PreviousMonth, asList(5L));
        expected.put(StatisticsTimePeriod.ThisYear, asList(1L, 2L, 3L, 4L));
        expected.put(StatisticsTimePeriod.PreviousYear, asList(5L, 6L));
        expected.put(StatisticsTimePeriod.AllTime, asList(1L, 2L, 3L, 4L, 5L, 6L, 7L));
        assertEquals(expected, kept);
    }

    @Test
    public void theCallLogReaderKeepsOnlyAnsweredAndDialledCallsWithANumber() {
        long date = daysAgo(1);
        // Type 3 is neither INCOMING nor OUTGOING, the next call has an empty number and the one
        // after lasts 0 s; all three are dropped.
        CallLogContentProvider.addCall("+4917612345678", 3, 60, date);
        CallLogContentProvider.addCall("", INCOMING, 60, date);
        CallLogContentProvider.addCall("+4917612345678", OUTGOING, 0, date);
        CallLogContentProvider.addCall("+4917612345678", INCOMING, 90, date);
        CallLogContentProvider.addCall("+493012345678", OUTGOING, 30, date);

        List<String> read = new ArrayList<>();
        for (CallLogEntry entry : MainApplication.from(iContext).getCallLogProvider()
                .getCallLogs(Filters.intervalFilter(StatisticsTimePeriod.AllTime)).blockingFirst()) {
            read.add(entry.getId() + " " + entry.getPhoneNumber() + " " + entry.getDirection()
                    + " " + entry.getDuration().getStandardSeconds() + " " + (entry.getStartTime().getMillis() == date));
        }
        assertEquals(asList("4 +4917612345678 Incoming 90 true", "5 +493012345678 Outgoing 30 true"), read);
    }

    @Test
    public void numbersOfOneContactCountTogetherAndUnknownNumbersAlone() throws IOException {
        // Anna's two numbers make one contact; only the first carries her photo, so her avatar URI
        // is data row 1.
        ContactsContentProvider.addContact("Anna Example", "+4915112345678", Files.readAllBytes(Paths.get(PHOTO)));
        ContactsContentProvider.addContact("Anna Example", "+493012345678", null);
        List<CallLogEntry> calls = new ArrayList<>();
        // +15550100 appears twice (ids 2 and 4) and matches no contact, so both calls share one
        // unknown entry, while +15550199 gets its own.
        String[] numbers = {"+4915112345678", "+493012345678", "+15550100", "+15550199", "+15550100"};
        for (int i = 0; i < numbers.length; i++) {
            calls.add(new CallLogEntry(i, new Instant(daysAgo(1)), Duration.standardSeconds(10), numbers[i], CallLogEntry.Direction.Incoming));
        }

        Map<Contact, Collection<CallLogEntry>> byContact = ContactUtils.mapLogsToContacts(iContext.getContentResolver(), calls);
        Map<String, List<Long>> ids = new TreeMap<>();
        for (Map.Entry<Contact, Collection<CallLogEntry>> entry : byContact.entrySet()) {
            // Unknown entries use the number as display name, are not associated and have no
            // avatar URI.
            ids.put(entry.getKey().getDisplayName() + " " + entry.getKey().isAssociatedContact()
                    + " " + entry.getKey().getAvatarUri(), ids(entry.getValue()));
        }
        Map<String, List<Long>> expected = new TreeMap<>();
        expected.put("Anna Example true content://com.android.contacts/data/1", asList(0L, 1L));
        expected.put("+15550100 false null", asList(2L, 4L));
        expected.put("+15550199 false null", asList(3L));
        assertEquals(expected, ids);
    }
}

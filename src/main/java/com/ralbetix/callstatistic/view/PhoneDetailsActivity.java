/*
 * Shows the call log entries of one contact, filtered by a time period and an optional call
 * direction, with the total duration and call count. onCreate reads back the contact and filters
 * that prepareIntent stored, and finishes if the contact or interval is missing. It then binds
 * views, wires the spinners, asks for permissions and starts the first load. Every load waits on a
 * one-item replay subject that the permission request feeds, so no query runs before both
 * permissions are granted. A spinner change updates the shared filter fields and replaces the
 * running load.
 */
package com.ralbetix.callstatistic.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.ralbetix.callstatistic.MainApplication;
import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.model.CallLogEntry;
import com.ralbetix.callstatistic.model.Contact;
import com.ralbetix.callstatistic.model.filters.Filters;
import com.ralbetix.callstatistic.utils.ContactUtils;
import com.ralbetix.callstatistic.utils.DurationUtils;
import com.ralbetix.callstatistic.view.adapter.FilterDirectionSpinnerAdapter;
import com.ralbetix.callstatistic.view.adapter.FilterIntervalSpinnerAdapter;
import com.ralbetix.callstatistic.view.adapter.PhoneDetailsListAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.joda.time.Duration;

public class PhoneDetailsActivity extends AppCompatActivity {
    private static final String CONTACT_ARG = "contact_arg";
    private static final String INTERVAL_FILTER_ARG = "interval_filter_arg";
    private static final String DIRECTION_FILTER_ARG = "direction_filter_arg";

    @BindView(R.id.time_period_spinner)
    protected Spinner iFilterIntervalView;
    @BindView(R.id.direction_filter_spinner)
    protected Spinner iFilterDirectionView;
    @BindView(android.R.id.list)
    protected ListView iCallList;
    @BindView(R.id.loading_progress_bar)
    protected ProgressBar iLoadingBar;
    @BindView(android.R.id.empty)
    protected View iEmptyTextView;
    @BindView(R.id.top_panel)
    protected ViewGroup iTopPanel;
    @BindView(R.id.total_data_text)
    protected TextView iTotalData;

    private Contact iContact;
    private Disposable iDataSubscription = Disposables.empty();
    @NonNull
    private StatisticsTimePeriod iFilterInterval = StatisticsTimePeriod.ThisMonth;
    /**
     * Null stands for no direction chosen and is passed unchanged to the direction filter.
     */
    @Nullable
    private CallLogEntry.Direction iFilterDirection;
    /**
     * Holds only the latest grant signal. Replaying it lets every reload after the grant pass the
     * permission gate at once, while loads started earlier wait for it.
     */
    private final Subject<Boolean> iPermissionsGrantedSubject = ReplaySubject.createWithSize(1);
    private Disposable iPermissionsRequestDisposable = Disposables.empty();

    /**
     * Filters travel as enum ordinals, so they decode only against the same declaration order; for
     * example ThisMonth is written as 1 and read back as values()[1]. A null direction is left out
     * of the extras, and the receiving side reads its absence as null.
     */
    public static Intent prepareIntent(
            @NonNull Context context,
            @NonNull Contact contact,
            @NonNull StatisticsTimePeriod interval,
            @Nullable CallLogEntry.Direction direction){
        Intent intent = new Intent(context, PhoneDetailsActivity.class);
        intent.putExtra(CONTACT_ARG, contact);
        if (direction != null) {
            intent.putExtra(DIRECTION_FILTER_ARG, direction.ordinal());
        }
        intent.putExtra(INTERVAL_FILTER_ARG, interval.ordinal());
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_details);
        ButterKnife.bind(this);

        // Without a contact or interval there is nothing to show, so the activity closes before
        // anything touches iContact or the views.
        if (!extractActivityArguments(getIntent())) {
            finish();
            return;
        }
        setTitle(iContact.getDisplayName());
        //noinspection ConstantConditions
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // Views and the list adapter must exist before reloadData, because its subscriber casts
        // the list's adapter and its subscribe step changes view visibility.
        setupViews();
        requestPermissionsIfNeeded();
        reloadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_phone_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_open_contact).setVisible(iContact.isAssociatedContact());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_open_contact:
                startActivity(ContactUtils.intentToViewContact(iContact));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Disposing both keeps a late query result or permission callback from touching views or
        // finishing an activity that is already destroyed.
        iDataSubscription.dispose();
        iPermissionsRequestDisposable.dispose();
        super.onDestroy();
    }

    private void requestPermissionsIfNeeded() {
        // Drops any earlier request so that only one result feeds the subject.
        iPermissionsRequestDisposable.dispose();
        // RxPermissions emits one combined boolean for both permissions, true only when both are
        // granted. A refusal becomes an error, so the error handler shows a toast and closes the
        // screen. A grant is pushed into the replay subject and releases waiting loads.
        iPermissionsRequestDisposable = new RxPermissions(this)
                .request(android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_CONTACTS)
                .flatMap(granted -> {
                    if (granted) {
                        return Observable.just(true);
                    } else {
                        return Observable.<Boolean>error(new RuntimeException("Permissions are not granted"));
                    }
                })
                .subscribe(iPermissionsGrantedSubject::onNext, e -> {
                    Toast.makeText(this, R.string.error_runtime_permissions_revoked, Toast.LENGTH_LONG).show();
                    finish();
                });
    }

    private void setupViews() {
        iCallList.setAdapter(new PhoneDetailsListAdapter());

        final FilterIntervalSpinnerAdapter intervalAdapter = new FilterIntervalSpinnerAdapter(getResources());
        iFilterIntervalView.setAdapter(intervalAdapter);
        iFilterIntervalView.setSelection(intervalAdapter.getPositionForInterval(iFilterInterval));
        iFilterIntervalView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final StatisticsTimePeriod selectedInterval = intervalAdapter.getIntervalForPosition(position);
                // Skips a reload when the spinner reports the interval already in use, such as the
                // preset selection applied above.
                if (iFilterInterval != selectedInterval) {
                    iFilterInterval = selectedInterval;
                    reloadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Removed from Spinner, do nothing
            }
        });

        final FilterDirectionSpinnerAdapter adapter = new FilterDirectionSpinnerAdapter(getResources());
        iFilterDirectionView.setAdapter(adapter);
        iFilterDirectionView.setSelection(adapter.getPositionForDirection(iFilterDirection));
        iFilterDirectionView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CallLogEntry.Direction selectedDirection = adapter.getDirectionForPosition(position);
                // Enum references, including null for no direction, compare by identity, so
                // picking the entry already in use does not reload.
                if (selectedDirection != iFilterDirection) {
                    iFilterDirection = selectedDirection;
                    reloadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Removed from Spinner, do nothing
            }
        });
    }

    private void setTotalData(@NonNull List<CallLogEntry> entries) {
        // Sums durations and counts entries in one pass; for entries of 90 and 30 seconds the
        // totals are 120 seconds and 2 calls. An empty list hides the top panel, overriding the
        // VISIBLE state that reloadData sets just before this runs.
        Duration summaryDuration = new Duration(0);
        long summaryCount = 0;

        for (CallLogEntry entry : entries) {
            summaryDuration = summaryDuration.plus(entry.getDuration());
            ++summaryCount;
        }

        if (summaryCount > 0) {
            iTopPanel.setVisibility(View.VISIBLE);
            iTotalData.setText(getString(R.string.frequent_users_totals_data_values,
                    DurationUtils.formatToMinutesAndSeconds(summaryDuration),
                    String.valueOf(summaryCount)));
        } else {
            iTopPanel.setVisibility(View.GONE);
        }

    }

    private boolean extractActivityArguments(@Nullable Intent params) {
        if (params == null) {
            return false;
        }

        final Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            return false;
        }

        iContact = arguments.getParcelable(CONTACT_ARG);
        if (iContact == null) {
            return false;
        }

        // A missing direction key means no direction filter, so the field is reset to null rather
        // than kept.
        if (arguments.containsKey(DIRECTION_FILTER_ARG)) {
            int ordinal = arguments.getInt(DIRECTION_FILTER_ARG);
            iFilterDirection = CallLogEntry.Direction.values()[ordinal];
        } else {
            iFilterDirection = null;
        }

        if (arguments.containsKey(INTERVAL_FILTER_ARG)) {
            int ordinal = arguments.getInt(INTERVAL_FILTER_ARG);
            iFilterInterval = StatisticsTimePeriod.values()[ordinal];
        } else {
            // The interval is required; prepareIntent always writes one.
            return false;
        }
        return true;
    }

    @NonNull
    private Observable<Collection<CallLogEntry>> getContactCalls() {
        // take(1).ignoreElements() turns the first grant into completion, and andThen subscribes
        // to the call log query only after that, with the provider subscription moved to the
        // computation scheduler. Any error from the query or the mapping ends in a single empty
        // list, so the screen shows its empty state instead of failing.
        return iPermissionsGrantedSubject
                .take(1).ignoreElements()
                .andThen(MainApplication.from(this).getCallLogProvider()
                        .getCallLogs(Filters.intervalFilter(iFilterInterval))
                        .compose(Filters.directionFilter(iFilterDirection))
                        .subscribeOn(Schedulers.computation())
                        .map(logs -> ContactUtils.mapLogsToContacts(getContentResolver(), logs))
                        .map(callsByContact -> {
                            // The logs are grouped by contact through the content resolver, and
                            // this contact's entries are picked by Contact equality. A contact
                            // with no calls in range gets an empty list.
                            if (callsByContact.containsKey(iContact)) {
                                return callsByContact.get(iContact);
                            }

                            return Collections.<CallLogEntry>emptyList();
                        }))
                .onErrorReturnItem(Collections.emptyList());
    }

    private void reloadData() {
        // Disposing the previous load first stops a result for old filters from arriving later and
        // overwriting the new one.
        iDataSubscription.dispose();
        // The collection is copied into a list for setTotalData and the adapter. doOnSubscribe
        // runs as subscribe is called here, so the loading state appears at once. Each result then
        // swaps the bar for either the list or the empty view before totals and adapter are
        // updated.
        iDataSubscription = getContactCalls()
                .map(Lists::newArrayList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    iLoadingBar.setVisibility(View.VISIBLE);
                    iTopPanel.setVisibility(View.GONE);
                    iEmptyTextView.setVisibility(View.GONE);
                })
                .doOnNext(calls -> {
                    iLoadingBar.setVisibility(View.GONE);
                    iTopPanel.setVisibility(View.VISIBLE);
                    iEmptyTextView.setVisibility(calls.isEmpty() ? View.VISIBLE : View.GONE);
                    iCallList.setVisibility(calls.isEmpty() ? View.GONE : View.VISIBLE);
                })
                .doOnNext(this::setTotalData)
                .subscribe(calls -> {
                    // The cast holds because setupViews installs a PhoneDetailsListAdapter before
                    // any load starts.
                    final PhoneDetailsListAdapter adapter = (PhoneDetailsListAdapter) iCallList.getAdapter();
                    adapter.setCalls(calls);
                });
    }
}

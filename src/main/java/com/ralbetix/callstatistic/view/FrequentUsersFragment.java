/*
 * Shows how much each contact was called, with a filter for time period and a filter for call
 * direction, plus a panel with the totals. Both spinners write into iFilterInterval and
 * iFilterDirection and then call reloadData. reloadData swaps the single live subscription for a
 * new pipeline. That pipeline waits for the host's permission signal, reads the filtered call logs
 * off the main thread, groups them by contact and delivers the list to the adapter on the main
 * thread. The host activity must implement both listener interfaces. Binding happens in
 * onViewCreated and ends in onDestroyView, after the subscription has been disposed.
 */
package com.ralbetix.callstatistic.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.base.Preconditions;
import com.ralbetix.callstatistic.MainApplication;
import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.data.CallLogProvider;
import com.ralbetix.callstatistic.model.CallLogEntry;
import com.ralbetix.callstatistic.model.Contact;
import com.ralbetix.callstatistic.model.ContactUsage;
import com.ralbetix.callstatistic.model.filters.Filters;
import com.ralbetix.callstatistic.utils.ContactUtils;
import com.ralbetix.callstatistic.utils.DurationUtils;
import com.ralbetix.callstatistic.view.adapter.FilterDirectionSpinnerAdapter;
import com.ralbetix.callstatistic.view.adapter.FilterIntervalSpinnerAdapter;
import com.ralbetix.callstatistic.view.adapter.FrequentUsersListAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.Duration;

public class FrequentUsersFragment extends Fragment implements FrequentUsersListAdapter.OnItemActionListener {

    /**
     * Callbacks that the hosting activity must supply. onAttach rejects any context that does not
     * implement them.
     */
    public interface FrequentUsersFragmentListener {
        /**
         * Receives the fragment's current filter values, so the details screen opens with the same
         * period and direction. A null direction is passed through unchanged.
         */
        void openPhoneDetails(@NonNull Contact contact,
                              @Nullable CallLogEntry.Direction direction,
                              @NonNull StatisticsTimePeriod period);

        void openContactDetails(Contact contact);
    }

    @BindView(R.id.frequent_user_list)
    protected ListView iListOfFrequentContacts;
    @BindView(R.id.loading_progress_bar)
    protected ProgressBar iLoadingBar;
    @BindView(R.id.empty_phone_calls_list_label)
    protected TextView iEmptyPhoneCallListLabel;

    @BindView(R.id.time_period_spinner)
    protected Spinner iFilterIntervalView;

    @BindView(R.id.direction_filter_spinner)
    protected Spinner iFilterDirectionView;

    @BindView(R.id.total_data_text)
    protected TextView iTotalData;

    @BindView(R.id.top_panel)
    protected ViewGroup iTopPanel;

    /**
     * Obtained in onCreate, so it is available before the first reloadData in onViewCreated.
     */
    private CallLogProvider iCallLogProvider;
    private FrequentUsersFragmentListener iListener;
    private PermissionsRequestHost iPermissionsProvider;
    private FrequentUsersListAdapter iListAdapter;
    private Unbinder iUnbinder;
    /**
     * Starts as an empty disposable so the first dispose in subscribeToData has nothing to cancel.
     * It always holds the most recent pipeline.
     */
    private Disposable iDataSubscription = Disposables.empty();

    /**
     * Initial period. setupView selects the matching spinner item, and the first load uses it.
     */
    @NonNull
    private StatisticsTimePeriod iFilterInterval = StatisticsTimePeriod.ThisMonth;

    /**
     * Null is a legal value. It is passed as is to the spinner adapter, to the direction filter
     * and to the details screen.
     */
    @Nullable
    private CallLogEntry.Direction iFilterDirection = null;

    public static FrequentUsersFragment newInstance() {
        return new FrequentUsersFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // checkArgument throws IllegalArgumentException with this message when the host lacks the
        // interface. The message string is built on every attach, even when the check passes.
        Preconditions.checkArgument(context instanceof FrequentUsersFragmentListener,
                String.format("%s must implement %s",
                        context.getClass(),
                        FrequentUsersFragmentListener.class));
        iListener = (FrequentUsersFragmentListener) context;

        Preconditions.checkArgument(context instanceof PermissionsRequestHost,
                String.format("%s must implement %s",
                        context.getClass(),
                        PermissionsRequestHost.class));
        iPermissionsProvider = (PermissionsRequestHost) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider comes from the application object, so every fragment built from the same
        // application reads from the same provider.
        iCallLogProvider = MainApplication.from(getContext()).getCallLogProvider();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frequent_users_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be bound before setupView and reloadData, because both touch the bound
        // fields.
        iUnbinder = ButterKnife.bind(this, view);

        setupView();
        reloadData();
    }

    @Override
    public void onDestroyView() {
        // Disposing before unbind matters: the pipeline's callbacks write to the bound views, and
        // after unbind those fields are null.
        iDataSubscription.dispose();
        iUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clearing the host references means onTap or onIconTap would fail if they ran after
        // detach.
        iListener = null;
        iPermissionsProvider = null;
        super.onDetach();
    }

    private void setupView() {
        iListAdapter = new FrequentUsersListAdapter();
        iListAdapter.setOnItemActionListener(this);
        iListOfFrequentContacts.setAdapter(iListAdapter);
        // The list shows the label itself when the adapter reports no items.
        iListOfFrequentContacts.setEmptyView(iEmptyPhoneCallListLabel);

        final FilterIntervalSpinnerAdapter intervalAdapter
                = new FilterIntervalSpinnerAdapter(getResources());
        iFilterIntervalView.setAdapter(intervalAdapter);
        // The selection is set before the listener is attached. If the spinner later reports this
        // initial item, the inequality check below turns that report into a no-op instead of a
        // second load.
        iFilterIntervalView.setSelection(intervalAdapter.getPositionForInterval(iFilterInterval));
        iFilterIntervalView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id) {
                final StatisticsTimePeriod selectedInterval =
                        intervalAdapter.getIntervalForPosition(position);
                // Reloads only on a real change. Picking the already active period does not
                // restart the query.
                if (iFilterInterval != selectedInterval) {
                    iFilterInterval = selectedInterval;
                    reloadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final FilterDirectionSpinnerAdapter adapter
                = new FilterDirectionSpinnerAdapter(getResources());
        iFilterDirectionView.setAdapter(adapter);
        iFilterDirectionView.setSelection(adapter.getPositionForDirection(iFilterDirection));
        iFilterDirectionView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final CallLogEntry.Direction selectedDirection
                        = adapter.getDirectionForPosition(position);
                // The reference comparison also covers null, so switching between no direction and
                // a direction triggers a reload, but picking the same choice again does not.
                if (iFilterDirection != selectedDirection) {
                    iFilterDirection = selectedDirection;
                    reloadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void reloadData() {
        subscribeToData(iFilterInterval, iFilterDirection);
    }

    private void subscribeToData(@NonNull final StatisticsTimePeriod callStatisticInterval,
                                 @Nullable final CallLogEntry.Direction callLogDirection) {
        // Cancels the previous query first, so a slow earlier result can never overwrite the list
        // for newer filter values.
        iDataSubscription.dispose();

        // The inner call log read is subscribed on the computation scheduler. observeOn moves
        // every callback below it back to the main thread, where touching views is allowed.
        final Observable<List<ContactUsage>> afterSubscribeEffects = getContactUsages(callStatisticInterval, callLogDirection)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Runs when the subscription starts: the spinner shows while the old panel and
                    // the empty label are hidden.
                    iLoadingBar.setVisibility(View.VISIBLE);
                    iTopPanel.setVisibility(View.GONE);
                    iEmptyPhoneCallListLabel.setVisibility(View.GONE);
                })
                .doOnNext(calls -> {
                    iLoadingBar.setVisibility(View.GONE);
                    iTopPanel.setVisibility(View.VISIBLE);
                    // Makes the empty label visible again after loading. The list's empty view
                    // handling then decides whether it actually stays on screen.
                    iEmptyPhoneCallListLabel.setVisibility(View.VISIBLE);
                })
                .doOnNext(this::setTotalData);

        // No error callback is needed here, because getContactUsages turns every error into an
        // empty list.
        iDataSubscription = afterSubscribeEffects
                .subscribe(iListAdapter::setContactUsages);
    }


    @Override
    public void onTap(ContactUsage item) {
        iListener.openPhoneDetails(item.getContact(), iFilterDirection, iFilterInterval);
    }

    @Override
    public void onIconTap(ContactUsage item) {
        iListener.openContactDetails(item.getContact());
    }

    @NonNull
    private Observable<List<ContactUsage>> getContactUsages(@NonNull final StatisticsTimePeriod callStatisticInterval,
                                                            @Nullable final CallLogEntry.Direction callLogDirection) {

        // The call log read is deferred until the host's permission completable finishes. If it
        // never finishes, no query runs and the loading bar stays visible.
        return iPermissionsProvider.requiredPermissionsGrantedCompletable()
                .andThen(
                        iCallLogProvider
                                .getCallLogs(Filters.intervalFilter(callStatisticInterval))
                                .subscribeOn(Schedulers.computation())
                                .compose(Filters.directionFilter(callLogDirection))
                                .map(this::mapToContactUsage))
                .onErrorReturnItem(Collections.emptyList());
    }

    @NonNull
    private List<ContactUsage> mapToContactUsage(@NonNull final Collection<CallLogEntry> phoneCallModels) {
        final Map<Contact, Collection<CallLogEntry>> mappedContacts =
                ContactUtils.mapLogsToContacts(getContext().getContentResolver(), phoneCallModels);
        final List<ContactUsage> contactUsages = new ArrayList<>();
        for (Map.Entry<Contact, Collection<CallLogEntry>> entry : mappedContacts.entrySet()) {
            long callsCount = 0;
            // The sum starts at zero, so a contact with no entries would get a duration of zero
            // and a count of zero.
            Duration totalDuration = new Duration(0);
            for (CallLogEntry entity : entry.getValue()) {
                totalDuration = totalDuration.plus(entity.getDuration());
                callsCount++;
            }
            contactUsages.add(new ContactUsage(entry.getKey(), totalDuration, callsCount));
        }

        return contactUsages;
    }

    /**
     * Adds up the calls and durations over all contacts for the header. For example, usages of 3
     * calls / 2 min and 1 call / 45 s give 4 calls and 2 min 45 s, passed through the
     * minutes-and-seconds formatter.
     */
    private void setTotalData(@NonNull final List<ContactUsage> usages) {
        long totalCallsCount = 0;
        Duration totalCallDuration = new Duration(0);
        for (ContactUsage usage : usages) {
            totalCallsCount += usage.getCallsCount();
            totalCallDuration = totalCallDuration.plus(usage.getTotalVoiceUsage());
        }

        // An empty or all-zero result hides the panel. This overrides the VISIBLE set just before
        // in the pipeline.
        if (totalCallsCount > 0) {
            iTopPanel.setVisibility(View.VISIBLE);
            iTotalData.setText(getString(R.string.frequent_users_totals_data_values,
                    DurationUtils.formatToMinutesAndSeconds(totalCallDuration),
                    String.valueOf(totalCallsCount)));
        } else {
            iTopPanel.setVisibility(View.GONE);
        }
    }
}

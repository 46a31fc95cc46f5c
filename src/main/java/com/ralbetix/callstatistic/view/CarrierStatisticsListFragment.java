/*
 * Shows call-log usage grouped by phone carrier as a list and a pie chart, filtered by a time
 * period and a call direction chosen in two spinners. Each filter change calls reloadData, which
 * throws away the previous subscription and starts a new pipeline. That pipeline waits for
 * permissions, loads filtered call logs, maps each distinct number to a carrier, sums durations
 * and call counts per carrier, and turns them into sorted rounded percents. It then fills in
 * display names for unnamed fixed-line and other carriers. The last result is kept in
 * iCarrierPercents, which the share menu action turns into plain text.
 */
package com.ralbetix.callstatistic.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ralbetix.callstatistic.MainApplication;
import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.data.CallLogProvider;
import com.ralbetix.callstatistic.model.CallLogEntry;
import com.ralbetix.callstatistic.model.Carrier;
import com.ralbetix.callstatistic.model.CarrierType;
import com.ralbetix.callstatistic.model.CarrierUsage;
import com.ralbetix.callstatistic.model.filters.Filters;
import com.ralbetix.callstatistic.utils.DurationUtils;
import com.ralbetix.callstatistic.view.adapter.CarrierStatisticsListAdapter;
import com.ralbetix.callstatistic.view.adapter.FilterDirectionSpinnerAdapter;
import com.ralbetix.callstatistic.view.adapter.FilterIntervalSpinnerAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.joda.time.Duration;

public class CarrierStatisticsListFragment extends Fragment {
	/**
	 * Share of the total duration a carrier must exceed to keep its own entry; smaller carriers
	 * are merged into the "others" entry.
	 */
	private static final float CONSOLIDATE_FACTOR = 0.05f;

	private PermissionsRequestHost iPermissionsProvider;
	private CallLogProvider iCallLogProvider;

	@BindView(R.id.carrier_statistics_list)
	protected RecyclerView iCarrierStatisticsList;
	@BindView(R.id.carrier_statistics_chart)
	protected PieChart iCarrierStatisticsPieChart;
	@BindView(R.id.time_period_spinner)
	protected Spinner iStatisticsTimePeriod;
	@BindView(R.id.direction_filter_spinner)
	protected Spinner iFilterDirectionView;
	@BindView(R.id.empty_statistics_label)
	protected TextView iEmptyStatisticsLabel;

	/**
	 * Starts as an empty disposable so the first subscribeToCarrierStatistics and onDestroyView
	 * can dispose it without a null check.
	 */
	private Disposable iDataSubscription = Disposables.empty();
	private CarrierStatisticsListAdapter iStatisticsListAdapter;
	private Unbinder iUnbinder;

	@NonNull
	private List<CarrierStatisticsListAdapter.CarrierPercents> iCarrierPercents = Collections.emptyList();
	@NonNull
	private StatisticsTimePeriod iFilterInterval = StatisticsTimePeriod.ThisMonth;
	/**
	 * Null means no direction filter.
	 */
	@Nullable
	private CallLogEntry.Direction iFilterDirection = null;

	public static CarrierStatisticsListFragment newInstance() {
		Bundle args = new Bundle();
		CarrierStatisticsListFragment fragment = new CarrierStatisticsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);

		// The host activity must supply the permissions check used by getCarrierUsages; otherwise
		// attaching fails at once with IllegalArgumentException.
		Preconditions.checkArgument(context instanceof PermissionsRequestHost,
				String.format("%s must implement %s", context.getClass(), PermissionsRequestHost.class));
		iPermissionsProvider = (PermissionsRequestHost) context;
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		iCallLogProvider = MainApplication.from(getContext()).getCallLogProvider();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_carrier_statistics_list, container, false);
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		iUnbinder = ButterKnife.bind(this, view);

		setupView();
		// Loads data once here with the initial filters. The spinner listeners below reload only
		// when a selection really changes, so the spinners' first selection callback does not
		// trigger a second load.
		reloadData();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_carrier_statistic, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_share:
				shareData();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		// Disposing before unbinding stops a pending emission from touching view fields that
		// unbind is about to null.
		iDataSubscription.dispose();
		iUnbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		iCallLogProvider = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		iPermissionsProvider = null;
		super.onDetach();
	}

	private void setupView() {
		iStatisticsListAdapter = new CarrierStatisticsListAdapter();
		iCarrierStatisticsList.setAdapter(iStatisticsListAdapter);
		iCarrierStatisticsList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

		final FilterIntervalSpinnerAdapter intervalAdapter = new FilterIntervalSpinnerAdapter(getResources());
		iStatisticsTimePeriod.setAdapter(intervalAdapter);
		// The spinner is set to the current filter before the listener is attached. When the
		// listener first fires with that same value, the comparison below skips the reload.
		iStatisticsTimePeriod.setSelection(intervalAdapter.getPositionForInterval(iFilterInterval));
		iStatisticsTimePeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				final StatisticsTimePeriod interval = intervalAdapter.getIntervalForPosition(position);
				if (iFilterInterval != interval) {
					iFilterInterval = interval;
					reloadData();
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
		final FilterDirectionSpinnerAdapter adapter = new FilterDirectionSpinnerAdapter(getResources());
		iFilterDirectionView.setAdapter(adapter);
		iFilterDirectionView.setSelection(adapter.getPositionForDirection(iFilterDirection));
		iFilterDirectionView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				final CallLogEntry.Direction direction = adapter.getDirectionForPosition(position);
				// Compared with != on purpose: null stands for "all directions", so switching
				// between null and a direction counts as a change.
				if (iFilterDirection != direction) {
					iFilterDirection = direction;
					reloadData();
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
	}

	private void configureCarrierStatsChart(final Collection<CarrierStatisticsListAdapter.CarrierPercents> carrierPercents) {
		iCarrierStatisticsPieChart.setUsePercentValues(false);
		iCarrierStatisticsPieChart.getDescription().setEnabled(false);
		iCarrierStatisticsPieChart.setExtraOffsets(5, 10, 5, 5);

		iCarrierStatisticsPieChart.setEntryLabelColor(Color.BLACK);
		iCarrierStatisticsPieChart.setEntryLabelTextSize(15f);

		Legend l = iCarrierStatisticsPieChart.getLegend();
		l.setEnabled(false);

		List<PieEntry> entries = new ArrayList<>();
		for (CarrierStatisticsListAdapter.CarrierPercents cp : carrierPercents) {
			// Carriers whose share rounded to 0 percent, or to less, are left out of the chart but
			// stay in the list.
			if (cp.iUsagePercent > 0) {
				entries.add(new PieEntry(cp.iUsagePercent, cp.iCarrier.getDisplayName()));
			}
		}
		PieDataSet set = new PieDataSet(entries, "");
		set.setSliceSpace(3f);

		List<Integer> colors = new ArrayList<Integer>();
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		set.setColors(colors);
		set.setValueTextSize(15f);
		set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		// Values are whole percents already, so they are printed without decimals plus a percent
		// sign, for example 36 becomes "36 %".
		set.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> new DecimalFormat("###,###,##0").format(value) + " %");

		PieData data = new PieData(set);
		iCarrierStatisticsPieChart.setData(data);
		iCarrierStatisticsPieChart.invalidate();
	}

	private void reloadData() {
		subscribeToCarrierStatistics(iFilterInterval, iFilterDirection);
	}

	private void subscribeToCarrierStatistics(@NonNull final StatisticsTimePeriod interval,
	                                          @Nullable final CallLogEntry.Direction direction) {
		// The previous load is cancelled first, so a slower, older query cannot overwrite results
		// for the filters chosen now.
		iDataSubscription.dispose();
		iDataSubscription = getCarrierUsages(interval, direction)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(carrierUsages -> iCarrierPercents = carrierUsages)
				.subscribe(carrierUsages -> {
					// An empty list hides the chart and the list and shows the empty label
					// instead.
					setViewsVisibility(carrierUsages.isEmpty());
					iStatisticsListAdapter.setCarrierUsages(carrierUsages);
					configureCarrierStatsChart(carrierUsages);
				});
	}

	private void setViewsVisibility(final boolean carrierUsagesEmpty) {
		if (carrierUsagesEmpty) {
			iEmptyStatisticsLabel.setVisibility(View.VISIBLE);
			iCarrierStatisticsPieChart.setVisibility(View.GONE);
			iCarrierStatisticsList.setVisibility(View.GONE);
		} else {
			iEmptyStatisticsLabel.setVisibility(View.GONE);
			iCarrierStatisticsPieChart.setVisibility(View.VISIBLE);
			iCarrierStatisticsList.setVisibility(View.VISIBLE);
		}
	}

	private void shareData() {
		// Totals are summed from the cached entries, including the merged "others" entry, so the
		// first line covers every call counted in the last load.
		long totalCallsCount = 0L;
		Duration totalUsageDuration = Duration.millis(0L);
		for (CarrierStatisticsListAdapter.CarrierPercents usage : iCarrierPercents) {
			totalUsageDuration = totalUsageDuration.plus(usage.iUsageDuration);
			totalCallsCount += usage.iCallsCount;
		}
		final String totalUsageText = getString(R.string.carrier_statistics_share_total_text);
		final String sharePatternWithPercents = "%s - %d, %s, %d %%";
		final String sharePatternWithoutPercents = "%s - %d, %s, %s";
		final String totalUsageLine = String.format(Locale.getDefault(), "%s - %d, %s",
				totalUsageText, totalCallsCount, DurationUtils.formatToMinutesAndSeconds(totalUsageDuration));
		final ImmutableList<String> lines = FluentIterable.from(iCarrierPercents)
				.transform(percents -> {
					// A carrier that rounded to 0 percent shows a localized "lowest usage" text
					// instead of a 0 % figure.
					if (percents.iUsagePercent > 0) {
						return String.format(Locale.getDefault(), sharePatternWithPercents,
								percents.iCarrier.getDisplayName(),
								percents.iCallsCount,
								DurationUtils.formatToMinutesAndSeconds(percents.iUsageDuration),
								percents.iUsagePercent);
					} else {
						return String.format(Locale.getDefault(), sharePatternWithoutPercents,
								percents.iCarrier.getDisplayName(),
								percents.iCallsCount,
								DurationUtils.formatToMinutesAndSeconds(percents.iUsageDuration),
								getString(R.string.carrier_statistics_lowest_usage_percent));
					}
				})
				.toList();
		final List<String> sharedLines = new ArrayList<>();
		sharedLines.add(totalUsageLine);
		sharedLines.addAll(lines);
		final String text = Joiner.on("\n").join(sharedLines);
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	@NonNull
	private Observable<List<CarrierStatisticsListAdapter.CarrierPercents>> getCarrierUsages(final @NonNull StatisticsTimePeriod interval,
	                                                                                        @Nullable final CallLogEntry.Direction direction) {
		// Call logs are queried only after the permissions completable finishes. Any error,
		// including a permission failure, becomes an empty list, which leads to the empty-state
		// view.
		return iPermissionsProvider.requiredPermissionsGrantedCompletable()
				.andThen(
						iCallLogProvider.getCallLogs(Filters.intervalFilter(interval))
								.compose(Filters.directionFilter(direction))
								.map(this::mapCallsToCarrierUsages)
								.map(this::measureAndSortPercents)
								.map(this::replaceCarrierDisplayName)
				)
				.onErrorReturnItem(Collections.emptyList());
	}

	@NonNull
	private Collection<CarrierUsage> mapCallsToCarrierUsages(@NonNull final Collection<CallLogEntry> callLogs) {
		// Each distinct number is resolved once, so repeated calls to the same number cost a
		// single carrier lookup.
		final Map<String, Carrier> phoneNumberToCarrierMap = getCarriersByPhoneNumbers(
				FluentIterable.from(callLogs)
						.transform(CallLogEntry::getPhoneNumber)
						.toSet());
		final Map<Carrier, Collection<CallLogEntry>> carrierToCallLogEntriesMap = Maps.newHashMap();
		for (CallLogEntry callLogEntry : callLogs) {
			final Carrier carrier = phoneNumberToCarrierMap.get(callLogEntry.getPhoneNumber());
			// Groups entries by carrier. For example, calls of 60 s and 30 s to two numbers with
			// the same carrier become one CarrierUsage of 90 s and 2 calls.
			if (!carrierToCallLogEntriesMap.containsKey(carrier)) {
				final Collection<CallLogEntry> entries = new ArrayList<>();
				entries.add(callLogEntry);
				carrierToCallLogEntriesMap.put(carrier, entries);
			} else {
				carrierToCallLogEntriesMap.get(carrier).add(callLogEntry);
			}
		}
		final List<CarrierUsage> usages = Lists.newArrayList();
		for (Map.Entry<Carrier, Collection<CallLogEntry>> carrierEntry : carrierToCallLogEntriesMap.entrySet()) {
			long callsCount = 0L;
			Duration usageDuration = new Duration(0);
			for (final CallLogEntry entry : carrierEntry.getValue()) {
				usageDuration = usageDuration.plus(entry.getDuration());
				callsCount++;
			}
			usages.add(new CarrierUsage(carrierEntry.getKey(), usageDuration, callsCount));
		}
		return usages;
	}

	@NonNull
	private Map<String, Carrier> getCarriersByPhoneNumbers(@NonNull final Set<String> phoneNumbers) {
		final Map<String, Carrier> phoneNumberCarrierMap = Maps.newHashMap();
		for (String phoneNumber : phoneNumbers) {
			phoneNumberCarrierMap.put(phoneNumber, getCarrierByPhoneNumber(phoneNumber));
		}
		return phoneNumberCarrierMap;
	}

	@NonNull
	private Carrier getCarrierByPhoneNumber(@NonNull final String phoneNumber) {
		// Resolution order: a carrier name gives a mobile carrier; with no name, a fixed-line
		// number type gives the fixed-line carrier. Everything else, including numbers that fail
		// to parse, falls through to CARRIER_OTHERS.
		final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		final PhoneNumberToCarrierMapper carrierMapper = PhoneNumberToCarrierMapper.getInstance();
		final String regionCode = getCurrentRegionCode();
		final Phonenumber.PhoneNumber tempPhoneNumber;
		try {
			// The SIM country is the default region, so numbers written without an international
			// prefix are read as local to the SIM's country.
			tempPhoneNumber = phoneNumberUtil.parse(phoneNumber, regionCode);
			final String carrierName = carrierMapper.getNameForNumber(tempPhoneNumber, Locale.getDefault());
			if (!Strings.isNullOrEmpty(carrierName)) {
				return Carrier.mobile(carrierName);
			} else {
				final PhoneNumberUtil.PhoneNumberType numberType = phoneNumberUtil.getNumberType(tempPhoneNumber);
				if (numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE) {
					return Carrier.CARRIER_FIXED_LINE;
				}
			}
		} catch (NumberParseException ignored) {
		}
		return Carrier.CARRIER_OTHERS;
	}

	@Nullable
	private String getCurrentRegionCode() {
		// A null region comes back when no telephony service is available. Parsing then relies on
		// the number carrying its own country code.
		final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) return null;
		// The upper-case form matches the region codes PhoneNumberUtil expects.
		return tm.getSimCountryIso().toUpperCase(Locale.ENGLISH);
	}

	@NonNull
	private List<CarrierStatisticsListAdapter.CarrierPercents> measureAndSortPercents(@NonNull final Collection<CarrierUsage> usages) {
		// Returning early avoids dividing by a zero total below.
		if (usages.isEmpty()) {
			return Collections.emptyList();
		}
		Duration totalDuration = Duration.millis(0L);
		long totalCallsCount = 0L;
		for (CarrierUsage usage : usages) {
			totalDuration = totalDuration.plus(usage.getDuration());
			totalCallsCount += usage.getCallsCount();
		}
		final float totalSeconds = totalDuration.getStandardSeconds();
		// Carriers not longer than this share of the total duration are merged into "others"
		final Duration consolidateDuration = Duration.standardSeconds((long) (CONSOLIDATE_FACTOR * totalSeconds));
		final ImmutableListMultimap<Carrier, CarrierUsage> carrierToItemsMap = FluentIterable.from(usages)
				.index(input -> {
					if (input.getCarrier().getCarrierType() == CarrierType.Others) {
						return input.getCarrier();
					} else if (input.getDuration().isLongerThan(consolidateDuration)) {
						return input.getCarrier();
					} else {
						return Carrier.CARRIER_OTHERS;
					}
				});
		final List<CarrierStatisticsListAdapter.CarrierPercents> result = Lists.newArrayList();
		int totalPercent = 0;
		Duration allocatedDuration = Duration.millis(0L);
		long allocatedCallsCount = 0L;
		for (Carrier carrier : carrierToItemsMap.keySet()) {
			if (carrier.getCarrierType() == CarrierType.Others) continue;
			Duration carrierDuration = Duration.millis(0L);
			long carrierCallsCount = 0L;
			for (CarrierUsage usage : carrierToItemsMap.get(carrier)) {
				carrierDuration = carrierDuration.plus(usage.getDuration());
				carrierCallsCount += usage.getCallsCount();
			}
			final float currentSeconds = carrierDuration.getStandardSeconds();
			// Percent of the total duration, rounded. For example, 600 s, 360 s and 40 s of 1000 s
			// with a 50 s threshold give 60 and 36, and the 40 s carrier goes to "others".
			int currentPercent = Math.round((currentSeconds / totalSeconds) * 100f);
			CarrierStatisticsListAdapter.CarrierPercents percents = new CarrierStatisticsListAdapter.CarrierPercents(carrier, carrierDuration, currentPercent, carrierCallsCount);
			result.add(percents);
			totalPercent += percents.iUsagePercent;
			allocatedDuration = allocatedDuration.plus(percents.iUsageDuration);
			allocatedCallsCount += carrierCallsCount;
		}
		// Sorted by percent, largest first. The "others" entry is appended afterwards, so it
		// always ends the list, whatever its size.
		final List<CarrierStatisticsListAdapter.CarrierPercents> sortedResult = Ordering.natural().onResultOf((CarrierStatisticsListAdapter.CarrierPercents input) -> input.iUsagePercent).reverse().sortedCopy(result);
		// Whatever is left unallocated goes into a single "others" entry
		if (totalCallsCount - allocatedCallsCount > 0) {
			final Duration remainedDuration = totalDuration.minus(allocatedDuration);
			CarrierStatisticsListAdapter.CarrierPercents othersPercents = new CarrierStatisticsListAdapter.CarrierPercents(Carrier.CARRIER_OTHERS, remainedDuration, 100 - totalPercent, totalCallsCount - allocatedCallsCount);
			sortedResult.add(othersPercents);
		}
		return sortedResult;
	}

	@NonNull
	private List<CarrierStatisticsListAdapter.CarrierPercents> replaceCarrierDisplayName(@NonNull final List<CarrierStatisticsListAdapter.CarrierPercents> carrierPercentsList) {
		return FluentIterable.from(carrierPercentsList)
				.transform(this::replaceCarrierDisplayName)
				.toList();
	}

	@NonNull
	private CarrierStatisticsListAdapter.CarrierPercents replaceCarrierDisplayName(@NonNull final CarrierStatisticsListAdapter.CarrierPercents carrierPercents) {
		// Entries that already have a display name, such as mobile carriers named by the lookup,
		// are passed through unchanged.
		if (!Strings.isNullOrEmpty(carrierPercents.iCarrier.getDisplayName())) return carrierPercents;
		final Carrier carrier;
		CarrierStatisticsListAdapter.CarrierPercents result = null;
		// Only FixedLine and Others carriers get a localized label here. A new entry is built
		// around the new Carrier, and duration, percent and call count are kept.
		switch (carrierPercents.iCarrier.getCarrierType()) {
			case FixedLine:
				carrier = new Carrier(getString(R.string.carrier_statistics_list_chart_type_fixed_line), CarrierType.FixedLine);
				result = new CarrierStatisticsListAdapter.CarrierPercents(carrier, carrierPercents.iUsageDuration, carrierPercents.iUsagePercent, carrierPercents.iCallsCount);
				break;
			case Others:
				carrier = new Carrier(getString(R.string.carrier_statistics_list_chart_type_others), CarrierType.Others);
				result = new CarrierStatisticsListAdapter.CarrierPercents(carrier, carrierPercents.iUsageDuration, carrierPercents.iUsagePercent, carrierPercents.iCallsCount);
				break;
			default:
				result = carrierPercents;
				break;
		}
		return result;
	}
}

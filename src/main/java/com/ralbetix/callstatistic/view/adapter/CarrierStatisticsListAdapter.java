/*
 * Feeds a RecyclerView with one summary header row followed by one row per carrier usage entry.
 * setCarrierUsages replaces the list and refreshes every row. getItemViewType maps position 0 to
 * the header and every other position to an item, and onCreateViewHolder and onBindViewHolder turn
 * that ordinal back into the enum to pick the layout and the filler method. Item rows show one
 * entry's name, duration, percent and call count, while the header sums durations and call counts
 * over the whole list each time it is bound.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.model.Carrier;
import com.ralbetix.callstatistic.utils.DurationUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.Duration;

public class CarrierStatisticsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 1 and only the header shows before data arrives. The
     * list is kept by reference, not copied.
     */
    @NonNull
    private List<CarrierPercents> iUsages = Collections.emptyList();

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the LayoutType ordinal from getItemViewType, so this lookup depends on the
        // enum order Header, Item. Any value other than Header gets the item layout.
        LayoutType layoutType = LayoutType.values()[viewType];
        switch (layoutType) {
            case Header:
                return new ViewHolderHeader(inflater.inflate(R.layout.carrier_statistics_list_header, parent, false));
            default:
                return new ViewHolderItem(inflater.inflate(R.layout.carrier_statistics_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LayoutType layoutType = LayoutType.values()[getItemViewType(position)];
        switch (layoutType) {
            case Header:
                prepareHeaderViewHolder(holder);
                break;
            default:
                // Shifts by one because adapter position 0 is the header; adapter position 3 reads
                // iUsages index 2.
                prepareViewHolder(holder, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 ? LayoutType.Header : LayoutType.Item).ordinal();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty list still yields a count of 1.
        return iUsages.size() + 1;
    }

    public void setCarrierUsages(@NonNull List<CarrierPercents> iUsages) {
        this.iUsages = iUsages;
        // The whole list is rebound, which also recomputes the header totals from the new entries.
        notifyDataSetChanged();
    }

    private void prepareViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem h = (ViewHolderItem) holder;
        CarrierPercents percents = iUsages.get(position);
        h.iCarrierTitle.setText(percents.iCarrier.getDisplayName());
        h.iCarrierVoiceUsageText.setText(DurationUtils.formatToMinutesAndSeconds(percents.iUsageDuration));
        // A percent of zero or below shows a fixed resource string instead of a number. For
        // example, 0 shows that string, while 12 shows "12 %"; the doubled percent sign prints one
        // literal percent.
        if (percents.iUsagePercent > 0) {
            h.iCarrierVoicePercentsText.setText(String.format(Locale.getDefault(), "%d %%", percents.iUsagePercent));
        } else {
            h.iCarrierVoicePercentsText.setText(h.itemView.getContext().getText(R.string.carrier_statistics_lowest_usage_percent));
        }
        h.iCallsCountText.setText(String.format(Locale.getDefault(), "%d", percents.iCallsCount));
    }

    private void prepareHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        ViewHolderHeader h = (ViewHolderHeader) holder;
        // Totals are recomputed on every header bind by walking the full list. For example,
        // entries of 90 s with 3 calls and 30 s with 2 calls give 120 s, formatted by
        // DurationUtils, and a count of 5. The header's title view is not set here.
        long callCount = 0;
        Duration totalUsage = new Duration(0);
        for (CarrierPercents cp : iUsages) {
            totalUsage = totalUsage.plus(cp.iUsageDuration);
            callCount += cp.iCallsCount;
        }
        h.iCarrierVoiceUsageText.setText(DurationUtils.formatToMinutesAndSeconds(totalUsage));
        h.iCallsCountText.setText(String.format(Locale.getDefault(), "%d", callCount));
    }

    static class ViewHolderHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.carrier_title_text)
        protected TextView iCarrierTitle;
        @BindView(R.id.carrier_voice_usage_text)
        protected TextView iCarrierVoiceUsageText;
        @BindView(R.id.calls_count_text)
        protected TextView iCallsCountText;

        ViewHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderItem extends RecyclerView.ViewHolder {

        @BindView(R.id.carrier_title_text)
        protected TextView iCarrierTitle;

        @BindView(R.id.carrier_voice_usage_text)
        protected TextView iCarrierVoiceUsageText;

        @BindView(R.id.carrier_voice_percents_text)
        protected TextView iCarrierVoicePercentsText;

        @BindView(R.id.calls_count_text)
        protected TextView iCallsCountText;

        ViewHolderItem(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    private enum LayoutType {
        Header, Item
    }

    /**
     * Immutable values for one carrier row. The percent is stored as given, and only its sign is
     * checked when the row is rendered.
     */
    public static class CarrierPercents {
        public final Carrier iCarrier;
        public final Duration iUsageDuration;
        public final int iUsagePercent;
        public final long iCallsCount;

        public CarrierPercents(@NonNull Carrier carrier, @NonNull Duration usageDuration, int usagePercent, long callsCount) {
            iCarrier = carrier;
            iUsageDuration = usageDuration;
            iUsagePercent = usagePercent;
            iCallsCount = callsCount;
        }
    }
}

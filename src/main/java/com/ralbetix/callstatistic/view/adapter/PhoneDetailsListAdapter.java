/*
 * Shows the calls of one phone as list rows, each with the number, a medium-style date and a
 * minutes-and-seconds duration. setCalls stores a copy sorted with the newest call first, then
 * tells the list to redraw. getView fills rows from that copy by position. It reuses recycled rows
 * through a holder kept in each row's tag.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.Ordering;
import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.model.CallLogEntry;
import com.ralbetix.callstatistic.utils.DurationUtils;

import java.util.Collections;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

/**
 * Adapter class for rendering of the list of call of selected phone.
 */
public class PhoneDetailsListAdapter extends BaseAdapter {

	/**
	 * Keeps a row's text views so they are looked up once per inflated row, not on every getView.
	 * ButterKnife.bind fills the annotated fields.
	 */
	static class ViewHolder {
		@BindView(R.id.phone_number_text) TextView iCallNumber;
		@BindView(R.id.call_date_text) TextView iCallDate;
		@BindView(R.id.call_duration_text) TextView iCallDuration;

		ViewHolder(@NonNull View view) {
			ButterKnife.bind(this, view);
		}
	}

	@NonNull
	private List<CallLogEntry> iCalls;
	private final Ordering<CallLogEntry> iCallsOrdering;

	public PhoneDetailsListAdapter() {
		// Starting empty makes getCount return 0 until setCalls is called.
		iCalls = Collections.emptyList();
		// newest calls first
		iCallsOrdering = Ordering.natural()
									.onResultOf(CallLogEntry::getStartTime)
									.reverse();
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row. Inflating with attachToRoot false
		// leaves attaching to the list. The holder saved as the tag comes back through getTag when
		// the row is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
									.inflate(R.layout.phone_details_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindViewHolderData(holder, iCalls.get(position));
		return convertView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return iCalls.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Nullable
	@Override
	public CallLogEntry getItem(int position) {
		return iCalls.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id points to a different call after setCalls reorders the list.
		return position;
	}

	/**
	 * Sets the list of calls, sorted by start time from newest to oldest.
	 * @param pCalls the list of calls to be displayed by adapter
	 */
	public void setCalls(@NonNull List<CallLogEntry> pCalls) {
		// Sorts a copy, so later changes to pCalls do not reach the adapter.
		this.iCalls = iCallsOrdering.immutableSortedCopy(pCalls);
		notifyDataSetChanged();
	}

	private void bindViewHolderData(@NonNull ViewHolder pHolder, @NonNull CallLogEntry pEntry) {
		// Shows only the date in medium style, without the time of day.
		pHolder.iCallDate.setText(pEntry.getStartTime().toString(DateTimeFormat.mediumDate()));
		pHolder.iCallNumber.setText(pEntry.getPhoneNumber());
		pHolder.iCallDuration.setText(DurationUtils.formatToMinutesAndSeconds(pEntry.getDuration()));
	}
}

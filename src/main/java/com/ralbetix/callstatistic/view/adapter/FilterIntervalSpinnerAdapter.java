/*
 * Backs a Spinner of time-interval labels read from a string-array resource, and converts between
 * spinner positions and StatisticsTimePeriod values by enum ordinal. getView reuses rows and their
 * tag-held holders, then writes the label for the position. Because the mapping is by ordinal, the
 * array's order and length must line up with the enum's constants.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.view.StatisticsTimePeriod;

/**
 * Simple adapter for {@link android.widget.Spinner} containing time interval entries
 */
public final class FilterIntervalSpinnerAdapter extends BaseAdapter {
    /**
     * Loaded once from resources in the constructor; its length is the count the spinner sees.
     */
    private String[] iOptions;

    public FilterIntervalSpinnerAdapter(@NonNull Resources res) {
        iOptions = res.getStringArray(R.array.time_interval_filter_options);
    }

    @Override
    public int getCount() {
        return iOptions.length;
    }

    @Override
    public Object getItem(int position) {
        return iOptions[position];
    }

    /**
     * values()[position] throws for a position at or beyond the number of enum constants, so a
     * label array longer than the enum breaks selection of its extra entries.
     */
    @NonNull
    public StatisticsTimePeriod getIntervalForPosition(int position) {
        //Position on this list corresponds to the StatisticsTimePeriod ordinal
        return StatisticsTimePeriod.values()[position];
    }

    /**
     * The inverse of getIntervalForPosition; for example, the third constant gives position 2,
     * which maps back to that same constant.
     */
    public int getPositionForInterval(@NonNull StatisticsTimePeriod interval) {
        return interval.ordinal();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        // Inflates only when there is no view to reuse, and keeps the holder in the view tag so
        // reuse skips the lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        updateItem(holder, position);
        return convertView;
    }

    private void updateItem(@NonNull ViewHolder h, int position) {
        h.iTextView.setText(iOptions[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position-based ids stay stable because the options array is fixed after construction.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class ViewHolder {
        @BindView(android.R.id.text1)
        protected TextView iTextView;

        private ViewHolder(@NonNull View root) {
            ButterKnife.bind(this, root);
        }
    }
}

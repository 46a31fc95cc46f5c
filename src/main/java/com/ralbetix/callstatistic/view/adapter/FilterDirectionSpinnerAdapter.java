/*
 * Backs a Spinner whose labels come from a string-array resource, and translates between spinner
 * positions and call directions. getView reuses a row and its holder stored in the view tag, then
 * sets the label for the position. The two mapping methods fix positions 1 and 2 to Incoming and
 * Outgoing, independent of the array contents, so the array order must match them.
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
import com.ralbetix.callstatistic.model.CallLogEntry;

/**
 * Simple adapter for {@link android.widget.Spinner} containing call direction entries
 */
public final class FilterDirectionSpinnerAdapter extends BaseAdapter {
    /**
     * Read once in the constructor, so a resource change needs a new adapter. The array length
     * sets the item count.
     */
    private String[] iOptions;

    public FilterDirectionSpinnerAdapter(@NonNull Resources res) {
        iOptions = res.getStringArray(R.array.call_direction_filter_options);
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
     * Only positions 1 and 2 map to a direction. Position 0, and any other value, gives null,
     * which the inverse mapping treats as position 0.
     */
    @Nullable
    public CallLogEntry.Direction getDirectionForPosition(int position) {
        switch (position) {
            case 1:
                return CallLogEntry.Direction.Incoming;
            case 2:
                return CallLogEntry.Direction.Outgoing;
        }

        return null;
    }

    /**
     * The inverse of getDirectionForPosition: null, or any direction other than the two handled
     * here, maps to position 0. For example, Outgoing maps to 2 and back to Outgoing.
     */
    public int getPositionForDirection(@Nullable CallLogEntry.Direction direction) {
        if (direction == CallLogEntry.Direction.Incoming) {
            return 1;
        } else if (direction == CallLogEntry.Direction.Outgoing) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when none is offered for reuse, and its holder is stored in
        // the tag so that recycled rows skip the view lookup.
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
     * Ids are the positions, and the options never change after construction, so each id keeps
     * pointing at the same entry.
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

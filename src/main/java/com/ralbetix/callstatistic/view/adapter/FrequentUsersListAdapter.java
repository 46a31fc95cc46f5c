/*
 * Lists contacts ranked by total voice usage, most first, for a list view, and passes row and
 * avatar taps to an optional listener. setContactUsages sorts an immutable copy and refreshes the
 * list. getView reuses rows and their tag-held holders, and then bindViewHolderData fills the row
 * and reattaches the click handlers for the entry it now shows. Rows without an avatar URI share
 * one lazily built, tinted default drawable.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.Ordering;
import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.model.ContactUsage;
import com.ralbetix.callstatistic.utils.DurationUtils;

import java.util.Collections;
import java.util.List;

public class FrequentUsersListAdapter extends BaseAdapter {

    @Nullable
    private OnItemActionListener iOnItemActionListener;
    private Drawable iDefaultAvatarDrawable;
    /**
     * Orders by getTotalVoiceUsage in descending order; totals of 5, 12 and 1 minutes come out as
     * 12, 5, 1.
     */
    private final Ordering<ContactUsage> iUsagesOrdering = Ordering.natural().onResultOf(ContactUsage::getTotalVoiceUsage).reverse();

    /**
     * Empty until setContactUsages runs, so getCount is 0 and getView is not asked for rows.
     */
    @NonNull
    private List<ContactUsage> iContactUsages = Collections.emptyList();

    @Override
    public
    @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView
                    = LayoutInflater.from(parent.getContext()).inflate(R.layout.frequent_users_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The entry is read by position from the sorted list, not the caller's original order.
        bindViewHolderData(convertView, holder, iContactUsages.get(position));

        return convertView;
    }

    public void setOnItemActionListener(@Nullable OnItemActionListener listener) {
        iOnItemActionListener = listener;
    }

    @Override
    public int getCount() {
        return iContactUsages.size();
    }

    @Override
    @Nullable
    public ContactUsage getItem(int position) {
        return iContactUsages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setContactUsages(@NonNull List<ContactUsage> usages) {
        // The sorted result is a new immutable list, so later edits to the caller's list do not
        // reach the adapter.
        iContactUsages = iUsagesOrdering.immutableSortedCopy(usages);
        notifyDataSetChanged();
    }

    private void bindViewHolderData(@NonNull View view, @NonNull ViewHolder holder, @NonNull ContactUsage usage) {
        // Handlers are reset on every bind so a recycled row reports the entry it now shows. The
        // listener field is read at tap time, so a listener set after binding still receives taps,
        // and a null listener ignores them.
        view.setOnClickListener(v -> {
            if (iOnItemActionListener != null) {
                iOnItemActionListener.onTap(usage);
            }
        });
        holder.iContactIcon.setOnClickListener(v -> {
            if (iOnItemActionListener != null) {
                iOnItemActionListener.onIconTap(usage);
            }
        });
        holder.iContactName.setText(usage.getContact().getDisplayName());
        // The view named for last call time actually receives the contact's total voice usage,
        // formatted as minutes and seconds.
        holder.iLastCallTime.setText(DurationUtils.formatToMinutesAndSeconds(usage.getTotalVoiceUsage()));
        // The else branch also runs on reused rows, which replaces an avatar left over from the
        // previous contact.
        if (usage.getContact().getAvatarUri() != null) {
            holder.iContactIcon.setImageURI(usage.getContact().getAvatarUri());
        } else {
            holder.iContactIcon.setImageDrawable(getDefaultAvatarDrawable(view.getContext()));
        }
        holder.iCallsNumberText.setText(String.valueOf( usage.getCallsCount()));
    }

    @NonNull
    private Drawable getDefaultAvatarDrawable(@NonNull Context ctx) {
        // Built once and shared by every row without an avatar, using the resources, theme and
        // tint colour of the first context that asks for it.
        if (iDefaultAvatarDrawable == null) {
            iDefaultAvatarDrawable
                    = VectorDrawableCompat.create(ctx.getResources(), R.drawable.ic_default_avatar, ctx.getTheme());
            iDefaultAvatarDrawable = DrawableCompat.wrap(iDefaultAvatarDrawable);
            DrawableCompat.setTint(iDefaultAvatarDrawable, ContextCompat.getColor(ctx, R.color.defaultAvatarTint));
        }
        return iDefaultAvatarDrawable;
    }

    static class ViewHolder {
        @BindView(R.id.user_icon)
        ImageView iContactIcon;

        @BindView(R.id.contact_title_text)
        TextView iContactName;

        @BindView(R.id.last_call_time_text)
        TextView iLastCallTime;

        @BindView(R.id.calls_number_text)
        TextView iCallsNumberText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onTap fires for a tap anywhere on the row, and onIconTap for a tap on the avatar only; both
     * receive the ContactUsage bound to that row.
     */
    public interface OnItemActionListener {
        void onTap(ContactUsage contactUsage);

        void onIconTap(ContactUsage contactUsage);
    }
}

/*
 * Connects the four views of a frequent-contact row, an avatar ImageView and three TextViews, to
 * the holder's fields by resource id, and nulls them on unbind. unbind is permitted only once.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetix.callstatistic.R;

public class FrequentUsersListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FrequentUsersListAdapter.ViewHolder target;

  @UiThread
  public FrequentUsersListAdapter$ViewHolder_ViewBinding(FrequentUsersListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The avatar must be an ImageView and the other three views TextViews with these ids, or the
    // lookup fails while the row is being created.
    target.iContactIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'iContactIcon'", ImageView.class);
    target.iContactName = Utils.findRequiredViewAsType(source, R.id.contact_title_text, "field 'iContactName'", TextView.class);
    target.iLastCallTime = Utils.findRequiredViewAsType(source, R.id.last_call_time_text, "field 'iLastCallTime'", TextView.class);
    target.iCallsNumberText = Utils.findRequiredViewAsType(source, R.id.calls_number_text, "field 'iCallsNumberText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequentUsersListAdapter.ViewHolder target = this.target;
    // Because target is nulled before the fields, any later unbind hits the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iContactIcon = null;
    target.iContactName = null;
    target.iLastCallTime = null;
    target.iCallsNumberText = null;
  }
}

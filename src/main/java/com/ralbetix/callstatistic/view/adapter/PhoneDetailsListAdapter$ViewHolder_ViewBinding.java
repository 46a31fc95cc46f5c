/*
 * Looks up the three text views of a call-list row by id and stores them in that row's holder
 * fields. unbind sets those fields back to null. Only one unbind is allowed per binding.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetix.callstatistic.R;

public class PhoneDetailsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhoneDetailsListAdapter.ViewHolder target;

  @UiThread
  public PhoneDetailsListAdapter$ViewHolder_ViewBinding(PhoneDetailsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails if the id is missing from source or is not a TextView. The quoted text names the field
    // in that failure message.
    target.iCallNumber = Utils.findRequiredViewAsType(source, R.id.phone_number_text, "field 'iCallNumber'", TextView.class);
    target.iCallDate = Utils.findRequiredViewAsType(source, R.id.call_date_text, "field 'iCallDate'", TextView.class);
    target.iCallDuration = Utils.findRequiredViewAsType(source, R.id.call_duration_text, "field 'iCallDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneDetailsListAdapter.ViewHolder target = this.target;
    // Because target is nulled below, a second unbind ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iCallNumber = null;
    target.iCallDate = null;
    target.iCallDuration = null;
  }
}

/*
 * Binds a time-interval spinner row's text view, using the platform text1 id, into the holder's
 * iTextView, and nulls it when unbound. A second unbind throws.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterIntervalSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterIntervalSpinnerAdapter.ViewHolder target;

  @UiThread
  public FilterIntervalSpinnerAdapter$ViewHolder_ViewBinding(FilterIntervalSpinnerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iTextView = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'iTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterIntervalSpinnerAdapter.ViewHolder target = this.target;
    // Clearing target before the field makes the null check reject a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iTextView = null;
  }
}

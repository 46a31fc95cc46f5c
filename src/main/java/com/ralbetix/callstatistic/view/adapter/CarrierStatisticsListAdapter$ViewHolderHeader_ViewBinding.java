/*
 * Looks up the three text views of a carrier-statistics header row by resource id and assigns them
 * to the holder's fields. unbind later nulls those fields, so the holder stops referring to the
 * views.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetix.callstatistic.R;

public class CarrierStatisticsListAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private CarrierStatisticsListAdapter.ViewHolderHeader target;

  @UiThread
  public CarrierStatisticsListAdapter$ViewHolderHeader_ViewBinding(CarrierStatisticsListAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent from the inflated layout or is not a
    // TextView, so the header layout must contain all three ids.
    target.iCarrierTitle = Utils.findRequiredViewAsType(source, R.id.carrier_title_text, "field 'iCarrierTitle'", TextView.class);
    target.iCarrierVoiceUsageText = Utils.findRequiredViewAsType(source, R.id.carrier_voice_usage_text, "field 'iCarrierVoiceUsageText'", TextView.class);
    target.iCallsCountText = Utils.findRequiredViewAsType(source, R.id.calls_count_text, "field 'iCallsCountText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarrierStatisticsListAdapter.ViewHolderHeader target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws; each binding
    // can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iCarrierTitle = null;
    target.iCarrierVoiceUsageText = null;
    target.iCallsCountText = null;
  }
}

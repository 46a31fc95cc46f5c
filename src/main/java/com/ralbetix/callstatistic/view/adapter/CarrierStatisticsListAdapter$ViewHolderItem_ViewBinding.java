/*
 * Wires the four text views of a per-carrier statistics row into the holder's fields by resource
 * id, and clears those fields on unbind. The constructor must run before the holder is bound to
 * data, and unbind is allowed only once per instance.
 */
package com.ralbetix.callstatistic.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetix.callstatistic.R;

public class CarrierStatisticsListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private CarrierStatisticsListAdapter.ViewHolderItem target;

  @UiThread
  public CarrierStatisticsListAdapter$ViewHolderItem_ViewBinding(CarrierStatisticsListAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the item layout or is not a TextView, so all
    // four ids, including the percent text, must exist there.
    target.iCarrierTitle = Utils.findRequiredViewAsType(source, R.id.carrier_title_text, "field 'iCarrierTitle'", TextView.class);
    target.iCarrierVoiceUsageText = Utils.findRequiredViewAsType(source, R.id.carrier_voice_usage_text, "field 'iCarrierVoiceUsageText'", TextView.class);
    target.iCarrierVoicePercentsText = Utils.findRequiredViewAsType(source, R.id.carrier_voice_percents_text, "field 'iCarrierVoicePercentsText'", TextView.class);
    target.iCallsCountText = Utils.findRequiredViewAsType(source, R.id.calls_count_text, "field 'iCallsCountText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarrierStatisticsListAdapter.ViewHolderItem target = this.target;
    // A repeated unbind sees target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iCarrierTitle = null;
    target.iCarrierVoiceUsageText = null;
    target.iCarrierVoicePercentsText = null;
    target.iCallsCountText = null;
  }
}

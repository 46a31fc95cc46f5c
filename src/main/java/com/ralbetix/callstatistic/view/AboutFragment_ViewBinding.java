/*
 * Connects the annotated view fields of AboutFragment to views in an inflated layout, and later
 * clears them. The constructor looks up each id and casts it to the field's type. unbind nulls the
 * same fields and works only once per binding.
 */
package com.ralbetix.callstatistic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetix.callstatistic.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here marks the bindings as already
   * released.
   */
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or the view has a
    // different type, so a layout change shows up at bind time.
    target.iLogoImage = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'iLogoImage'", ImageView.class);
    target.iApplicationNameText = Utils.findRequiredViewAsType(source, R.id.application_name, "field 'iApplicationNameText'", TextView.class);
    target.iLinkText = Utils.findRequiredViewAsType(source, R.id.application_link, "field 'iLinkText'", TextView.class);
    target.iDescriptionText = Utils.findRequiredViewAsType(source, R.id.company_name_text, "field 'iDescriptionText'", TextView.class);
    target.iVersionText = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'iVersionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of doing nothing, which keeps each bind paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iLogoImage = null;
    target.iApplicationNameText = null;
    target.iLinkText = null;
    target.iDescriptionText = null;
    target.iVersionText = null;
  }
}

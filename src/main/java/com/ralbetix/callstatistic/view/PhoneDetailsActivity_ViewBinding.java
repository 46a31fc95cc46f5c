/*
 * Connects PhoneDetailsActivity's seven view fields to the views with matching ids under a source
 * view, which is the window's decor view by default, and clears them again on unbind. Each lookup
 * fails with an error naming the field when its view is missing. The typed lookups also fail when
 * the view is of the wrong class, but the empty view is looked up without a type check.
 */
package com.ralbetix.callstatistic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetix.callstatistic.R;

public class PhoneDetailsActivity_ViewBinding implements Unbinder {
  private PhoneDetailsActivity target;

  @UiThread
  public PhoneDetailsActivity_ViewBinding(PhoneDetailsActivity target) {
    // Searching from the decor view finds views anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneDetailsActivity_ViewBinding(PhoneDetailsActivity target, View source) {
    this.target = target;

    target.iCallList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'iCallList'", ListView.class);
    target.iLoadingBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'iLoadingBar'", ProgressBar.class);
    target.iFilterDirectionView = Utils.findRequiredViewAsType(source, R.id.direction_filter_spinner, "field 'iFilterDirectionView'", Spinner.class);
    target.iFilterIntervalView = Utils.findRequiredViewAsType(source, R.id.time_period_spinner, "field 'iFilterIntervalView'", Spinner.class);
    target.iEmptyTextView = Utils.findRequiredView(source, android.R.id.empty, "field 'iEmptyTextView'");
    target.iTotalData = Utils.findRequiredViewAsType(source, R.id.total_data_text, "field 'iTotalData'", TextView.class);
    target.iTopPanel = Utils.findRequiredViewAsType(source, R.id.top_panel, "field 'iTopPanel'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    // After unbind the activity's view fields are null and must not be used.
    this.target = null;

    target.iCallList = null;
    target.iLoadingBar = null;
    target.iFilterDirectionView = null;
    target.iFilterIntervalView = null;
    target.iEmptyTextView = null;
    target.iTotalData = null;
    target.iTopPanel = null;
  }
}

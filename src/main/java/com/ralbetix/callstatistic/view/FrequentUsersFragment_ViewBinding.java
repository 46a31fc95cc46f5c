/*
 * Binds the seven view fields of the frequent users fragment to views looked up by id in the
 * inflated root, and sets them to null on unbind. The fragment creates this binding through
 * ButterKnife.bind in onViewCreated and calls unbind in onDestroyView. The fields are therefore
 * non-null only between those two calls.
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

public class FrequentUsersFragment_ViewBinding implements Unbinder {
  private FrequentUsersFragment target;

  @UiThread
  public FrequentUsersFragment_ViewBinding(FrequentUsersFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent from the layout or the
    // view is not of the stated class.
    target.iListOfFrequentContacts = Utils.findRequiredViewAsType(source, R.id.frequent_user_list, "field 'iListOfFrequentContacts'", ListView.class);
    target.iLoadingBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'iLoadingBar'", ProgressBar.class);
    target.iEmptyPhoneCallListLabel = Utils.findRequiredViewAsType(source, R.id.empty_phone_calls_list_label, "field 'iEmptyPhoneCallListLabel'", TextView.class);
    target.iFilterIntervalView = Utils.findRequiredViewAsType(source, R.id.time_period_spinner, "field 'iFilterIntervalView'", Spinner.class);
    target.iFilterDirectionView = Utils.findRequiredViewAsType(source, R.id.direction_filter_spinner, "field 'iFilterDirectionView'", Spinner.class);
    target.iTotalData = Utils.findRequiredViewAsType(source, R.id.total_data_text, "field 'iTotalData'", TextView.class);
    target.iTopPanel = Utils.findRequiredViewAsType(source, R.id.top_panel, "field 'iTopPanel'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequentUsersFragment target = this.target;
    // A repeated unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any fragment code that still touches these fields, such as a stream callback,
    // would hit null. That is why the fragment disposes its subscription before unbinding.
    target.iListOfFrequentContacts = null;
    target.iLoadingBar = null;
    target.iEmptyPhoneCallListLabel = null;
    target.iFilterIntervalView = null;
    target.iFilterDirectionView = null;
    target.iTotalData = null;
    target.iTopPanel = null;
  }
}

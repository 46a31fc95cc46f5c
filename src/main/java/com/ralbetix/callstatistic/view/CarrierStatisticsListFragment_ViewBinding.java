/*
 * Wires the five view fields of the carrier statistics fragment to views found by id in a given
 * root view, and clears them again on unbind. The constructor must run after the layout has been
 * inflated, and unbind may run only once per binding.
 */
package com.ralbetix.callstatistic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.ralbetix.callstatistic.R;

public class CarrierStatisticsListFragment_ViewBinding implements Unbinder {
  private CarrierStatisticsListFragment target;

  @UiThread
  public CarrierStatisticsListFragment_ViewBinding(CarrierStatisticsListFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that names the quoted field if the id is missing from the
    // layout or the view has another class. A layout change therefore breaks binding at once, not
    // later during use.
    target.iCarrierStatisticsList = Utils.findRequiredViewAsType(source, R.id.carrier_statistics_list, "field 'iCarrierStatisticsList'", RecyclerView.class);
    target.iCarrierStatisticsPieChart = Utils.findRequiredViewAsType(source, R.id.carrier_statistics_chart, "field 'iCarrierStatisticsPieChart'", PieChart.class);
    target.iEmptyStatisticsLabel = Utils.findRequiredViewAsType(source, R.id.empty_statistics_label, "field 'iEmptyStatisticsLabel'", TextView.class);
    target.iStatisticsTimePeriod = Utils.findRequiredViewAsType(source, R.id.time_period_spinner, "field 'iStatisticsTimePeriod'", Spinner.class);
    target.iFilterDirectionView = Utils.findRequiredViewAsType(source, R.id.direction_filter_spinner, "field 'iFilterDirectionView'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarrierStatisticsListFragment target = this.target;
    // A second unbind throws, so each binding must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes any later unbind hit the check above.
    this.target = null;

    target.iCarrierStatisticsList = null;
    target.iCarrierStatisticsPieChart = null;
    target.iEmptyStatisticsLabel = null;
    target.iStatisticsTimePeriod = null;
    target.iFilterDirectionView = null;
  }
}

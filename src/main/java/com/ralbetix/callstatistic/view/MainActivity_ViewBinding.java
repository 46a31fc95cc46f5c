/*
 * Connects MainActivity's toolbar, pager and bottom navigation fields to the views with matching
 * ids, searched from the window's decor view unless another source view is given, and clears those
 * fields again on unbind.
 */
package com.ralbetix.callstatistic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetix.callstatistic.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.iToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'iToolbar'", Toolbar.class);
    target.iViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'iViewPager'", ViewPager.class);
    target.iNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'iNavigationView'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind throws instead of repeating. The
    // lookups above fail with an error naming the field if a view is missing or of another type.
    this.target = null;

    target.iToolbar = null;
    target.iViewPager = null;
    target.iNavigationView = null;
  }
}

/*
 * Attaches MainNewFragment's tab layout, center text and center image fields to views under the
 * given root. It forwards clicks on three views to clickCenterTv, toSearch and toAdd through
 * debouncing listeners. unbind undoes this once: it nulls the three fields, removes the listeners
 * and clears the target.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class MainNewFragment_ViewBinding implements Unbinder {
  private MainNewFragment target;

  private View centerTvView;
  private View leftImgView;
  private View rightTvView;

  @UiThread
  public MainNewFragment_ViewBinding(final MainNewFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.device_list_tab, "field 'tabLayout'", TabLayout.class);
    // centerTv is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.centerTv, "field 'centerText' and method 'clickCenterTv'");
    target.centerText = Utils.castView(view, R.id.centerTv, "field 'centerText'", TextView.class);
    centerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCenterTv();
      }
    });
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.centerImg, "field 'centerImg'", ImageView.class);
    // leftImg and rightTv only receive clicks; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.leftImg, "method 'toSearch'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightTv, "method 'toAdd'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewFragment target = this.target;
    // A second unbind throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.centerText = null;
    target.centerImg = null;

    // Listeners are removed so the views no longer hold the fragment.
    centerTvView.setOnClickListener(null);
    centerTvView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}

/*
 * Wires DeviceNewMainFragment's views from its inflated layout: the constructor looks up each
 * required view by id, assigns it to the fragment's fields and attaches the icon's click handler,
 * and unbind reverses all of this. The icon view is kept in view2131296599 so its listener can be
 * removed later.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class DeviceNewMainFragment_ViewBinding implements Unbinder {
  private DeviceNewMainFragment target;

  private View view2131296599;

  @UiThread
  public DeviceNewMainFragment_ViewBinding(final DeviceNewMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.device_main_iv, "field 'headImage' and method 'clickHeadLayout'");
    target.headImage = Utils.castView(view, R.id.device_main_iv, "field 'headImage'", ImageView.class);
    view2131296599 = view;
    // DebouncingOnClickListener ignores taps that follow another too quickly, so a double tap does
    // not start clickHeadLayout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeadLayout();
      }
    });
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.device_main_status, "field 'statusTv'", TextView.class);
    target.statusTv2 = Utils.findRequiredViewAsType(source, R.id.device_robot_status, "field 'statusTv2'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_main_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.netStatus = Utils.findRequiredViewAsType(source, R.id.device_main_net, "field 'netStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceNewMainFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these fields, since they no longer point at any view.
    target.headImage = null;
    target.statusTv = null;
    target.statusTv2 = null;
    target.recyclerView = null;
    target.netStatus = null;

    view2131296599.setOnClickListener(null);
    view2131296599 = null;
  }
}

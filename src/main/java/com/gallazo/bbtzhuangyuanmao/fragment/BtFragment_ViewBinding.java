/*
 * Wires BtFragment's four view fields and its send button to the inflated layout, and undoes the
 * wiring in unbind. The constructor looks each view up by id as required, and a button click goes
 * through a debouncing listener into sendwifiInfo.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BtFragment_ViewBinding implements Unbinder {
  private BtFragment target;

  private View sendWifiInfoView;

  @UiThread
  public BtFragment_ViewBinding(final BtFragment target, View source) {
    this.target = target;

    View view;
    target.headerlayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'headerlayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.headerstate = Utils.findRequiredViewAsType(source, R.id.headerstate, "field 'headerstate'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // The button is kept in a field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.send_wifi_info, "method 'sendwifiInfo'");
    sendWifiInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendwifiInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BtFragment target = this.target;
    // A second unbind throws, since the first nulls the target; the view fields and the click
    // listener are then cleared so the fragment no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerlayout = null;
    target.mRecyclerView = null;
    target.headerstate = null;
    target.progress = null;

    sendWifiInfoView.setOnClickListener(null);
    sendWifiInfoView = null;
  }
}

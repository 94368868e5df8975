/*
 * Connects the fragment to its inflated layout. The constructor looks up the required image view
 * into ivSearch and routes clicks on the cancel view to clickCancel, while unbind releases those
 * references and the listener.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class XiaoTeng4GBindDeviceByBTFragment_ViewBinding implements Unbinder {
  private XiaoTeng4GBindDeviceByBTFragment target;

  private View viewCancel;

  @UiThread
  public XiaoTeng4GBindDeviceByBTFragment_ViewBinding(final XiaoTeng4GBindDeviceByBTFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.wifi_config_imageview, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wifi_config_cancel, "method 'clickCancel'");
    viewCancel = view;
    // The debouncing listener filters rapid repeated clicks before calling clickCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoTeng4GBindDeviceByBTFragment target = this.target;
    // A second unbind call throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}

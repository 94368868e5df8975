/*
 * ButterKnife binding for XiaoHaiBleBindDeviceWifiConfigFragment. The constructor finds the
 * animation ImageView and the cancel view in the inflated layout, and routes cancel taps through a
 * debouncing listener to clickCancel. unbind undoes this once.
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

public class XiaoHaiBleBindDeviceWifiConfigFragment_ViewBinding implements Unbinder {
  private XiaoHaiBleBindDeviceWifiConfigFragment target;

  private View view2131297241;

  @UiThread
  public XiaoHaiBleBindDeviceWifiConfigFragment_ViewBinding(final XiaoHaiBleBindDeviceWifiConfigFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequired* fails at once if the id is missing from the layout or the view has the wrong
    // type.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.wifi_config_imageview, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wifi_config_cancel, "method 'clickCancel'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoHaiBleBindDeviceWifiConfigFragment target = this.target;
    // A second unbind throws, and clearing target means the binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;

    // Removing the listener stops taps from reaching clickCancel after unbinding.
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
  }
}

/*
 * Connects BindDeviceWifiConfigFragment to its inflated layout. The constructor fills ivSearch
 * with the required image view and routes taps on the cancel view to clickCancel through a
 * debouncing listener. unbind reverses both once; a second call throws.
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

public class BindDeviceWifiConfigFragment_ViewBinding implements Unbinder {
  private BindDeviceWifiConfigFragment target;

  /**
   * Kept so unbind can detach the cancel view's listener.
   */
  private View view2131297241;

  @UiThread
  public BindDeviceWifiConfigFragment_ViewBinding(final BindDeviceWifiConfigFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the view is missing or has another type.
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
    BindDeviceWifiConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.ivSearch = null;

    view2131297241.setOnClickListener(null);
    view2131297241 = null;
  }
}

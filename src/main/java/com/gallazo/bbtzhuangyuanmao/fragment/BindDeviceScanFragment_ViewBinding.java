/*
 * Connects infoWebview and the next button's debounced click handler to the inflated layout,
 * keeping the button view so unbind can remove its listener. unbind clears the field and listener
 * once; calling it again throws.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceScanFragment_ViewBinding implements Unbinder {
  private BindDeviceScanFragment target;

  private View viewInfoToNext;

  @UiThread
  public BindDeviceScanFragment_ViewBinding(final BindDeviceScanFragment target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming infoWebview if the layout lacks this ID or the view is not a
    // WebView.
    target.infoWebview = Utils.findRequiredViewAsType(source, R.id.bind_device_scan_text, "field 'infoWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.bind_device_scan_btn, "method 'infoToNext'");
    viewInfoToNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoToNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoWebview = null;

    viewInfoToNext.setOnClickListener(null);
    viewInfoToNext = null;
  }
}

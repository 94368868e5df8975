/*
 * Connects BindDeviceInfo2Fragment to its layout: the constructor finds the WebView and the error
 * text, writes them into the fragment's fields, and routes taps on the error text to clickReLoad
 * and taps on the next button to infoToNext. unbind undoes this, and calling it a second time
 * throws.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceInfo2Fragment_ViewBinding implements Unbinder {
  private BindDeviceInfo2Fragment target;

  /**
   * The listener views are kept so unbind can detach their click listeners after the fragment's
   * fields have been cleared.
   */
  private View tvErrorView;

  private View infoBtnView;

  @UiThread
  public BindDeviceInfo2Fragment_ViewBinding(final BindDeviceInfo2Fragment target, View source) {
    this.target = target;

    View view;
    target.infoWebview = Utils.findRequiredViewAsType(source, R.id.bind_device_info_text, "field 'infoWebview'", WebView.class);
    // One lookup serves both the tvError field and the clickReLoad listener; the description
    // string goes into the exception thrown if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.bind_device_info_error, "field 'tvError' and method 'clickReLoad'");
    target.tvError = Utils.castView(view, R.id.bind_device_info_error, "field 'tvError'", TextView.class);
    tvErrorView = view;
    // DebouncingOnClickListener lets through a single tap out of a rapid burst, so one retry runs
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReLoad();
      }
    });
    // The next button is bound only for its click and is not stored in any field of the fragment.
    view = Utils.findRequiredView(source, R.id.bind_device_info_btn, "method 'infoToNext'");
    infoBtnView = view;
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
    BindDeviceInfo2Fragment target = this.target;
    // target doubles as the bound flag: it is null only after a first unbind, so a second call
    // fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoWebview = null;
    target.tvError = null;

    // Detaching the listeners drops the references from the views back to this binding and the
    // fragment.
    tvErrorView.setOnClickListener(null);
    tvErrorView = null;
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
  }
}

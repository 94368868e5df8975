/*
 * Connects BindDeviceInfoFragment to its layout: the constructor finds the WebView, checkbox,
 * button and error text, stores them in the fragment's fields, and routes check changes to
 * checkInfo, next-button taps to infoToNext and error-text taps to clickReLoad. unbind clears
 * those fields and detaches every listener, and throws if bindings were already cleared.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceInfoFragment_ViewBinding implements Unbinder {
  private BindDeviceInfoFragment target;

  /**
   * The three listener views are kept so unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View infoCbView;

  private View infoBtnView;

  private View tvErrorView;

  @UiThread
  public BindDeviceInfoFragment_ViewBinding(final BindDeviceInfoFragment target, View source) {
    this.target = target;

    View view;
    target.infoWebview = Utils.findRequiredViewAsType(source, R.id.bind_device_info_text, "field 'infoWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.bind_device_info_cb, "field 'infoCb' and method 'checkInfo'");
    target.infoCb = Utils.castView(view, R.id.bind_device_info_cb, "field 'infoCb'", CheckBox.class);
    // A check change passes only the new checked state to checkInfo; the CompoundButton argument
    // is dropped.
    infoCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkInfo(p1);
      }
    });
    // The button is both stored in infoBtn, so checkInfo can enable or disable it, and given a
    // debounced click listener.
    view = Utils.findRequiredView(source, R.id.bind_device_info_btn, "field 'infoBtn' and method 'infoToNext'");
    target.infoBtn = Utils.castView(view, R.id.bind_device_info_btn, "field 'infoBtn'", Button.class);
    infoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoToNext();
      }
    });
    // The error text serves as the retry control, so it is stored for visibility changes and also
    // listens for taps.
    view = Utils.findRequiredView(source, R.id.bind_device_info_error, "field 'tvError' and method 'clickReLoad'");
    target.tvError = Utils.castView(view, R.id.bind_device_info_error, "field 'tvError'", TextView.class);
    tvErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReLoad();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceInfoFragment target = this.target;
    // A null target means unbind already ran; the fragment calls unbind once in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoWebview = null;
    target.infoCb = null;
    target.infoBtn = null;
    target.tvError = null;

    ((CompoundButton) infoCbView).setOnCheckedChangeListener(null);
    // Clearing the field after detaching the listener leaves this binding holding no views.
    infoCbView = null;
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    tvErrorView.setOnClickListener(null);
    tvErrorView = null;
  }
}

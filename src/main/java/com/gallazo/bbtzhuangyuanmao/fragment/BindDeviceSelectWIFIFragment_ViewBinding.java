/*
 * Connects the fragment's fields and click handlers to views in an inflated layout, and undoes
 * that in unbind. The constructor finds each required view by id and casts it to the field's type.
 * For the four clickable views it keeps a reference so unbind can clear their listeners later.
 * Clicks pass through DebouncingOnClickListener before reaching clickEye, clickNext, clickToVoice
 * or clickMore on the fragment.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceSelectWIFIFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private BindDeviceSelectWIFIFragment target;

  /**
   * These view references exist only so unbind can remove the click listeners set on them.
   */
  private View view2131296409;

  private View view2131296406;

  private View view2131296404;

  private View view2131296411;

  @UiThread
  public BindDeviceSelectWIFIFragment_ViewBinding(final BindDeviceSelectWIFIFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the view is absent or has the wrong
    // type, so a layout missing one of these ids cannot be bound.
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.bind_device_select_wifi_name, "field 'tvWifiName'", TextView.class);
    target.pbWifi = Utils.findRequiredViewAsType(source, R.id.bind_device_select_wifi_pb, "field 'pbWifi'", ProgressBar.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.bind_device_select_wifi_ed, "field 'passwordEdt'", EditText.class);
    target.wifilayout = Utils.findRequiredView(source, R.id.bind_device_select_wifi_layout, "field 'wifilayout'");
    target.wifiCb = Utils.findRequiredViewAsType(source, R.id.bind_device_select_wifi_cb, "field 'wifiCb'", CheckBox.class);
    // eyeImg is both a field and a click target, so it is found once, cast, stored for unbind and
    // given its listener.
    view = Utils.findRequiredView(source, R.id.bind_device_select_wifi_eyeImg, "field 'eyeImg' and method 'clickEye'");
    target.eyeImg = Utils.castView(view, R.id.bind_device_select_wifi_eyeImg, "field 'eyeImg'", ImageView.class);
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_device_select_wifi_btn, "field 'tvWifi' and method 'clickNext'");
    target.tvWifi = Utils.castView(view, R.id.bind_device_select_wifi_btn, "field 'tvWifi'", TextView.class);
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_device_select_to_voice, "field 'btnWifi' and method 'clickToVoice'");
    target.btnWifi = Utils.castView(view, R.id.bind_device_select_to_voice, "field 'btnWifi'", Button.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToVoice();
      }
    });
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bind_device_select_bottom, "field 'tvBottom'", TextView.class);
    // This view has no field, only a listener, so it is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.bind_device_select_wifi_more, "method 'clickMore'");
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceSelectWIFIFragment target = this.target;
    // A second unbind call fails here instead of clearing the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after unbind.
    target.tvWifiName = null;
    target.pbWifi = null;
    target.passwordEdt = null;
    target.wifilayout = null;
    target.wifiCb = null;
    target.eyeImg = null;
    target.tvWifi = null;
    target.btnWifi = null;
    target.tvBottom = null;

    // Removes the listeners, which capture the fragment, so the views no longer call into it.
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}

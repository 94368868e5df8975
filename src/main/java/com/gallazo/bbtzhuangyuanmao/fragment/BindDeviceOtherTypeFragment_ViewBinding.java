/*
 * Connects the fragment's annotated fields and click handlers to the views in the inflated layout.
 * The constructor looks up seven views by ID and fails through Utils if one is missing or of the
 * wrong type. It assigns them into the fragment and attaches debounced listeners to the four
 * clickable ones, keeping those four views so unbind can detach them. unbind clears the fragment's
 * fields and listeners and may run only once.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceOtherTypeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  private BindDeviceOtherTypeFragment target;

  /**
   * Held only so unbind can remove the click listener; the fragment's ivStartLink field is cleared
   * separately.
   */
  private View viewStartLink;
  private View viewLinkFailed;
  private View viewLinkSuccess;
  private View viewToWifi;

  @UiThread
  public BindDeviceOtherTypeFragment_ViewBinding(final BindDeviceOtherTypeFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the view is absent.
    view = Utils.findRequiredView(source, R.id.bind_device_select_start_link, "field 'ivStartLink' and method 'startLinkWifi'");
    target.ivStartLink = Utils.castView(view, R.id.bind_device_select_start_link, "field 'ivStartLink'", ImageView.class);
    viewStartLink = view;
    // The debounced listener forwards to startLinkWifi and drops rapid repeat clicks; the three
    // listeners below work the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLinkWifi();
      }
    });
    // tvLoading has no click handler, so it is looked up and cast in one step.
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.bind_device_select_content, "field 'tvLoading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_device_select_to_failed, "field 'btnLinkFailed' and method 'linkFailed'");
    target.btnLinkFailed = Utils.castView(view, R.id.bind_device_select_to_failed, "field 'btnLinkFailed'", Button.class);
    viewLinkFailed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkFailed();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_device_select_to_success, "field 'btnLinkSuccess' and method 'linkSuccess'");
    target.btnLinkSuccess = Utils.castView(view, R.id.bind_device_select_to_success, "field 'btnLinkSuccess'", Button.class);
    viewLinkSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkSuccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_device_select_to_wifi, "field 'tvToWifi' and method 'toWifiType'");
    target.tvToWifi = Utils.castView(view, R.id.bind_device_select_to_wifi, "field 'tvToWifi'", TextView.class);
    viewToWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWifiType();
      }
    });
    target.pbVolume = Utils.findRequiredViewAsType(source, R.id.bind_device_select_progress, "field 'pbVolume'", ProgressBar.class);
    target.tvReClick = Utils.findRequiredViewAsType(source, R.id.bind_device_select_reclick, "field 'tvReClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target into a local before nulling the field lets the clearing below still reach
    // the fragment.
    BindDeviceOtherTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStartLink = null;
    target.tvLoading = null;
    target.btnLinkFailed = null;
    target.btnLinkSuccess = null;
    target.tvToWifi = null;
    target.pbVolume = null;
    target.tvReClick = null;

    // Removing the listeners drops the views' references back to the fragment.
    viewStartLink.setOnClickListener(null);
    viewStartLink = null;
    viewLinkFailed.setOnClickListener(null);
    viewLinkFailed = null;
    viewLinkSuccess.setOnClickListener(null);
    viewLinkSuccess = null;
    viewToWifi.setOnClickListener(null);
    viewToWifi = null;
  }
}

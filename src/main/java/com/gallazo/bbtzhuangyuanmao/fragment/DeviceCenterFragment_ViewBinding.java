/*
 * Connects DeviceCenterFragment to its layout. The constructor looks up each required view by id
 * and assigns the five SimpleItemView fields. It also attaches debounced click listeners to the
 * name, update, unbind and company rows, and each listener calls the matching fragment method.
 * Every view that has a listener is kept in a field so unbind can remove the listener later.
 * unbind clears the fragment's fields and may run only once.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;

public class DeviceCenterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and also used as the marker that bindings are already gone.
   */
  private DeviceCenterFragment target;

  private View view2131296603;

  private View view2131296608;

  private View view2131296605;

  private View view2131296583;

  @UiThread
  public DeviceCenterFragment_ViewBinding(final DeviceCenterFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout; the description string names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.device_name, "field 'nameView' and method 'clickNick'");
    target.nameView = Utils.castView(view, R.id.device_name, "field 'nameView'", SimpleItemView.class);
    view2131296603 = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNick();
      }
    });
    // These rows have no click handler, so their views are not stored here; there is no listener
    // to remove.
    target.imeiView = Utils.findRequiredViewAsType(source, R.id.device_imei, "field 'imeiView'", SimpleItemView.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.device_version, "field 'versionView'", SimpleItemView.class);
    target.providesView = Utils.findRequiredViewAsType(source, R.id.device_provides, "field 'providesView'", SimpleItemView.class);
    view = Utils.findRequiredView(source, R.id.device_update, "field 'updateView' and method 'clickUpdate'");
    target.updateView = Utils.castView(view, R.id.device_update, "field 'updateView'", SimpleItemView.class);
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    // The unbind and company rows are not fragment fields. The view is kept only so its listener
    // can be detached in unbind.
    view = Utils.findRequiredView(source, R.id.device_offbind, "method 'clickOffBind'");
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOffBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_company, "method 'clickCompany'");
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCompany();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceCenterFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.imeiView = null;
    target.versionView = null;
    target.providesView = null;
    target.updateView = null;

    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
  }
}

/*
 * Attaches EmptyFragment's single click handler: the constructor finds the required empty_device
 * view, stores it in view2131296631 and routes debounced clicks to addDevice; unbind clears both
 * the listener and the reference.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class EmptyFragment_ViewBinding implements Unbinder {
  private EmptyFragment target;

  private View view2131296631;

  @UiThread
  public EmptyFragment_ViewBinding(final EmptyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.empty_device, "method 'addDevice'");
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyFragment target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296631.setOnClickListener(null);
    view2131296631 = null;
  }
}

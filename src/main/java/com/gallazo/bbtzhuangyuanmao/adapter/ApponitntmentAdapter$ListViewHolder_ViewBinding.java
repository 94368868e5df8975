/*
 * Binds a time-slot row holder's single check_time CheckBox by view ID and clears it in unbind.
 * The lookup throws if the ID is missing or the view is not a CheckBox.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class ApponitntmentAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private ApponitntmentAdapter.ListViewHolder target;

  @UiThread
  public ApponitntmentAdapter$ListViewHolder_ViewBinding(ApponitntmentAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.check_time = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'check_time'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApponitntmentAdapter.ListViewHolder target = this.target;
    // A second unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_time = null;
  }
}

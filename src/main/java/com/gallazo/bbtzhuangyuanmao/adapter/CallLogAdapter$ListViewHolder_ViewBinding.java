/*
 * Binds a CallLogAdapter.ListViewHolder's name, phone and icon fields to views in its row, and
 * nulls them on unbind. A second unbind throws because the holder reference is cleared first.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class CallLogAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private CallLogAdapter.ListViewHolder target;

  @UiThread
  public CallLogAdapter$ListViewHolder_ViewBinding(CallLogAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested type.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.call_log_item_name, "field 'itemName'", TextView.class);
    target.itemPhone = Utils.findRequiredViewAsType(source, R.id.call_log_item_phone, "field 'itemPhone'", TextView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.call_log_item_icon, "field 'simpleDraweeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemPhone = null;
    target.simpleDraweeView = null;
  }
}

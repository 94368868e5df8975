/*
 * Binds a CallRecordsAdapter.ListViewHolder's avatar, name, call-status icon and time fields to
 * views in its row, and nulls them on unbind. The holder reference is cleared first, so a second
 * unbind throws.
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

public class CallRecordsAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private CallRecordsAdapter.ListViewHolder target;

  @UiThread
  public CallRecordsAdapter$ListViewHolder_ViewBinding(CallRecordsAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_call_records_image, "field 'imageView'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_call_records_name, "field 'itemName'", TextView.class);
    // The status field is an ImageView, because the call type is shown as an icon rather than
    // text.
    target.itemType = Utils.findRequiredViewAsType(source, R.id.item_call_records_status, "field 'itemType'", ImageView.class);
    target.itemMin = Utils.findRequiredViewAsType(source, R.id.item_call_records_time, "field 'itemMin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallRecordsAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.itemName = null;
    target.itemType = null;
    target.itemMin = null;
  }
}

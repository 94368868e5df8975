/*
 * Connects the four views of a call-record row (icon, time, type and duration) to the holder's
 * fields, and releases them in unbind. Binding looks up each view by id in the row and checks its
 * type. unbind clears the fields and marks the binding as spent.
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

public class PhoneRecordInfoAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private PhoneRecordInfoAdapter.ListViewHolder target;

  @UiThread
  public PhoneRecordInfoAdapter$ListViewHolder_ViewBinding(PhoneRecordInfoAdapter.ListViewHolder target, View source) {
    this.target = target;

    // If any id is missing from the inflated row, or a view has the wrong class, this constructor
    // throws with the field name in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_phone_record_info_image, "field 'imageView'", ImageView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_phone_record_info_time, "field 'itemTime'", TextView.class);
    target.itemType = Utils.findRequiredViewAsType(source, R.id.item_phone_record_info_type, "field 'itemType'", TextView.class);
    target.itemMin = Utils.findRequiredViewAsType(source, R.id.item_phone_record_info_min, "field 'itemMin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneRecordInfoAdapter.ListViewHolder target = this.target;
    // The target is cleared before the fields, so any repeated unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.itemTime = null;
    target.itemType = null;
    target.itemMin = null;
  }
}

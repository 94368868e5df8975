/*
 * Binds the content text and time text of one device-message row into a
 * DeviceMessageContentAdapter.ListViewHolder and clears them again. unbind may run only once per
 * binding.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class DeviceMessageContentAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private DeviceMessageContentAdapter.ListViewHolder target;

  @UiThread
  public DeviceMessageContentAdapter$ListViewHolder_ViewBinding(
      DeviceMessageContentAdapter.ListViewHolder target, View source) {
    this.target = target;

    // Throws with the field name if either id is missing from the layout or has another view type.
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_message_content_tv, "field 'itemContent'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_message_content_time, "field 'itemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceMessageContentAdapter.ListViewHolder target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContent = null;
    target.itemTime = null;
  }
}

/*
 * Binds the ring row's title text and check image by resource id into a ListViewHolder, and nulls
 * both fields on unbind. The row view passed in is the one searched.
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

public class AlarmRingsAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private AlarmRingsAdapter.ListViewHolder target;

  @UiThread
  public AlarmRingsAdapter$ListViewHolder_ViewBinding(AlarmRingsAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_alarm_ring_title, "field 'itemIitle'", TextView.class);
    target.itemCb = Utils.findRequiredViewAsType(source, R.id.item_alarm_ring_cb, "field 'itemCb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmRingsAdapter.ListViewHolder target = this.target;
    // Unbinding twice fails here, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.itemCb = null;
  }
}

/*
 * Finds the tip row's title text view by resource id for a ListViewHolder and nulls it on unbind.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class AlarmTipsAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private AlarmTipsAdapter.ListViewHolder target;

  @UiThread
  public AlarmTipsAdapter$ListViewHolder_ViewBinding(AlarmTipsAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Fails while binding if the row layout has no item_alarm_tip_title view.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_alarm_tip_title, "field 'itemIitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmTipsAdapter.ListViewHolder target = this.target;
    // Throws on a repeated unbind, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
  }
}

/*
 * Attaches the single title text view of a real-time message row to its holder, and detaches it on
 * unbind. The target is cleared first, so a second unbind throws.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class RealTimeMessageAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private RealTimeMessageAdapter.ListViewHolder target;

  @UiThread
  public RealTimeMessageAdapter$ListViewHolder_ViewBinding(RealTimeMessageAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Throws with the field name in the message if the row layout lacks this id or the view is not
    // a TextView.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_classify_title, "field 'itemIitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealTimeMessageAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
  }
}

/*
 * ButterKnife binding that finds the title TextView of a Wi-Fi row and stores it in the holder.
 * unbind clears it and may run only once per binding.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class WifiItemAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private WifiItemAdapter.ListViewHolder target;

  @UiThread
  public WifiItemAdapter$ListViewHolder_ViewBinding(WifiItemAdapter.ListViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the row layout or is not a TextView.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_classify_title, "field 'itemIitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiItemAdapter.ListViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
  }
}

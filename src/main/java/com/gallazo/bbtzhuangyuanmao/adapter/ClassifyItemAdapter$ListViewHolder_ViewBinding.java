/*
 * Looks up the title TextView of ClassifyItemAdapter.ListViewHolder by id; the lookup throws if
 * the view is missing or of the wrong type. unbind nulls the field, and a second unbind throws
 * IllegalStateException.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class ClassifyItemAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private ClassifyItemAdapter.ListViewHolder target;

  @UiThread
  public ClassifyItemAdapter$ListViewHolder_ViewBinding(ClassifyItemAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_classify_title, "field 'itemIitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyItemAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
  }
}

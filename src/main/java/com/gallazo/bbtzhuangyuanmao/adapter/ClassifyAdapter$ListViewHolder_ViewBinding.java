/*
 * Fills the three view fields of ClassifyAdapter.ListViewHolder from the item view by id.
 * ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong type, and
 * the quoted field name appears in that error. unbind nulls those fields and drops the target, so
 * a second unbind throws IllegalStateException.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class ClassifyAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private ClassifyAdapter.ListViewHolder target;

  @UiThread
  public ClassifyAdapter$ListViewHolder_ViewBinding(ClassifyAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_classify_title, "field 'itemIitle'", TextView.class);
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_classify_recyclerview, "field 'itemRecyclerView'", RecyclerView.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.item_classify_image, "field 'draweeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.itemRecyclerView = null;
    target.draweeView = null;
  }
}

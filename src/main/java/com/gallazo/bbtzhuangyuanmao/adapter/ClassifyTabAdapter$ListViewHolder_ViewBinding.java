/*
 * Connects a ClassifyTabAdapter.ListViewHolder to the title TextView inside its item view and lets
 * that link be released later. The constructor finds the view by id and casts it to TextView.
 * unbind clears the field.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class ClassifyTabAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private ClassifyTabAdapter.ListViewHolder target;

  @UiThread
  public ClassifyTabAdapter$ListViewHolder_ViewBinding(ClassifyTabAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_classify_title, "field 'itemIitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyTabAdapter.ListViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
  }
}

/*
 * Binds the title, text, time and status views of an invitation row to a
 * FamilyMessageContentAdapter.ListViewHolder, and clears them later. Each view is found by
 * resource id in the row root, and a missing view or one of the wrong type makes the constructor
 * throw. unbind nulls the four fields and the stored target, so a second call throws.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class FamilyMessageContentAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private FamilyMessageContentAdapter.ListViewHolder target;

  @UiThread
  public FamilyMessageContentAdapter$ListViewHolder_ViewBinding(
      FamilyMessageContentAdapter.ListViewHolder target, View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_message_content_title, "field 'itemIitle'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_message_content_tv, "field 'itemContent'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_message_content_time, "field 'itemTime'", TextView.class);
    target.itemStatus = Utils.findRequiredViewAsType(source, R.id.item_message_content_status, "field 'itemStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyMessageContentAdapter.ListViewHolder target = this.target;
    // The null check is what detects a repeated unbind, so target must be nulled before the fields
    // are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.itemContent = null;
    target.itemTime = null;
    target.itemStatus = null;
  }
}

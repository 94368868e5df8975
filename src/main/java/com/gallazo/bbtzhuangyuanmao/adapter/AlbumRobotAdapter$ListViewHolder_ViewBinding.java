/*
 * Binds the ten view fields of an album list row holder to views found by ID in the row layout,
 * and clears them again in unbind. The constructor must run before the holder's fields are read.
 * unbind works once, because a second call finds the target already null and throws.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class AlbumRobotAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private AlbumRobotAdapter.ListViewHolder target;

  @UiThread
  public AlbumRobotAdapter$ListViewHolder_ViewBinding(AlbumRobotAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the source view or the view has the wrong type.
    // The quoted field name is used only in that error message.
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.widget_item_iv_bg, "field 'bgImage'", ImageView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.widget_item_iv_left, "field 'leftImage'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.widget_item_title, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.widget_item_time, "field 'timeTv'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.widget_item_add, "field 'addBtn'", ImageView.class);
    target.timeCur = Utils.findRequiredViewAsType(source, R.id.widget_item_cur_time, "field 'timeCur'", TextView.class);
    target.item_sb = Utils.findRequiredViewAsType(source, R.id.widget_item_sb, "field 'item_sb'", SeekBar.class);
    // These three fields are plain View, so no type check is made.
    target.view_iv = Utils.findRequiredView(source, R.id.widget_album_sj_iv, "field 'view_iv'");
    target.view_album = Utils.findRequiredView(source, R.id.widget_item_album_iv, "field 'view_album'");
    target.view_audition = Utils.findRequiredView(source, R.id.widget_item_audition_iv, "field 'view_audition'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumRobotAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a repeated unbind trips the check
    // above.
    this.target = null;

    target.bgImage = null;
    target.leftImage = null;
    target.titleTv = null;
    target.timeTv = null;
    target.addBtn = null;
    target.timeCur = null;
    target.item_sb = null;
    target.view_iv = null;
    target.view_album = null;
    target.view_audition = null;
  }
}

/*
 * Connects the holder's view fields to the views of one inflated row, using ButterKnife's lookup
 * helpers. The constructor finds each view by id in the source view and stores it on the target
 * holder. The lists are built in a fixed order, and the adapter reads them by index, so each
 * list's order sets what that index means. unbind() clears every field and can only run once.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class ClassifyTypeAdapter$ListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind(), so a null here means the bindings are
   * already cleared.
   */
  private ClassifyTypeAdapter.ListViewHolder target;

  @UiThread
  public ClassifyTypeAdapter$ListViewHolder_ViewBinding(ClassifyTypeAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the result; a missing id or a
    // view of the wrong class fails, and the message names the field.
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.widget_item_iv_bg, "field 'bgImage'", ImageView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.widget_item_iv_left, "field 'leftImage'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.widget_item_title, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.widget_item_time, "field 'timeTv'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.widget_item_add, "field 'addBtn'", ImageView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.widget_item_ll, "field 'moreLayout'", LinearLayout.class);
    target.timeCur = Utils.findRequiredViewAsType(source, R.id.widget_item_cur_time, "field 'timeCur'", TextView.class);
    target.item_sb = Utils.findRequiredViewAsType(source, R.id.widget_item_sb, "field 'item_sb'", SeekBar.class);
    target.view_iv = Utils.findRequiredView(source, R.id.widget_album_sj_iv, "field 'view_iv'");
    // Index 0 is widget_item_audition and index 1 is widget_item_cit_faves; the adapter uses these
    // indexes for its click targets.
    target.linearLayouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.widget_item_audition, "field 'linearLayouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.widget_item_cit_faves, "field 'linearLayouts'", LinearLayout.class));
    // Index 0 is widget_item_faves_iv, 1 is widget_item_audition_iv and 2 is widget_item_iv.
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.widget_item_faves_iv, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.widget_item_audition_iv, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.widget_item_iv, "field 'imageViews'", ImageView.class));
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.widget_viand_tv, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.widget_audition_tv, "field 'textViews'", TextView.class));
    target.views = Utils.listOf(
        Utils.findRequiredView(source, R.id.widget_item_cit_album, "field 'views'"), 
        Utils.findRequiredView(source, R.id.widget_item_cit_album1, "field 'views'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyTypeAdapter.ListViewHolder target = this.target;
    // A second unbind() throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.leftImage = null;
    target.titleTv = null;
    target.timeTv = null;
    target.addBtn = null;
    target.moreLayout = null;
    target.timeCur = null;
    target.item_sb = null;
    target.view_iv = null;
    target.linearLayouts = null;
    target.imageViews = null;
    target.textViews = null;
    target.views = null;
  }
}

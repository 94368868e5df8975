/*
 * Copies the play screen's views into a RobotPlayActivity's fields and later sets those fields
 * back to null. The one-argument constructor searches the activity window's decor view and passes
 * it to the two-argument constructor, which does the lookups. Each view is fetched with
 * Utils.findRequiredViewAsType, so a missing id or a view of the wrong class fails during binding
 * rather than later. Views that belong together are collected into lists in a fixed order. unbind
 * works once per binding instance.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.CustomImageAndTextView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class RobotPlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null marks the binding as cleared.
   */
  private RobotPlayActivity target;

  @UiThread
  public RobotPlayActivity_ViewBinding(RobotPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotPlayActivity_ViewBinding(RobotPlayActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.play_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.play_finish_iv, "field 'imageView'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.play_add_success, "field 'relativeLayout'", RelativeLayout.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.play_iv2, "field 'simpleDraweeView'", ImageView.class);
    // Element order is fixed here: index 0 is play_time_tv and index 1 is play_title_name.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.play_time_tv, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.play_title_name, "field 'textViews'", TextView.class));
    target.customImageAndTextViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.play_collection_cia_tv, "field 'customImageAndTextViews'", CustomImageAndTextView.class),
        Utils.findRequiredViewAsType(source, R.id.play_add_cia_tv, "field 'customImageAndTextViews'", CustomImageAndTextView.class),
        Utils.findRequiredViewAsType(source, R.id.play_list_cia_tv, "field 'customImageAndTextViews'", CustomImageAndTextView.class),
        Utils.findRequiredViewAsType(source, R.id.play_album_cia_tv, "field 'customImageAndTextViews'", CustomImageAndTextView.class));
    // Index 0 is play_left, 1 is play_start and 2 is play_right.
    target.imageButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.play_left, "field 'imageButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.play_start, "field 'imageButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.play_right, "field 'imageButtons'", ImageButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotPlayActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    target.titleBar = null;
    target.imageView = null;
    target.relativeLayout = null;
    target.simpleDraweeView = null;
    target.textViews = null;
    target.customImageAndTextViews = null;
    target.imageButtons = null;
  }
}

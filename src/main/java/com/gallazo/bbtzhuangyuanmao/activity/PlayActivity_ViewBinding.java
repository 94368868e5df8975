/*
 * Binds PlayActivity's single view fields and three grouped lists to views under a root, and
 * unbind clears them all. Every lookup is required, so a missing id throws while binding.
 * Utils.listOf keeps the order listed, which fixes each list's indices; for example,
 * imageButtons.get(1) is the play_start button. No click listeners are set here, so unbind only
 * nulls fields.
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

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target) {
    // Views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.play_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.play_finish_iv, "field 'imageView'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.play_add_success, "field 'relativeLayout'", RelativeLayout.class);
    // simpleDraweeView is bound as a plain ImageView.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.play_iv2, "field 'simpleDraweeView'", ImageView.class);
    // Index 0 is play_time_tv and index 1 is play_title_name.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.play_time_tv, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.play_title_name, "field 'textViews'", TextView.class));
    // Index 0 is collection, 1 add, 2 list and 3 album, following the ids.
    target.customImageAndTextViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.play_collection_cia_tv, "field 'customImageAndTextViews'", CustomImageAndTextView.class),
        Utils.findRequiredViewAsType(source, R.id.play_add_cia_tv, "field 'customImageAndTextViews'", CustomImageAndTextView.class),
        Utils.findRequiredViewAsType(source, R.id.play_list_cia_tv, "field 'customImageAndTextViews'", CustomImageAndTextView.class),
        Utils.findRequiredViewAsType(source, R.id.play_album_cia_tv, "field 'customImageAndTextViews'", CustomImageAndTextView.class));
    // Index 0 is play_left, 1 play_start and 2 play_right.
    target.imageButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.play_left, "field 'imageButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.play_start, "field 'imageButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.play_right, "field 'imageButtons'", ImageButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

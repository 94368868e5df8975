/*
 * Binds MoreAlbumActivity's annotated view fields to the views with matching ids and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument one
 * looks up each id in source, and findRequiredViewAsType fails if a view is missing or has another
 * type. unbind nulls every field and may run once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MoreAlbumActivity_ViewBinding implements Unbinder {
  private MoreAlbumActivity target;

  @UiThread
  public MoreAlbumActivity_ViewBinding(MoreAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreAlbumActivity_ViewBinding(MoreAlbumActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when this lookup fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.more_album_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.more_album_swipe_refresh, "field 'mSwipeRefreshLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.more_album__rlv, "field 'mRecyclerView'", RecyclerView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.more_album_iv, "field 'simpleDraweeView'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.album_rl, "field 'relativeLayout'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.album_null_tv, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreAlbumActivity target = this.target;
    // target is nulled just below, so a second unbind call throws here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.simpleDraweeView = null;
    target.relativeLayout = null;
    target.textView = null;
  }
}

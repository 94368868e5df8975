/*
 * Connects the playlist activity's four view fields to views found by id under a root view, and
 * forwards clicks on the album icon to playOnClick; unbind clears those fields and the listener.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BabyPlaylistActivity_ViewBinding implements Unbinder {
  private BabyPlaylistActivity target;

  /**
   * Keeps the icon view so unbind can still remove its click listener after the activity's own
   * field is cleared.
   */
  private View view2131296939;

  @UiThread
  public BabyPlaylistActivity_ViewBinding(BabyPlaylistActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyPlaylistActivity_ViewBinding(final BabyPlaylistActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.baby_playlist_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl_baby_playlist, "field 'recyclerView'", RecyclerView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.baby_playlist_pcfl, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    // findRequiredView throws when the id is absent; the message names both the field and the
    // method tied to this view.
    view = Utils.findRequiredView(source, R.id.more_album__iv, "field 'simpleDraweeView' and method 'playOnClick'");
    target.simpleDraweeView = Utils.castView(view, R.id.more_album__iv, "field 'simpleDraweeView'", ImageView.class);
    view2131296939 = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap calls playOnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyPlaylistActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.ptrClassicFrameLayout = null;
    target.simpleDraweeView = null;

    view2131296939.setOnClickListener(null);
    view2131296939 = null;
  }
}

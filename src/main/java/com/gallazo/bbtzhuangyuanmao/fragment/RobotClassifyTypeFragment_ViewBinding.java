/*
 * Connects RobotClassifyTypeFragment to its layout: the constructor finds the list, cover image
 * and pull-to-load frame in source, assigns them to the fragment's fields, and sends cover clicks
 * to ivOnClick. unbind reverses each step so the fragment and views no longer refer to each other.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RobotClassifyTypeFragment_ViewBinding implements Unbinder {
  private RobotClassifyTypeFragment target;

  /**
   * Kept so unbind can remove the click listener from the cover view.
   */
  private View view2131296726;

  @UiThread
  public RobotClassifyTypeFragment_ViewBinding(final RobotClassifyTypeFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.classify_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_classify_iv, "field 'simpleDraweeView' and method 'ivOnClick'");
    target.simpleDraweeView = Utils.castView(view, R.id.fragment_classify_iv, "field 'simpleDraweeView'", ImageView.class);
    view2131296726 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens
    // RobotPlayActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ivOnClick();
      }
    });
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.classify_fragment_pcfl, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotClassifyTypeFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.simpleDraweeView = null;
    target.mPtrClassicFrameLayout = null;

    view2131296726.setOnClickListener(null);
    view2131296726 = null;
  }
}

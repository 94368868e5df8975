/*
 * Binds the fragment's required RecyclerView into its advert field, failing if the layout lacks
 * that view. unbind clears the field once; a second call throws because the target was already
 * nulled.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BabyFragment_ViewBinding implements Unbinder {
  private BabyFragment target;

  @UiThread
  public BabyFragment_ViewBinding(BabyFragment target, View source) {
    this.target = target;

    target.advert = Utils.findRequiredViewAsType(source, R.id.advert, "field 'advert'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advert = null;
  }
}

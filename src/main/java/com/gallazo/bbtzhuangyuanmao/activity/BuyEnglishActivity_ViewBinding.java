package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

/**
 * Binds BuyEnglishActivity's root main_layout; unbind clears it.
 */
public class BuyEnglishActivity_ViewBinding implements Unbinder {
  private BuyEnglishActivity target;

  @UiThread
  public BuyEnglishActivity_ViewBinding(BuyEnglishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyEnglishActivity_ViewBinding(BuyEnglishActivity target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyEnglishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}

package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

/**
 * Binds ChangeNickActivity's title bar, edit field and sure button, and sends clicks on the button
 * to clickSure; unbind clears them.
 */
public class ChangeNickActivity_ViewBinding implements Unbinder {
  private ChangeNickActivity target;

  private View viewClickSure;

  @UiThread
  public ChangeNickActivity_ViewBinding(ChangeNickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNickActivity_ViewBinding(final ChangeNickActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.nickEdit = Utils.findRequiredViewAsType(source, R.id.change_nick_edit, "field 'nickEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_nick_sure, "field 'sureBtn' and method 'clickSure'");
    target.sureBtn = Utils.castView(view, R.id.change_nick_sure, "field 'sureBtn'", Button.class);
    viewClickSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nickEdit = null;
    target.sureBtn = null;

    viewClickSure.setOnClickListener(null);
    viewClickSure = null;
  }
}

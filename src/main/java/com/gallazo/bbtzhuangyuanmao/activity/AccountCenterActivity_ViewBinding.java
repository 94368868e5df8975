/*
 * Binds AccountCenterActivity's views by id from a root view and routes clicks on five of them to
 * the activity's click methods, using Butter Knife's internal helpers. The constructor looks up
 * each view in turn, stores typed references in the activity's fields and keeps each clicked view
 * in a field of its own. unbind later nulls those activity fields and detaches every listener, and
 * it may run only once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleInfoView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class AccountCenterActivity_ViewBinding implements Unbinder {
  private AccountCenterActivity target;

  /**
   * Clicked views are kept here, apart from the activity's fields, so unbind can detach a listener
   * even from a view that has no field on the activity, such as the password and exit views.
   */
  private View countyClick;

  private View headClick;

  private View nickClick;

  private View passwordClick;

  private View exitClick;

  @UiThread
  public AccountCenterActivity_ViewBinding(AccountCenterActivity target) {
    // With no explicit root the window's decor view is searched, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountCenterActivity_ViewBinding(final AccountCenterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found under source, and the cast variants also
    // throw if the view is not of the given class; the quoted string names the field or method in
    // that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.account_center_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    view = Utils.findRequiredView(source, R.id.account_center_county, "field 'countyView' and method 'clickCounty'");
    target.countyView = Utils.castView(view, R.id.account_center_county, "field 'countyView'", SimpleInfoView.class);
    countyClick = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so the handler
    // does not fire for every tap of a fast burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCounty();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_center_headLayout, "field 'headLayout' and method 'clickHead'");
    target.headLayout = view;
    headClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_center_nick, "field 'nickView' and method 'clickNick'");
    target.nickView = Utils.castView(view, R.id.account_center_nick, "field 'nickView'", SimpleInfoView.class);
    nickClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNick();
      }
    });
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.account_center_account, "field 'phoneView'", SimpleInfoView.class);
    // The password and exit views only get click handlers; nothing is stored on the activity for
    // them.
    view = Utils.findRequiredView(source, R.id.account_center_password, "method 'clickPassword'");
    passwordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_center_sure_btn, "method 'clickExit'");
    exitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountCenterActivity target = this.target;
    // A second unbind finds target already null and throws, so the owner must call this exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.countyView = null;
    target.headLayout = null;
    target.nickView = null;
    target.phoneView = null;

    // Listeners are cleared before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    countyClick.setOnClickListener(null);
    countyClick = null;
    headClick.setOnClickListener(null);
    headClick = null;
    nickClick.setOnClickListener(null);
    nickClick = null;
    passwordClick.setOnClickListener(null);
    passwordClick = null;
    exitClick.setOnClickListener(null);
    exitClick = null;
  }
}

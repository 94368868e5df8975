/*
 * Connects FamilyContentActivity's annotated fields to views found by id under a root view. Taps
 * on the sure and cancel buttons are routed to clickSure and clickCancel through debouncing
 * listeners. The two button views are kept so unbind can detach their listeners. unbind then drops
 * every reference and can run only once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleCompanyView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class FamilyContentActivity_ViewBinding implements Unbinder {
  private FamilyContentActivity target;

  private View sureButtonView;

  private View cancelButtonView;

  @UiThread
  public FamilyContentActivity_ViewBinding(FamilyContentActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyContentActivity_ViewBinding(final FamilyContentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws, and the message
    // names the quoted field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.family_message_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.family_message_group_name, "field 'group_name'", SimpleCompanyView.class);
    target.sender_name = Utils.findRequiredViewAsType(source, R.id.family_message_sender_name, "field 'sender_name'", SimpleCompanyView.class);
    target.receiver_name = Utils.findRequiredViewAsType(source, R.id.family_message_receiver_name, "field 'receiver_name'", SimpleCompanyView.class);
    target.family_hint = Utils.findRequiredViewAsType(source, R.id.family_message_hint, "field 'family_hint'", SimpleCompanyView.class);
    view = Utils.findRequiredView(source, R.id.family_sure_button, "field 'sure_button' and method 'clickSure'");
    target.sure_button = Utils.castView(view, R.id.family_sure_button, "field 'sure_button'", Button.class);
    sureButtonView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls clickSure once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.family_cancel_button, "field 'cancel_button' and method 'clickCancel'");
    target.cancel_button = Utils.castView(view, R.id.family_cancel_button, "field 'cancel_button'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyContentActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.group_name = null;
    target.sender_name = null;
    target.receiver_name = null;
    target.family_hint = null;
    target.sure_button = null;
    target.cancel_button = null;

    // Listeners are removed so the button views no longer hold the activity after unbinding.
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

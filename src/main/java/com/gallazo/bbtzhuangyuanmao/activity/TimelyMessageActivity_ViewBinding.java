/*
 * Fills TimelyMessageActivity's title bar, pull-to-refresh frame, message list, input and button
 * views, and two bottom layouts from one root view. unbind sets each of those fields back to null.
 * No listeners are attached, so unbinding only drops references.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds TimelyMessageActivity's views from source. Every lookup is required, so a layout missing
 * any of these ids fails here with an exception.
 */
public class TimelyMessageActivity_ViewBinding implements Unbinder {
  private TimelyMessageActivity target;

  @UiThread
  public TimelyMessageActivity_ViewBinding(TimelyMessageActivity target) {
    // The one-argument form searches the whole window, which needs the content view to be set
    // before it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimelyMessageActivity_ViewBinding(TimelyMessageActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.baby_tell_me_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    // PtrClassicFrameLayout comes from the cube pull-to-refresh library; the typed lookup throws
    // if the view under this id is another type.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.baby_tell_me_ptr_frame, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.baby_tell_me_lv, "field 'mListView'", RecyclerView.class);
    target.mBtnRcd = Utils.findRequiredViewAsType(source, R.id.btn_rcd, "field 'mBtnRcd'", TextView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
    target.ivPopUp = Utils.findRequiredViewAsType(source, R.id.ivPopUp, "field 'ivPopUp'", ImageView.class);
    target.ivRcChat = Utils.findRequiredViewAsType(source, R.id.rcChat_rcd_iv, "field 'ivRcChat'", ImageView.class);
    target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditTextContent'", EditText.class);
    // mBottom holds btn_bottom and rl_bottom in that order. Code that indexes the list depends on
    // this order.
    target.mBottom = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'mBottom'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mBottom'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelyMessageActivity target = this.target;
    // The target reference is cleared first, so the second of two unbind calls throws here instead
    // of reaching the field assignments.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ptrFrameLayout = null;
    target.mListView = null;
    target.mBtnRcd = null;
    target.mBtnSend = null;
    target.ivPopUp = null;
    target.ivRcChat = null;
    target.mEditTextContent = null;
    // The whole list is dropped; the two RelativeLayouts inside it are not touched one by one.
    target.mBottom = null;
  }
}

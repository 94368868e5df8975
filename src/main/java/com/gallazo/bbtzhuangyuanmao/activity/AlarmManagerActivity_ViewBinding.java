/*
 * Binds AlarmManagerActivity's title bar, list, empty layout and add icon from a root view and
 * wires both add views to the single handler clickAdd. Two separate click fields are kept because
 * two views share that handler, and unbind detaches both.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class AlarmManagerActivity_ViewBinding implements Unbinder {
  private AlarmManagerActivity target;

  private View ivAddClick;

  private View addClick;

  @UiThread
  public AlarmManagerActivity_ViewBinding(AlarmManagerActivity target) {
    // Searching the decor view needs the activity's content view to be in place already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmManagerActivity_ViewBinding(final AlarmManagerActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alarm_manager_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alarm_manager_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.alarm_manager_empty_layout, "field 'emptyLayout'", LinearLayout.class);
    // The add icon is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.alarm_manager_add_iv, "field 'ivAdd' and method 'clickAdd'");
    target.ivAdd = Utils.castView(view, R.id.alarm_manager_add_iv, "field 'ivAdd'", ImageView.class);
    ivAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    // This add view has no activity field, so addClick is its only reference and lets unbind
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.alarm_manager_add, "method 'clickAdd'");
    addClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmManagerActivity target = this.target;
    // Unbinding twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.ivAdd = null;

    ivAddClick.setOnClickListener(null);
    ivAddClick = null;
    addClick.setOnClickListener(null);
    addClick = null;
  }
}

/*
 * Connects CallLogActivity's bound fields and click methods to its inflated views at construction,
 * and tears them down in unbind. Every lookup is a required one, so a layout missing any of these
 * ids fails during construction instead of leaving a field null. The three clickable views are
 * also kept in this class's own fields, because unbind must still reach them to detach listeners
 * after the activity's fields have been nulled.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

/**
 * Binds CallLogActivity's views by id and wires the two top-contact slots to clickNo1 and
 * clickNo2, and the add entry to clickAdd. unbind reverses them.
 */
public class CallLogActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which also serves as the check that rejects a second unbind.
   */
  private CallLogActivity target;

  private View no1LayoutView;
  private View no2LayoutView;

  private View layoutAddView;

  @UiThread
  public CallLogActivity_ViewBinding(CallLogActivity target) {
    // The decor view is the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallLogActivity_ViewBinding(final CallLogActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.call_log_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    View view;
    // The view is looked up once and serves both the no1Layout field and the clickNo1 listener;
    // the description string appears in the error when the id is absent.
    view = Utils.findRequiredView(source, R.id.call_log_no1_layout, "field 'no1Layout' and method 'clickNo1'");
    target.no1Layout = Utils.castView(view, R.id.call_log_no1_layout, "field 'no1Layout'", LinearLayout.class);
    no1LayoutView = view;
    // Debouncing drops rapid repeat taps, so a quick double tap does not open ContactInfoActivity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNo1();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_log_no2_layout, "field 'no2Layout' and method 'clickNo2'");
    target.no2Layout = Utils.castView(view, R.id.call_log_no2_layout, "field 'no2Layout'", LinearLayout.class);
    no2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNo2();
      }
    });
    target.no1Icon = Utils.findRequiredViewAsType(source, R.id.call_log_no1_icon, "field 'no1Icon'", ImageView.class);
    target.no1Name = Utils.findRequiredViewAsType(source, R.id.call_log_no1_name, "field 'no1Name'", TextView.class);
    target.no1Phone = Utils.findRequiredViewAsType(source, R.id.call_log_no1_phone, "field 'no1Phone'", TextView.class);
    target.contactText = Utils.findRequiredViewAsType(source, R.id.call_log_contact_text, "field 'contactText'", TextView.class);
    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.call_log_contact_layout, "field 'contactLayout'", LinearLayout.class);
    target.no2Icon = Utils.findRequiredViewAsType(source, R.id.call_log_no2_icon, "field 'no2Icon'", ImageView.class);
    target.no2Name = Utils.findRequiredViewAsType(source, R.id.call_log_no2_name, "field 'no2Name'", TextView.class);
    target.no2Phone = Utils.findRequiredViewAsType(source, R.id.call_log_no2_phone, "field 'no2Phone'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.call_log_contact_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.call_log_contact_add, "field 'layoutAdd' and method 'clickAdd'");
    target.layoutAdd = Utils.castView(view, R.id.call_log_contact_add, "field 'layoutAdd'", LinearLayout.class);
    layoutAddView = view;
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
    CallLogActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.titleBar = null;
    target.no1Layout = null;
    target.no2Layout = null;
    target.no1Icon = null;
    target.no1Name = null;
    target.no1Phone = null;
    target.contactText = null;
    target.contactLayout = null;
    target.no2Icon = null;
    target.no2Name = null;
    target.no2Phone = null;
    target.recyclerView = null;
    target.layoutAdd = null;

    // Removing the listeners stops the views from holding the anonymous listeners that capture
    // target.
    no1LayoutView.setOnClickListener(null);
    no1LayoutView = null;
    no2LayoutView.setOnClickListener(null);
    no2LayoutView = null;
    layoutAddView.setOnClickListener(null);
    layoutAddView = null;
  }
}

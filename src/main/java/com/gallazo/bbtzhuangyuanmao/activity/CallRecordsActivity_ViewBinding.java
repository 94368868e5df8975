/*
 * Binds CallRecordsActivity's title bar, its two tab views and its two lists, and routes taps on
 * the tabs to clickAll and clickMiss through debouncing listeners. The tab views are also kept
 * here so unbind can detach their listeners. unbind nulls the target first, so a second call
 * throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class CallRecordsActivity_ViewBinding implements Unbinder {
  private CallRecordsActivity target;

  private View allTvView;
  private View missTvView;

  @UiThread
  public CallRecordsActivity_ViewBinding(CallRecordsActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallRecordsActivity_ViewBinding(final CallRecordsActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.call_records_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    View view;
    // A required lookup: a missing id fails here with the given description in the error.
    view = Utils.findRequiredView(source, R.id.call_records_all, "field 'allTv' and method 'clickAll'");
    target.allTv = Utils.castView(view, R.id.call_records_all, "field 'allTv'", TextView.class);
    allTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_records_miss, "field 'missTv' and method 'clickMiss'");
    target.missTv = Utils.castView(view, R.id.call_records_miss, "field 'missTv'", TextView.class);
    missTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMiss();
      }
    });
    target.allRecyclerView = Utils.findRequiredViewAsType(source, R.id.call_records_all_recyclerview, "field 'allRecyclerView'", RecyclerView.class);
    target.missRecyclerView = Utils.findRequiredViewAsType(source, R.id.call_records_miss_recyclerview, "field 'missRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.allTv = null;
    target.missTv = null;
    target.allRecyclerView = null;
    target.missRecyclerView = null;

    // Only the two tabs carry listeners, so only they need detaching.
    allTvView.setOnClickListener(null);
    allTvView = null;
    missTvView.setOnClickListener(null);
    missTvView = null;
  }
}

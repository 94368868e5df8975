/*
 * Binds AllTeacherFragment's back, my_teacher and tvTitle fields to views found by id in source,
 * failing with the given description when a view is missing or has another type. The back view
 * gets a debouncing click listener that calls clickBack. unbind sets those fields and the listener
 * to null and may run only once.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class AllTeacherFragment_ViewBinding implements Unbinder {
  private AllTeacherFragment target;

  private View backView;

  @UiThread
  public AllTeacherFragment_ViewBinding(final AllTeacherFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'clickBack'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.my_teacher = Utils.findRequiredViewAsType(source, R.id.my_teacher, "field 'my_teacher'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.frag_my_teacher_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTeacherFragment target = this.target;
    // A second unbind throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.my_teacher = null;
    target.tvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

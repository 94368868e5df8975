/*
 * Connects EnglishFragment's fields and click methods to views found under the given root. Each
 * required view is looked up by id and cast to the field's type, and clicks on six views are
 * forwarded to the matching fragment method through debouncing listeners. The constructor runs
 * once per inflated view. unbind undoes it once: it clears the fragment's fields and the
 * listeners.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.youth.banner.Banner;

public class EnglishFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EnglishFragment target;

  /**
   * Kept only so unbind can detach the listeners; telphone and discounts have no fragment field,
   * so these are the only references to those two views.
   */
  private View buyView;
  private View reserveView;
  private View scheduleView;
  private View teacherView;
  private View telphoneView;
  private View discountsView;

  @UiThread
  public EnglishFragment_ViewBinding(final EnglishFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is absent from the layout, rather than leaving
    // the field null.
    target.teacher_recycler = Utils.findRequiredViewAsType(source, R.id.teacher_recycler, "field 'teacher_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buy, "field 'buy' and method 'buy'");
    target.buy = Utils.castView(view, R.id.buy, "field 'buy'", TextView.class);
    buyView = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a quick double tap starts the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    view = Utils.findRequiredView(source, R.id.reserve, "field 'reserve' and method 'reserve'");
    target.reserve = Utils.castView(view, R.id.reserve, "field 'reserve'", TextView.class);
    reserveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reserve();
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule, "field 'schedule' and method 'schedule'");
    target.schedule = Utils.castView(view, R.id.schedule, "field 'schedule'", TextView.class);
    scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.schedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.teacher, "field 'teacher' and method 'teacher'");
    target.teacher = Utils.castView(view, R.id.teacher, "field 'teacher'", TextView.class);
    teacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacher();
      }
    });
    target.englishValidity = Utils.findRequiredViewAsType(source, R.id.frag_english_validity, "field 'englishValidity'", TextView.class);
    target.englishSurplus = Utils.findRequiredViewAsType(source, R.id.frag_english_surplus, "field 'englishSurplus'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.frag_english_banner, "field 'banner'", Banner.class);
    // Only a click target; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.telphone, "method 'telphone'");
    telphoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telphone();
      }
    });
    view = Utils.findRequiredView(source, R.id.discounts, "method 'discounts'");
    discountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discounts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnglishFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that even a later failure below leaves the binding marked as
    // released.
    this.target = null;

    target.teacher_recycler = null;
    target.buy = null;
    target.reserve = null;
    target.schedule = null;
    target.teacher = null;
    target.englishValidity = null;
    target.englishSurplus = null;
    target.banner = null;

    // Listeners are removed because they hold the fragment and would otherwise keep it reachable
    // from the views.
    buyView.setOnClickListener(null);
    buyView = null;
    reserveView.setOnClickListener(null);
    reserveView = null;
    scheduleView.setOnClickListener(null);
    scheduleView = null;
    teacherView.setOnClickListener(null);
    teacherView = null;
    telphoneView.setOnClickListener(null);
    telphoneView = null;
    discountsView.setOnClickListener(null);
    discountsView = null;
  }
}

/*
 * Connects AboutActivity's annotated fields and click handlers to views in its window. The
 * constructor looks up each required view by id and assigns the three fields. It also attaches
 * debouncing click listeners that call clickUpdate, clickUserAgreement and clickContactUs. The
 * clicked views are kept in fields so unbind can detach their listeners. unbind may run only once,
 * because a second call finds target already cleared and throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view7f09011a;

  private View view7f090119;

  private View view7f09011b;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The one-argument form searches the activity's decor view, so every bound id must be in the
    // activity's current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.about_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'tvVersion'", TextView.class);
    // about_update is both a field and a click target. It is found once, cast for the field, and
    // the same view is reused for the listener.
    view = Utils.findRequiredView(source, R.id.about_update, "field 'updateItemView' and method 'clickUpdate'");
    target.updateItemView = Utils.castView(view, R.id.about_update, "field 'updateItemView'", SimpleItemView.class);
    view7f09011a = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap runs clickUpdate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_user_agreement, "method 'clickUserAgreement'");
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_contact_us, "method 'clickContactUs'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContactUs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // target is cleared first, so a repeat call fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvVersion = null;
    target.updateItemView = null;

    // Removing each listener drops the views' reference to the activity held through the anonymous
    // classes.
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
  }
}

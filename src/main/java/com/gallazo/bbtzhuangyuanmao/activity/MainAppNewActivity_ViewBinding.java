/*
 * Wires the main activity's layout to its fields and click handlers. The constructor looks up each
 * view by id in the given root, type-checks it, and stores it in the matching activity field. For
 * clickable views it also attaches a debouncing listener that calls the matching activity method,
 * and keeps the view here so unbind can detach it. Construction must happen before unbind, and
 * unbind may run only once; afterwards the activity's bound fields are null.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class MainAppNewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared, which is how unbind detects a
   * second call.
   */
  private MainAppNewActivity target;

  /**
   * Kept only so unbind can remove each click listener after the activity's own fields have been
   * nulled.
   */
  private View mainTabView;
  private View deviceTabView;
  private View englishTabView;
  private View babyTabView;
  private View simpleDraweeViewView;

  @UiThread
  public MainAppNewActivity_ViewBinding(MainAppNewActivity target) {
    // Searches the window's decor view, so every id below must already be in the activity's
    // content (after setContentView), or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainAppNewActivity_ViewBinding(final MainAppNewActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message thrown when the id is absent; the
    // same view is used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.main_mainTabImg, "field 'mainTab' and method 'clickMain'");
    // castView throws if the view at this id is not a TextView, naming the field in the message.
    target.mainTab = Utils.castView(view, R.id.main_mainTabImg, "field 'mainTab'", TextView.class);
    mainTabView = view;
    // Debounced listeners ignore any further click until the next frame, so a rapid double tap
    // calls clickMain only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_deviceTabImg, "field 'deviceTab' and method 'clickDeviceCenter'");
    target.deviceTab = Utils.castView(view, R.id.main_deviceTabImg, "field 'deviceTab'", TextView.class);
    deviceTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_englishTabImg, "field 'englishTab' and method 'clickEnglish'");
    target.englishTab = Utils.castView(view, R.id.main_englishTabImg, "field 'englishTab'", TextView.class);
    englishTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnglish();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_babyTabImg, "field 'babyTab' and method 'clickBaby'");
    target.babyTab = Utils.castView(view, R.id.main_babyTabImg, "field 'babyTab'", TextView.class);
    babyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBaby();
      }
    });
    // mainLayout gets no listener, so no view reference is kept for it and unbind only nulls the
    // field.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.main_center_iv, "field 'simpleDraweeView' and method 'mImageViewClick'");
    // Cast to ImageView; a view of any other class at main_center_iv makes construction throw.
    target.simpleDraweeView = Utils.castView(view, R.id.main_center_iv, "field 'simpleDraweeView'", ImageView.class);
    simpleDraweeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mImageViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainAppNewActivity target = this.target;
    // A second unbind fails fast instead of dereferencing the view references that were nulled by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that any later call trips the check above.
    this.target = null;

    target.mainTab = null;
    target.deviceTab = null;
    target.englishTab = null;
    target.babyTab = null;
    target.mainLayout = null;
    target.simpleDraweeView = null;

    // Removing the listeners drops the anonymous listeners that capture the activity; each
    // reference is then nulled.
    mainTabView.setOnClickListener(null);
    mainTabView = null;
    deviceTabView.setOnClickListener(null);
    deviceTabView = null;
    englishTabView.setOnClickListener(null);
    englishTabView = null;
    babyTabView.setOnClickListener(null);
    babyTabView = null;
    simpleDraweeViewView.setOnClickListener(null);
    simpleDraweeViewView = null;
  }
}

/*
 * Binds NavigationFragment's banner view into its image field and attaches a debouncing click
 * listener that calls clickImage. The clicked view is kept in a field so unbind can remove that
 * listener. unbind then clears the fragment's field, and a second call throws.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class NavigationFragment_ViewBinding implements Unbinder {
  private NavigationFragment target;

  private View view2131296950;

  @UiThread
  public NavigationFragment_ViewBinding(final NavigationFragment target, View source) {
    this.target = target;

    View view;
    // The image is both the bound field and the click target, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.navigation_iamge, "field 'image' and method 'clickImage'");
    target.image = Utils.castView(view, R.id.navigation_iamge, "field 'image'", ImageView.class);
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationFragment target = this.target;
    // A null target means unbind already ran, so the repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;

    view2131296950.setOnClickListener(null);
    view2131296950 = null;
  }
}

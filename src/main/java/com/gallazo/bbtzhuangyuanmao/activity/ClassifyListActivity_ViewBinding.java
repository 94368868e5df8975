/*
 * Binds the pager, title bar and tab strip of ClassifyListActivity by id from a root view. unbind
 * clears these fields and detaches the activity from this binder.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.BBTViewPager;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class ClassifyListActivity_ViewBinding implements Unbinder {
  private ClassifyListActivity target;

  @UiThread
  public ClassifyListActivity_ViewBinding(ClassifyListActivity target) {
    // All lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifyListActivity_ViewBinding(ClassifyListActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.classify_list_viewPager, "field 'viewPager'", BBTViewPager.class);
    target.simpleTitleBar = Utils.findRequiredViewAsType(source, R.id.classify_titleBar, "field 'simpleTitleBar'", SimpleTitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.classify_list_tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyListActivity target = this.target;
    // Calling unbind twice throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.simpleTitleBar = null;
    target.tabLayout = null;
  }
}

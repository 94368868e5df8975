/*
 * Binds the four annotated views of ChooseCityActivity by id from a root view. unbind clears them
 * again and detaches the activity from this binder.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.widget.SlideView;

public class ChooseCityActivity_ViewBinding implements Unbinder {
  private ChooseCityActivity target;

  @UiThread
  public ChooseCityActivity_ViewBinding(ChooseCityActivity target) {
    // Uses the activity window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCityActivity_ViewBinding(ChooseCityActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.choose_city_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.choose_city_listView, "field 'mListView'", ListView.class);
    target.mSlideView = Utils.findRequiredViewAsType(source, R.id.choose_city_slideView, "field 'mSlideView'", SlideView.class);
    target.alphabetTv = Utils.findRequiredViewAsType(source, R.id.choose_city_alphabetTv, "field 'alphabetTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCityActivity target = this.target;
    // A second unbind throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mListView = null;
    target.mSlideView = null;
    target.alphabetTv = null;
  }
}

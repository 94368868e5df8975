/*
 * Connects `SearchActivity`'s annotated fields to views found by id under a root view, and routes
 * clicks on `search_iv` to `playIVOnClick`. `unbind` then clears every field and the click
 * listener. The one-argument constructor uses the activity window's decor view as that root. A
 * binding can be unbound only once, and any later call throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.MultipleTextViewGroup;
import com.gallazo.bbtzhuangyuanmao.widget.SearchListView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View searchIvView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the root of the whole window, so every id lookup below searches the full
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type. The message names the
    // field, for example `field 'titleBar'`.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.search_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'mEditText'", EditText.class);
    target.search_left_img = Utils.findRequiredViewAsType(source, R.id.search_left_img, "field 'search_left_img'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.search_lv, "field 'mListView'", SearchListView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.search_cancel_btn = Utils.findRequiredViewAsType(source, R.id.search_cancel_btn, "field 'search_cancel_btn'", Button.class);
    target.search_rv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'search_rv'", RecyclerView.class);
    target.search_data_ll = Utils.findRequiredViewAsType(source, R.id.search_data_ll, "field 'search_data_ll'", LinearLayout.class);
    target.search_data_lv = Utils.findRequiredViewAsType(source, R.id.search_data_lv, "field 'search_data_lv'", ListView.class);
    target.multipleTextViewGroup = Utils.findRequiredViewAsType(source, R.id.search_mtvg, "field 'multipleTextViewGroup'", MultipleTextViewGroup.class);
    // `search_iv` is looked up here for its click and again below as index 1 of `imageViews`.
    searchIvView = Utils.findRequiredView(source, R.id.search_iv, "method 'playIVOnClick'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so a double tap opens the player only once.
    searchIvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playIVOnClick();
      }
    });
    // List order follows the `@BindViews` order, which the activity's `get(0)` relies on.
    target.imageViews = Utils.listOf(
        Utils.<ImageView>findRequiredViewAsType(source, R.id.imageview, "field 'imageViews'", ImageView.class)
        , Utils.<ImageView>findRequiredViewAsType(source, R.id.search_iv, "field 'imageViews'", ImageView.class)
    );
    target.activity_search_view = Utils.listOf(
        Utils.findRequiredView(source, R.id.activity_search_view1, "field 'activity_search_view'")
        , Utils.findRequiredView(source, R.id.activity_search_view2, "field 'activity_search_view'")
        , Utils.findRequiredView(source, R.id.activity_search_view3, "field 'activity_search_view'")
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing `target` first makes a second `unbind` call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mEditText = null;
    target.search_left_img = null;
    target.mListView = null;
    target.tv_clear = null;
    target.tv_tip = null;
    target.search_cancel_btn = null;
    target.search_rv = null;
    target.search_data_ll = null;
    target.search_data_lv = null;
    target.multipleTextViewGroup = null;
    target.imageViews = null;
    target.activity_search_view = null;

    // Detaching the listener drops its reference to the activity.
    searchIvView.setOnClickListener(null);
    searchIvView = null;
  }
}

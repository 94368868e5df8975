/*
 * ButterKnife binding for SearchDateActivity. The constructor finds each bound view by id under
 * the source view and stores it in the activity's field; a missing view or wrong type fails there.
 * It also gives the search_iv view a debounced click that calls playIVOnClick. unbind clears every
 * field and that listener, and a second call throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchDateActivity_ViewBinding implements Unbinder {
  private SearchDateActivity target;

  private View view2131297111;

  @UiThread
  public SearchDateActivity_ViewBinding(SearchDateActivity target) {
    // Without a source view, the root is the window's decor view, so the content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDateActivity_ViewBinding(final SearchDateActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.search_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'mEditText'", EditText.class);
    target.imageViews = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageViews'", ImageView.class);
    target.search_left_img = Utils.findRequiredViewAsType(source, R.id.search_left_img, "field 'search_left_img'", ImageView.class);
    target.search_cancel_btn = Utils.findRequiredViewAsType(source, R.id.search_cancel_btn, "field 'search_cancel_btn'", Button.class);
    target.search_data_lv = Utils.findRequiredViewAsType(source, R.id.search_data_lv, "field 'search_data_lv'", RecyclerView.class);
    target.mPtrClassic = Utils.findRequiredViewAsType(source, R.id.search_activity_pcfl, "field 'mPtrClassic'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.search_iv, "field 'simpleDraweeView' and method 'playIVOnClick'");
    target.simpleDraweeView = Utils.castView(view, R.id.search_iv, "field 'simpleDraweeView'", ImageView.class);
    // The clicked view is kept so unbind can remove its listener.
    view2131297111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playIVOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDateActivity target = this.target;
    // A null target means unbind already ran; the target is cleared first so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mEditText = null;
    target.imageViews = null;
    target.search_left_img = null;
    target.search_cancel_btn = null;
    target.search_data_lv = null;
    target.mPtrClassic = null;
    target.simpleDraweeView = null;

    view2131297111.setOnClickListener(null);
    view2131297111 = null;
  }
}

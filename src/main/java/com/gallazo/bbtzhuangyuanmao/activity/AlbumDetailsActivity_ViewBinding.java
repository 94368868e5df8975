/*
 * Connects AlbumDetailsActivity's annotated fields to views in its layout and sends
 * purchase-button clicks to onPurchasBtnOnClick. The one-argument constructor searches the
 * window's decor view, so it must run after the content view is set. Each lookup throws if its id
 * is missing or the view has the wrong type. unbind clears every bound field and the click
 * listener, and it may be called only once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class AlbumDetailsActivity_ViewBinding implements Unbinder {
  private AlbumDetailsActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View purchaseView;

  @UiThread
  public AlbumDetailsActivity_ViewBinding(AlbumDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDetailsActivity_ViewBinding(final AlbumDetailsActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.album_details_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.album_details_iv, "field 'simpleDraweeView'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.album_details_vp, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.album_purchase_btn, "field 'mButton' and method 'onPurchasBtnOnClick'");
    target.mButton = Utils.castView(view, R.id.album_purchase_btn, "field 'mButton'", Button.class);
    purchaseView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchasBtnOnClick();
      }
    });
    // The list follows the @BindViews id order, and the activity's get(0) through get(4) calls
    // depend on it.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.album_name_tv, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.album_details_name_tv, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.album_details_number_tv, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.album_details_money_tv, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.album_details_old_money_tv, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.simpleDraweeView = null;
    target.mViewPager = null;
    target.mButton = null;
    target.textViews = null;

    purchaseView.setOnClickListener(null);
    purchaseView = null;
  }
}

/*
 * Connects a family row's holder to its views and later detaches them. Besides the title and
 * avatar views, it fills imageViews with two icon views in a fixed order. unbind clears all three
 * fields.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class FamilyAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private FamilyAdapter.ListViewHolder target;

  @UiThread
  public FamilyAdapter$ListViewHolder_ViewBinding(FamilyAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.adapter_family_tv, "field 'itemIitle'", TextView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.adapter_family_iv, "field 'simpleDraweeView'", ImageView.class);
    // The order matters: index 0 is the view with id adapter_family_remove_iv and index 1 is
    // adapter_family_group_iv. FamilyAdapter's bind code depends on this order.
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.adapter_family_remove_iv, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.adapter_family_group_iv, "field 'imageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAdapter.ListViewHolder target = this.target;
    // A repeat unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.simpleDraweeView = null;
    target.imageViews = null;
  }
}

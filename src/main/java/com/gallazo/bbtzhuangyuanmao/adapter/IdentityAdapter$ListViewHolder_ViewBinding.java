/*
 * Binds the name text and image of an identity row to an IdentityAdapter.ListViewHolder, and
 * clears them later. The constructor fails if either view is missing or has the wrong type. unbind
 * nulls both fields and the target, so it works only once.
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

public class IdentityAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private IdentityAdapter.ListViewHolder target;

  @UiThread
  public IdentityAdapter$ListViewHolder_ViewBinding(IdentityAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_identity_text, "field 'itemName'", TextView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.item_identity_image, "field 'simpleDraweeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAdapter.ListViewHolder target = this.target;
    // A repeated unbind is caught here because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.simpleDraweeView = null;
  }
}

/*
 * Binds a BabyPlayViewHolder's four view fields to the child views of its row layout and clears
 * them again on unbind. The constructor looks up each id inside the source view and casts the
 * result to the field's type. unbind drops its own holder reference before nulling the fields, so
 * a second call throws instead of clearing twice.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BabyPlayItemAdapter$BabyPlayViewHolder_ViewBinding implements Unbinder {
  private BabyPlayItemAdapter.BabyPlayViewHolder target;

  @UiThread
  public BabyPlayItemAdapter$BabyPlayViewHolder_ViewBinding(BabyPlayItemAdapter.BabyPlayViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name appears in that error.
    target.textView = Utils.findRequiredViewAsType(source, R.id.play_list_adapter_tv_title, "field 'textView'", TextView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.play_list_adapter_iv_left1, "field 'simpleDraweeView'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.play_list_adapter_msg, "field 'tvCount'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.adapter_play_list_item, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyPlayItemAdapter.BabyPlayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.simpleDraweeView = null;
    target.tvCount = null;
    target.relativeLayout = null;
  }
}

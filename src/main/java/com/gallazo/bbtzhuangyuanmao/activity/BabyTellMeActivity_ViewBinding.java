/*
 * Binds ten view fields of the tell-me activity by id under a root view, with no click handlers,
 * and unbind sets them all back to null. Each lookup throws if its id is missing or the view has
 * another type, so a layout change must keep these ids and types. mBottom is a list built from two
 * RelativeLayouts rather than a single view.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BabyTellMeActivity_ViewBinding implements Unbinder {
  private BabyTellMeActivity target;

  @UiThread
  public BabyTellMeActivity_ViewBinding(BabyTellMeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyTellMeActivity_ViewBinding(BabyTellMeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class; the quoted text names the field in that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.baby_tell_me_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.baby_tell_me_lv, "field 'mListView'", ListView.class);
    target.ivPopUp = Utils.findRequiredViewAsType(source, R.id.ivPopUp, "field 'ivPopUp'", ImageView.class);
    target.mBtnRcd = Utils.findRequiredViewAsType(source, R.id.btn_rcd, "field 'mBtnRcd'", TextView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
    target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditTextContent'", EditText.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.baby_tell_me_ptr_frame, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.ivRcChat = Utils.findRequiredViewAsType(source, R.id.rcChat_rcd_iv, "field 'ivRcChat'", ImageView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.baby_tell_me_sdv, "field 'simpleDraweeView'", ImageView.class);
    // mBottom holds the btn_bottom layout first and rl_bottom second, so any code indexing the
    // list depends on that order.
    target.mBottom = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'mBottom'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mBottom'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyTellMeActivity target = this.target;
    // target is nulled on the first call, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mListView = null;
    target.ivPopUp = null;
    target.mBtnRcd = null;
    target.mBtnSend = null;
    target.mEditTextContent = null;
    target.ptrFrameLayout = null;
    target.ivRcChat = null;
    target.simpleDraweeView = null;
    // Only fields are cleared here, since this binding attaches no listeners that would need
    // removing.
    target.mBottom = null;
  }
}

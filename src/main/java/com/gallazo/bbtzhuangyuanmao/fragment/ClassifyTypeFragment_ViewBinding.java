/*
 * Binds ClassifyTypeFragment's list, image and pull-to-load layout by id, and makes a tap on the
 * image call ivOnClick through a DebouncingOnClickListener, which drops repeat clicks that arrive
 * in quick succession. The image view is also kept in view2131296726 so that unbind can remove
 * that listener. unbind clears all three fields and throws IllegalStateException when called a
 * second time.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ClassifyTypeFragment_ViewBinding implements Unbinder {
  private ClassifyTypeFragment target;

  private View view2131296726;

  @UiThread
  public ClassifyTypeFragment_ViewBinding(final ClassifyTypeFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.classify_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the view is found with
    // findRequiredView and cast separately with castView.
    view = Utils.findRequiredView(source, R.id.fragment_classify_iv, "field 'simpleDraweeView' and method 'ivOnClick'");
    target.simpleDraweeView = Utils.castView(view, R.id.fragment_classify_iv, "field 'simpleDraweeView'", ImageView.class);
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivOnClick();
      }
    });
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.classify_fragment_pcfl, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.simpleDraweeView = null;
    target.mPtrClassicFrameLayout = null;

    view2131296726.setOnClickListener(null);
    view2131296726 = null;
  }
}

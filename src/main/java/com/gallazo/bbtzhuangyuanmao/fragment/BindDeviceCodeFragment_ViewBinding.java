/*
 * Binds the code input and device image fields and routes clicks on the bind button to infoToNext
 * through a debouncing listener. The button view is kept in view2131296387 so unbind can remove
 * its listener; unbind then clears both fields and that view reference.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceCodeFragment_ViewBinding implements Unbinder {
  private BindDeviceCodeFragment target;

  private View view2131296387;

  @UiThread
  public BindDeviceCodeFragment_ViewBinding(final BindDeviceCodeFragment target, View source) {
    this.target = target;

    View view;
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.bind_device_code_edt, "field 'codeEdt'", EditText.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.item_device_add_iv, "field 'simpleDraweeView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_device_code_btn, "method 'infoToNext'");
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoToNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceCodeFragment target = this.target;
    // unbind works once; a repeated call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEdt = null;
    target.simpleDraweeView = null;

    // Detaching the listener means a later tap cannot call infoToNext on the unbound fragment.
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
  }
}

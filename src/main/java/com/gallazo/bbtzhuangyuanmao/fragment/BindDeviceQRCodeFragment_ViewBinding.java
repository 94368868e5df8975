/*
 * Connects codeEdt and the submit button's click handler to the inflated layout. The button gets
 * no field and is kept only in viewInfoToNext, so unbind can detach its debounced listener. A
 * second unbind throws because target is already null.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceQRCodeFragment_ViewBinding implements Unbinder {
  private BindDeviceQRCodeFragment target;

  private View viewInfoToNext;

  @UiThread
  public BindDeviceQRCodeFragment_ViewBinding(final BindDeviceQRCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.bind_device_code_edt, "field 'codeEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_device_code_btn, "method 'infoToNext'");
    viewInfoToNext = view;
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
    BindDeviceQRCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEdt = null;

    // Detaching the listener drops the view's reference to the fragment.
    viewInfoToNext.setOnClickListener(null);
    viewInfoToNext = null;
  }
}

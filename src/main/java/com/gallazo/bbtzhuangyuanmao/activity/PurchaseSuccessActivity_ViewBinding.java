/*
 * Binds PurchaseSuccessActivity's six view fields by id and routes taps on the view-order button
 * to onViewClicked. unbind nulls the fields and detaches that listener. Every lookup is required,
 * so a layout missing any id fails while binding.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class PurchaseSuccessActivity_ViewBinding implements Unbinder {
  private PurchaseSuccessActivity target;

  private View view2131297040;

  @UiThread
  public PurchaseSuccessActivity_ViewBinding(PurchaseSuccessActivity target) {
    // Views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseSuccessActivity_ViewBinding(final PurchaseSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.purchase_success_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.purchaseSuccessLl = Utils.findRequiredViewAsType(source, R.id.purchase_success_ll, "field 'purchaseSuccessLl'", LinearLayout.class);
    // Bound as a plain View, so no type cast is checked.
    target.purchaseSuccessView = Utils.findRequiredView(source, R.id.purchase_success_view, "field 'purchaseSuccessView'");
    target.purchasePayModeTv = Utils.findRequiredViewAsType(source, R.id.purchase_pay_mode_tv, "field 'purchasePayModeTv'", TextView.class);
    target.purchasePayModeDataTv = Utils.findRequiredViewAsType(source, R.id.purchase_pay_mode_data_tv, "field 'purchasePayModeDataTv'", TextView.class);
    // The order button is looked up once and used both for its field and for the click listener.
    view = Utils.findRequiredView(source, R.id.purchase_view_order, "field 'purchaseViewOrder' and method 'onViewClicked'");
    target.purchaseViewOrder = Utils.castView(view, R.id.purchase_view_order, "field 'purchaseViewOrder'", Button.class);
    // Kept so unbind can remove the listener.
    view2131297040 = view;
    // The debouncing listener drops repeated taps, so one quick double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseSuccessActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.purchaseSuccessLl = null;
    target.purchaseSuccessView = null;
    target.purchasePayModeTv = null;
    target.purchasePayModeDataTv = null;
    target.purchaseViewOrder = null;

    // The listener is removed before the reference is dropped, so the button no longer reaches the
    // activity through it.
    view2131297040.setOnClickListener(null);
    view2131297040 = null;
  }
}

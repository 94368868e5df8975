/*
 * Binds CommonActivity's views by id and wires three listeners. A list row tap calls mItemClick
 * without any position. The two bottom buttons call mAllBtn and mRemouvCheckBtn through debouncing
 * listeners that drop rapid repeat clicks. Each view that gets a listener is kept in a reference
 * field, so unbind can remove the listeners as well as null the activity's fields.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CommonActivity_ViewBinding implements Unbinder {
  private CommonActivity target;

  /**
   * Held only so unbind can remove the listeners set on these views.
   */
  private View listViewRef;
  private View btnAllRef;
  private View btnRemoveRef;

  @UiThread
  public CommonActivity_ViewBinding(CommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonActivity_ViewBinding(final CommonActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.demand_history_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    // The list view is looked up once and then cast. The same view instance serves as the bound
    // field and receives the item listener.
    view = Utils.findRequiredView(source, R.id.lv_demand_history, "field 'listView' and method 'mItemClick'");
    target.listView = Utils.castView(view, R.id.lv_demand_history, "field 'listView'", ListView.class);
    listViewRef = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The tapped row's position and id are not passed on. mItemClick has to work out the
        // selection itself.
        target.mItemClick();
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_demand_history, "field 'linearLayout'", LinearLayout.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.device_center_iv, "field 'simpleDraweeView'", ImageView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.common_pcfl, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.list_details_tv, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_demand_history_all, "method 'mAllBtn'");
    btnAllRef = view;
    // The debouncing listener filters rapid repeated clicks before mAllBtn is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mAllBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_demand_history_remove, "method 'mRemouvCheckBtn'");
    btnRemoveRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mRemouvCheckBtn();
      }
    });
    // Holds the same two buttons that carry the click listeners above, in all-then-remove order.
    target.buttons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_demand_history_all, "field 'buttons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_demand_history_remove, "field 'buttons'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.listView = null;
    target.linearLayout = null;
    target.simpleDraweeView = null;
    target.ptrClassicFrameLayout = null;
    target.textView = null;
    target.buttons = null;

    ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
    listViewRef = null;
    // All three listeners are removed before the references are dropped, so the views no longer
    // call back into the activity.
    btnAllRef.setOnClickListener(null);
    btnAllRef = null;
    btnRemoveRef.setOnClickListener(null);
    btnRemoveRef = null;
  }
}

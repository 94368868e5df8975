/*
 * Binds the four views of one device-control row into a DeviceControlAdapter.ControViewHolder and
 * clears them again. The constructor fills the holder's fields from the row view, and unbind sets
 * them back to null. unbind may run only once per binding.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.kyleduo.switchbutton.SwitchButton;

public class DeviceControlAdapter$ControViewHolder_ViewBinding implements Unbinder {
  private DeviceControlAdapter.ControViewHolder target;

  @UiThread
  public DeviceControlAdapter$ControViewHolder_ViewBinding(DeviceControlAdapter.ControViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.message_setting_family_sb, "field 'switchButton'", SwitchButton.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.rightImg, "field 'imageView'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.view_item_simple_ll, "field 'linearLayout'", LinearLayout.class);
    // The list order is fixed here: index 0 is rightTv and index 1 is leftTv. The adapter writes
    // the control name to get(1) and the volume text to get(0), so reordering these would swap
    // them.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rightTv, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.leftTv, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceControlAdapter.ControViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
    target.imageView = null;
    target.linearLayout = null;
    target.textViews = null;
  }
}

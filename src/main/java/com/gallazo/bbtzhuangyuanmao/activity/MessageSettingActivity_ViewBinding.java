/*
 * Wires MessageSettingActivity's title bar and three switch fields to their layout views by id,
 * failing at once if a required view is missing or has the wrong type. unbind nulls those fields
 * and works only once per binding.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.kyleduo.switchbutton.SwitchButton;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    // The decor view serves as the root for all four lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.message_setting_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.system_sb = Utils.findRequiredViewAsType(source, R.id.message_setting_system_sb, "field 'system_sb'", SwitchButton.class);
    target.device_sb = Utils.findRequiredViewAsType(source, R.id.message_setting_device_sb, "field 'device_sb'", SwitchButton.class);
    target.family_sb = Utils.findRequiredViewAsType(source, R.id.message_setting_family_sb, "field 'family_sb'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSettingActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.system_sb = null;
    target.device_sb = null;
    target.family_sb = null;
  }
}

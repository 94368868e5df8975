/*
 * Assigns the seven views of an alarm setting row, title, delete icon, content text, repeat text,
 * hint, more icon and switch button, to the ListViewHolder fields by resource id, and clears them
 * on unbind. Each lookup is required, so a row layout lacking one of these ids fails while binding
 * instead of leaving a null field.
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
import com.kyleduo.switchbutton.SwitchButton;

public class AlarmSettingsAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private AlarmSettingsAdapter.ListViewHolder target;

  @UiThread
  public AlarmSettingsAdapter$ListViewHolder_ViewBinding(AlarmSettingsAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_alarm_setting_title, "field 'itemIitle'", TextView.class);
    target.itemDelete = Utils.findRequiredViewAsType(source, R.id.item_alarm_setting_delete, "field 'itemDelete'", ImageView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_alarm_setting_content, "field 'itemContent'", TextView.class);
    target.itemIimes = Utils.findRequiredViewAsType(source, R.id.item_alarm_setting_times, "field 'itemIimes'", TextView.class);
    target.itemHint = Utils.findRequiredViewAsType(source, R.id.item_alarm_setting_hint, "field 'itemHint'", TextView.class);
    target.itemMore = Utils.findRequiredViewAsType(source, R.id.item_alarm_setting_more, "field 'itemMore'", ImageView.class);
    target.itemSB = Utils.findRequiredViewAsType(source, R.id.item_alarm_setting_sb, "field 'itemSB'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingsAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a repeated unbind is caught by the null check
    // above.
    this.target = null;

    target.itemIitle = null;
    target.itemDelete = null;
    target.itemContent = null;
    target.itemIimes = null;
    target.itemHint = null;
    target.itemMore = null;
    target.itemSB = null;
  }
}

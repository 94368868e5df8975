/*
 * Wires AlarmSettingActivity's annotated fields and click methods to views in its layout, and
 * undoes that in unbind. The constructor looks up each view by id and assigns it, with a cast, to
 * the matching target field. For each clickable view it keeps the View in a private field and
 * attaches a DebouncingOnClickListener that calls the activity method. The one-argument
 * constructor searches from the window's decor view, so the content view must already be set.
 * unbind clears the target fields and detaches every listener; a second call throws
 * IllegalStateException.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null in unbind, which marks the bindings as cleared.
   */
  private AlarmSettingActivity target;

  /**
   * Each view7f0c… field keeps one clicked view only so that unbind can remove its listener later.
   */
  private View view7f0c00f9;

  private View view7f0c00fb;

  private View view7f0c00fc;

  private View view7f0c00fd;

  private View view7f0c0100;

  private View view7f0c00fe;

  private View view7f0c0101;

  private View view7f0c00ff;

  private View view7f0c00fa;

  private View view7f0c0118;

  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingActivity_ViewBinding(final AlarmSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted description names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alarm_add_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.tp_alarm_clock_edit, "field 'timePicker'", TimePicker.class);
    // The "all" box is both a field and a click target, so it is found once, cast into the field,
    // and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.alarm_add_times_all, "field 'ivAll' and method 'clickAll'");
    target.ivAll = Utils.castView(view, R.id.alarm_add_times_all, "field 'ivAll'", CheckBox.class);
    view7f0c00f9 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so clickAll runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAll();
      }
    });
    // All seven day boxes route to the same checkItem method, which recomputes the "all" state.
    view = Utils.findRequiredView(source, R.id.alarm_add_times_mo, "field 'ivMo' and method 'checkItem'");
    target.ivMo = Utils.castView(view, R.id.alarm_add_times_mo, "field 'ivMo'", CheckBox.class);
    view7f0c00fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_add_times_tu, "field 'ivTu' and method 'checkItem'");
    target.ivTu = Utils.castView(view, R.id.alarm_add_times_tu, "field 'ivTu'", CheckBox.class);
    view7f0c00fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_add_times_we, "field 'ivWe' and method 'checkItem'");
    target.ivWe = Utils.castView(view, R.id.alarm_add_times_we, "field 'ivWe'", CheckBox.class);
    view7f0c00fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_add_times_th, "field 'ivTh' and method 'checkItem'");
    target.ivTh = Utils.castView(view, R.id.alarm_add_times_th, "field 'ivTh'", CheckBox.class);
    view7f0c00fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_add_times_fr, "field 'ivFr' and method 'checkItem'");
    target.ivFr = Utils.castView(view, R.id.alarm_add_times_fr, "field 'ivFr'", CheckBox.class);
    view7f0c00ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_add_times_sa, "field 'ivSa' and method 'checkItem'");
    target.ivSa = Utils.castView(view, R.id.alarm_add_times_sa, "field 'ivSa'", CheckBox.class);
    view7f0c0101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_add_times_su, "field 'ivSu' and method 'checkItem'");
    target.ivSu = Utils.castView(view, R.id.alarm_add_times_su, "field 'ivSu'", CheckBox.class);
    view7f0c0100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem();
      }
    });
    target.tvTipsHint = Utils.findRequiredViewAsType(source, R.id.alarm_add_tips_hint, "field 'tvTipsHint'", TextView.class);
    target.tvRingsHint = Utils.findRequiredViewAsType(source, R.id.alarm_add_rings_hint, "field 'tvRingsHint'", TextView.class);
    // The tips and rings rows are only click targets, not fields, so only the view is kept.
    view = Utils.findRequiredView(source, R.id.alarm_add_tips_layout, "method 'clickTips'");
    view7f0c00fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_add_rings_layout, "method 'clickRings'");
    view7f0c0118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.timePicker = null;
    target.ivAll = null;
    target.ivMo = null;
    target.ivTu = null;
    target.ivWe = null;
    target.ivTh = null;
    target.ivFr = null;
    target.ivSa = null;
    target.ivSu = null;
    target.tvTipsHint = null;
    target.tvRingsHint = null;

    // Removing the listeners stops the views from calling back into the activity after the
    // bindings are cleared.
    view7f0c00f9.setOnClickListener(null);
    view7f0c00f9 = null;
    view7f0c00fb.setOnClickListener(null);
    view7f0c00fb = null;
    view7f0c00fe.setOnClickListener(null);
    view7f0c00fe = null;
    view7f0c00fc.setOnClickListener(null);
    view7f0c00fc = null;
    view7f0c00fd.setOnClickListener(null);
    view7f0c00fd = null;
    view7f0c00ff.setOnClickListener(null);
    view7f0c00ff = null;
    view7f0c0101.setOnClickListener(null);
    view7f0c0101 = null;
    view7f0c0100.setOnClickListener(null);
    view7f0c0100 = null;
    view7f0c00fa.setOnClickListener(null);
    view7f0c00fa = null;
    view7f0c0118.setOnClickListener(null);
    view7f0c0118 = null;
  }
}

/*
 * Wires AlarmTipsActivity's four annotated fields to views in its layout and sends the editor's
 * text changes to afterTextChanged. The editor gets a TextWatcher whose only non-empty callback
 * forwards after-change events to the activity. That watcher is kept in a field so unbind can
 * remove the same instance. unbind clears the fields and removes the watcher; a second call throws
 * IllegalStateException.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.EmojiEditText;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class AlarmTipsActivity_ViewBinding implements Unbinder {
  private AlarmTipsActivity target;

  /**
   * Editor view and its watcher are both kept because removeTextChangedListener needs the exact
   * watcher instance that was added.
   */
  private View view7f0c0127;

  private TextWatcher view7f0c0127TextWatcher;

  @UiThread
  public AlarmTipsActivity_ViewBinding(AlarmTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmTipsActivity_ViewBinding(final AlarmTipsActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alarm_tips_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.alarm_tips_hint_tv, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_tips_contentEtv, "field 'contentEtv' and method 'afterTextChanged'");
    target.contentEtv = Utils.castView(view, R.id.alarm_tips_contentEtv, "field 'contentEtv'", EmojiEditText.class);
    view7f0c0127 = view;
    // Only the after-change callback is forwarded; the other two callbacks are left empty.
    view7f0c0127TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0c0127TextWatcher);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alarm_tips_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Fields are cleared from the local copy of target, then the watcher is removed from the kept
    // editor so it no longer calls into the activity.
    this.target = null;

    target.titleBar = null;
    target.tvCount = null;
    target.contentEtv = null;
    target.recyclerView = null;

    ((TextView) view7f0c0127).removeTextChangedListener(view7f0c0127TextWatcher);
    view7f0c0127TextWatcher = null;
    view7f0c0127 = null;
  }
}

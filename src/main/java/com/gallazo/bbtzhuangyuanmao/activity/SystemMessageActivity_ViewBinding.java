/*
 * Binds the system-message screen's views for Butter Knife: the constructor looks up the title bar
 * and the title, time and content text views by id and stores them in the activity's fields, and
 * unbind sets all four back to null.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
    // Searches from the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name goes into that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.system_message_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.system_message_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.system_message_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.system_message_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.title = null;
    target.time = null;
    target.content = null;
  }
}

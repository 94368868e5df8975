/*
 * Binds the message center activity's title bar and three content text views to its fields, and
 * hooks three clickable views to activity methods. Each of the xt, tz and yq views calls clickXt,
 * clickTz or clickYq through a debouncing listener. Those views are kept here only so that unbind
 * can detach their listeners. unbind clears the activity fields and the listeners, and may run
 * only once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  private View messageXtView;
  private View messageTzView;
  private View messageYqView;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    // These four lookups only set fields and attach no listener. message_main_tz_content fills
    // sbContent and message_main_yq_content fills jtContent.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.message_main_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.xtContent = Utils.findRequiredViewAsType(source, R.id.message_main_xt_content, "field 'xtContent'", TextView.class);
    target.sbContent = Utils.findRequiredViewAsType(source, R.id.message_main_tz_content, "field 'sbContent'", TextView.class);
    target.jtContent = Utils.findRequiredViewAsType(source, R.id.message_main_yq_content, "field 'jtContent'", TextView.class);
    // The description names only the method, because this view is not stored in an activity field;
    // the text appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.message_main_xt, "method 'clickXt'");
    messageXtView = view;
    // Clicks are debounced until the next frame, so quick repeated taps call clickXt once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickXt();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_main_tz, "method 'clickTz'");
    messageTzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTz();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_main_yq, "method 'clickYq'");
    messageYqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYq();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // Calling unbind twice throws rather than dereferencing the view references that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.xtContent = null;
    target.sbContent = null;
    target.jtContent = null;

    // Each clickable view drops its listener, which captures the activity, before its reference is
    // cleared.
    messageXtView.setOnClickListener(null);
    messageXtView = null;
    messageTzView.setOnClickListener(null);
    messageTzView = null;
    messageYqView.setOnClickListener(null);
    messageYqView = null;
  }
}

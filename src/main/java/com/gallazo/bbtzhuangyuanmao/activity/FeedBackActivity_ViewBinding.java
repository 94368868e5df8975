/*
 * Attaches the activity's views to its fields and routes commit-button clicks to clickCommit,
 * keeping the button so its listener can be removed later. The constructor must run after the
 * layout is set, because each required lookup throws when an id is missing or the view has the
 * wrong type. unbind undoes this work once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

/**
 * Binds FeedBackActivity's title bar, feedback field and commit button, and sends clicks on the
 * button to clickCommit; unbind clears them.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View viewClickCommit;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Without an explicit root, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.feedBackEdit = Utils.findRequiredViewAsType(source, R.id.feed_back_edit, "field 'feedBackEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feed_back_commit, "field 'commitBtn' and method 'clickCommit'");
    target.commitBtn = Utils.castView(view, R.id.feed_back_commit, "field 'commitBtn'", Button.class);
    viewClickCommit = view;
    // ButterKnife's debouncing listener drops repeated clicks arriving in quick succession. This
    // comes on top of the isFastClick check inside clickCommit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of nulling
    // fields twice.
    this.target = null;

    target.titleBar = null;
    target.feedBackEdit = null;
    target.commitBtn = null;

    viewClickCommit.setOnClickListener(null);
    viewClickCommit = null;
  }
}

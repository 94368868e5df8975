/*
 * Connects MineActivity to its layout. The constructor assigns the title bar, cache entry, name
 * and info texts, message center entry and avatar image to the activity's fields. It also puts
 * debounced click listeners on seven views that call the matching click methods. Two of these
 * views, the cache entry and the message center, are both fields and click targets, so they are
 * cast to SimpleItemView after lookup. unbind clears the six fields and all seven listeners, and
 * it throws if called a second time.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  /**
   * The seven View fields hold each clickable view only so unbind can remove its listener.
   */
  private View view2131296926;

  private View view2131296931;

  private View view2131296929;

  private View view2131296925;

  private View view2131296933;

  private View view2131296927;

  private View view2131296924;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // Looks up views from the activity's window decor view, so it must run after the content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mine_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    // The lookup throws if the view is missing from the layout, and the message names both the
    // field and the method involved.
    view = Utils.findRequiredView(source, R.id.mine_clean_cache, "field 'cleanCache' and method 'cleanCache'");
    target.cleanCache = Utils.castView(view, R.id.mine_clean_cache, "field 'cleanCache'", SimpleItemView.class);
    view2131296926 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls cleanCache once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanCache();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'tvName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.mine_user_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_message_center, "field 'messageCenter' and method 'clickMessageCenter'");
    target.messageCenter = Utils.castView(view, R.id.mine_message_center, "field 'messageCenter'", SimpleItemView.class);
    view2131296931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessageCenter();
      }
    });
    target.headImage = Utils.findRequiredViewAsType(source, R.id.mine_head_iamge, "field 'headImage'", ImageView.class);
    // Head layout, add device, help, feedback and about are click-only: no activity field is set,
    // only the kept view and its listener.
    view = Utils.findRequiredView(source, R.id.mine_head_layout, "method 'clickHeadLayout'");
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeadLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_add_device, "method 'clickAddDevice'");
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_help, "method 'clickHelp'");
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feed_back, "method 'clickFeedBack'");
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about, "method 'clickAbout'");
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field nulled before clearing, so a second unbind call hits the
    // null check and throws IllegalStateException.
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.cleanCache = null;
    target.tvName = null;
    target.tvInfo = null;
    target.messageCenter = null;
    target.headImage = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the released activity.
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
  }
}

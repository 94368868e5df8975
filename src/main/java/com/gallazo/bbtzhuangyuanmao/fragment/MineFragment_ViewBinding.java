/*
 * Wires MineFragment to its layout. The constructor looks up six views into the fragment's fields
 * and attaches a debouncing click listener to seven views, each calling one of the fragment's
 * click methods. The clear-cache row and the message-center row are both a field and a click
 * target. Each clickable view is kept in its own field so unbind can detach its listener. unbind
 * clears the fragment's fields and the listeners, and works once: a second call throws.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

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

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View view2131296926;

  private View view2131296931;

  private View view2131296929;

  private View view2131296925;

  private View view2131296933;

  private View view2131296927;

  private View view2131296924;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup fail, and the quoted text names the
    // field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mine_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    view = Utils.findRequiredView(source, R.id.mine_clean_cache, "field 'cleanCache' and method 'cleanCache'");
    target.cleanCache = Utils.castView(view, R.id.mine_clean_cache, "field 'cleanCache'", SimpleItemView.class);
    view2131296926 = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap runs the action once.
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
    // The head layout is only a click target and not a field, so only its view is kept, for
    // unbind.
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
    MineFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeat call throws
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the old view tree.
    target.titleBar = null;
    target.cleanCache = null;
    target.tvName = null;
    target.tvInfo = null;
    target.messageCenter = null;
    target.headImage = null;

    // Each listener is removed before its view field is cleared, because the listener holds the
    // fragment through target.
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

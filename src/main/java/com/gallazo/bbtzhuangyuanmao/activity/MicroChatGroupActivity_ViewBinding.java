/*
 * Connects MicroChatGroupActivity to its layout. The constructor looks up the grid, the recycler
 * and the title bar by id and assigns them to the activity's fields. It also attaches a debounced
 * click listener to the unbind button that calls mButtonOnClick. unbind reverses this by clearing
 * the fields and the listener, and it may run only once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class MicroChatGroupActivity_ViewBinding implements Unbinder {
  private MicroChatGroupActivity target;

  private View view2131296918;

  @UiThread
  public MicroChatGroupActivity_ViewBinding(MicroChatGroupActivity target) {
    // With only the activity given, views are looked up from its window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroChatGroupActivity_ViewBinding(final MicroChatGroupActivity target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.micro_chat_group_gv, "field 'mGridView'", GridView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.micro_chat_rlv, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.micro_chat_group_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    // The button has no field of its own; its view is kept only so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.micro_chat_group_btn, "method 'mButtonOnClick'");
    view2131296918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mButtonOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroChatGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.recyclerView = null;
    target.titleBar = null;

    view2131296918.setOnClickListener(null);
    view2131296918 = null;
  }
}

/*
 * Connects FamilyAlbumDateActivity's bound fields to its layout and sends clicks on three image
 * buttons to onViewClicked, which tells them apart by view id. Each clickable view is kept in its
 * own field so unbind can remove its listener. A required view missing from the layout raises an
 * error naming the field and method.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class FamilyAlbumDateActivity_ViewBinding implements Unbinder {
  private FamilyAlbumDateActivity target;

  /**
   * The delete button, kept so unbind can remove its click listener.
   */
  private View view2131296643;

  /**
   * The download button, kept so unbind can remove its click listener.
   */
  private View view2131296644;

  /**
   * The share button, kept so unbind can remove its click listener.
   */
  private View view2131296647;

  @UiThread
  public FamilyAlbumDateActivity_ViewBinding(FamilyAlbumDateActivity target) {
    // Uses the window's decor view as the root for finding the views by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyAlbumDateActivity_ViewBinding(final FamilyAlbumDateActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.family_album_date_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.family_album_date_rl, "field 'recyclerView'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.blurView, "field 'imageView'", ImageView.class);
    // The error message names both the field and the method, because this view needs both its
    // field binding and its click binding.
    view = Utils.findRequiredView(source, R.id.family_album_date_delet, "field 'familyAlbumDateDelet' and method 'onViewClicked'");
    target.familyAlbumDateDelet = Utils.castView(view, R.id.family_album_date_delet, "field 'familyAlbumDateDelet'", ImageView.class);
    view2131296643 = view;
    // The clicked view is passed on unchanged, so onViewClicked can switch on its id. The
    // debouncing drops a second click before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_album_date_down, "field 'familyAlbumDateDown' and method 'onViewClicked'");
    target.familyAlbumDateDown = Utils.castView(view, R.id.family_album_date_down, "field 'familyAlbumDateDown'", ImageView.class);
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_album_date_share, "field 'familyAlbumDateShare' and method 'onViewClicked'");
    target.familyAlbumDateShare = Utils.castView(view, R.id.family_album_date_share, "field 'familyAlbumDateShare'", ImageView.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout is bound as a field only; it has no click handler, so it is not kept for unbind.
    target.familyAlbumDateLl = Utils.findRequiredViewAsType(source, R.id.family_album_date_ll, "field 'familyAlbumDateLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAlbumDateActivity target = this.target;
    // Unbinding a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared so the activity no longer refers to its views.
    target.titleBar = null;
    target.recyclerView = null;
    target.imageView = null;
    target.familyAlbumDateDelet = null;
    target.familyAlbumDateDown = null;
    target.familyAlbumDateShare = null;
    target.familyAlbumDateLl = null;

    // Each of the three listeners is removed so the buttons no longer hold a reference to the
    // activity.
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
  }
}

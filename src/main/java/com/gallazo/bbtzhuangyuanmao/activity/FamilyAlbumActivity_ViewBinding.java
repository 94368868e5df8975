/*
 * Connects FamilyAlbumActivity's bound fields and its delete button's click handler to the views
 * in its layout, then undoes both in unbind. A required view that is missing from the layout
 * raises an error naming the field.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class FamilyAlbumActivity_ViewBinding implements Unbinder {
  private FamilyAlbumActivity target;

  private View view2131296649;

  @UiThread
  public FamilyAlbumActivity_ViewBinding(FamilyAlbumActivity target) {
    // Uses the window's decor view as the root for finding the views by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyAlbumActivity_ViewBinding(final FamilyAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.family_album_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.familyAlbumRl = Utils.findRequiredViewAsType(source, R.id.family_album_rl, "field 'familyAlbumRl'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.family_album_delete, "field 'btnDelete' and method 'btnDeleteOnClick'");
    target.btnDelete = Utils.castView(view, R.id.family_album_delete, "field 'btnDelete'", Button.class);
    view2131296649 = view;
    // The debouncing listener drops a second click that comes before the first has been handled,
    // so btnDeleteOnClick will not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDeleteOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAlbumActivity target = this.target;
    // Unbinding a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.familyAlbumRl = null;
    target.btnDelete = null;

    // Removes the listener so the button no longer holds a reference to the activity.
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
  }
}

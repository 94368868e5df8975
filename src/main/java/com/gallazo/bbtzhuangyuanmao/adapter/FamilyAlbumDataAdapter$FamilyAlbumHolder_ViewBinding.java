/*
 * Connects a FamilyAlbumDataAdapter grid cell holder to its rounded image and its play button by
 * id, and unbind releases both. A missing or wrongly typed view throws as soon as the holder is
 * bound.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FamilyAlbumDataAdapter$FamilyAlbumHolder_ViewBinding implements Unbinder {
  private FamilyAlbumDataAdapter.FamilyAlbumHolder target;

  @UiThread
  public FamilyAlbumDataAdapter$FamilyAlbumHolder_ViewBinding(
      FamilyAlbumDataAdapter.FamilyAlbumHolder target, View source) {
    this.target = target;

    target.gridItem = Utils.findRequiredViewAsType(source, R.id.grid_item, "field 'gridItem'", RoundedImageView.class);
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.family_date_play, "field 'imageButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAlbumDataAdapter.FamilyAlbumHolder target = this.target;
    // Nulling target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridItem = null;
    target.imageButton = null;
  }
}

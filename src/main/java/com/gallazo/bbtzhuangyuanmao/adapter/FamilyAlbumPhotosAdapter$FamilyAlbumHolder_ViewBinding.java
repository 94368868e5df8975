/*
 * Binds the three views of a photo grid cell to the fields of a
 * FamilyAlbumPhotosAdapter.FamilyAlbumHolder, and clears them again later. The constructor finds
 * each view by resource id inside the given root view and fails if one is missing or has another
 * type. unbind nulls both the holder fields and the stored target, so each binding can be released
 * only once.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FamilyAlbumPhotosAdapter$FamilyAlbumHolder_ViewBinding implements Unbinder {
  private FamilyAlbumPhotosAdapter.FamilyAlbumHolder target;

  @UiThread
  public FamilyAlbumPhotosAdapter$FamilyAlbumHolder_ViewBinding(
      FamilyAlbumPhotosAdapter.FamilyAlbumHolder target, View source) {
    this.target = target;

    target.gridItem = Utils.findRequiredViewAsType(source, R.id.grid_item, "field 'gridItem'", RoundedImageView.class);
    target.checkboxGridItemData = Utils.findRequiredViewAsType(source, R.id.checkbox_grid_item_data, "field 'checkboxGridItemData'", CheckBox.class);
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.family_grid_item_play, "field 'imageButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAlbumPhotosAdapter.FamilyAlbumHolder target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridItem = null;
    target.checkboxGridItemData = null;
    target.imageButton = null;
  }
}

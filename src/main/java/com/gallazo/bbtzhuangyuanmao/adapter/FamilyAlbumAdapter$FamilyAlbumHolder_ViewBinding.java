/*
 * Connects a FamilyAlbumAdapter row holder to the views of its inflated layout. The constructor
 * looks up six views by id and stores them in the holder's fields, and unbind clears them again.
 * One instance serves one holder, and unbind may run only once.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class FamilyAlbumAdapter$FamilyAlbumHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private FamilyAlbumAdapter.FamilyAlbumHolder target;

  @UiThread
  public FamilyAlbumAdapter$FamilyAlbumHolder_ViewBinding(
      FamilyAlbumAdapter.FamilyAlbumHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source has no view with that id or the
    // view has another type, so a layout change shows up as soon as the holder is bound.
    target.headerSdv = Utils.findRequiredViewAsType(source, R.id.header_sdv, "field 'headerSdv'", ImageView.class);
    target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
    target.headerTime = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'headerTime'", TextView.class);
    target.checkboxOperateData = Utils.findRequiredViewAsType(source, R.id.checkbox_operate_data, "field 'checkboxOperateData'", ImageView.class);
    target.adapterFamilyAlbumRl = Utils.findRequiredViewAsType(source, R.id.adapter_family_album_rl, "field 'adapterFamilyAlbumRl'", RecyclerView.class);
    target.views = Utils.findRequiredView(source, R.id.view_s, "field 'views'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAlbumAdapter.FamilyAlbumHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerSdv = null;
    target.headerName = null;
    target.headerTime = null;
    target.checkboxOperateData = null;
    target.adapterFamilyAlbumRl = null;
    target.views = null;
  }
}

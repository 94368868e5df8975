/*
 * Binds the three text views of a message-content row to the holder's fields, and clears them
 * again on unbind. The constructor fills the fields by looking up each id in the row view. unbind
 * nulls them and can succeed only once per binding.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class MessageContentAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private MessageContentAdapter.ListViewHolder target;

  @UiThread
  public MessageContentAdapter$ListViewHolder_ViewBinding(MessageContentAdapter.ListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in the message if the id is missing from the row or
    // is not a TextView, so the row layout must contain all three ids.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_message_content_title, "field 'itemIitle'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_message_content_tv, "field 'itemContent'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_message_content_time, "field 'itemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageContentAdapter.ListViewHolder target = this.target;
    // A second unbind throws here instead of silently clearing a holder that is already empty.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.itemContent = null;
    target.itemTime = null;
  }
}

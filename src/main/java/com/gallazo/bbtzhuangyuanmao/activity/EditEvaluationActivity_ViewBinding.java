/*
 * Finds six views of EditEvaluationActivity by id in the given source view and assigns them to its
 * fields: title bar, album name, edit box, counter, check box and the surrounding layout. unbind
 * sets them all back to null and fails if the binding was already cleared. No click listeners are
 * attached.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class EditEvaluationActivity_ViewBinding implements Unbinder {
  private EditEvaluationActivity target;

  @UiThread
  public EditEvaluationActivity_ViewBinding(EditEvaluationActivity target) {
    // The decor view of the activity's window is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditEvaluationActivity_ViewBinding(EditEvaluationActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws with the field name in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.edit_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.editAlbumName = Utils.findRequiredViewAsType(source, R.id.edit_album_name_tv, "field 'editAlbumName'", TextView.class);
    target.editEditText = Utils.findRequiredViewAsType(source, R.id.edit_edit_text, "field 'editEditText'", EditText.class);
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", TextView.class);
    target.editCheckBox = Utils.findRequiredViewAsType(source, R.id.edit_check_box, "field 'editCheckBox'", CheckBox.class);
    target.editRl = Utils.findRequiredViewAsType(source, R.id.edit_rl, "field 'editRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditEvaluationActivity target = this.target;
    // Clearing target first means a repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editAlbumName = null;
    target.editEditText = null;
    target.editNumber = null;
    target.editCheckBox = null;
    target.editRl = null;
  }
}

/*
 * Connects an InvitedJoinMActivity to its layout. The constructor looks up views under a root
 * view, fills the activity's single and list fields, and attaches click listeners that call the
 * activity's handler methods. The four clicked views are also kept here so unbind can remove their
 * listeners. unbind also clears the activity fields, and it throws if called a second time.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class InvitedJoinMActivity_ViewBinding implements Unbinder {
  private InvitedJoinMActivity target;

  /**
   * Held only so unbind can detach the click listener. The activity has no field for the left
   * image or the two buttons, so those are found with plain findRequiredView.
   */
  private View imageViewBoundView;

  private View leftImgBoundView;

  private View btnBoundView;

  private View btn2BoundView;

  @UiThread
  public InvitedJoinMActivity_ViewBinding(InvitedJoinMActivity target) {
    // The decor view is the search root, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitedJoinMActivity_ViewBinding(final InvitedJoinMActivity target, View source) {
    this.target = target;

    View view;
    target.mRelativLayout = Utils.findRequiredViewAsType(source, R.id.invited_join_rl, "field 'mRelativLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.invited_join_imageview, "field 'mImageView' and method 'invited_join_imageview'");
    target.mImageView = Utils.castView(view, R.id.invited_join_imageview, "field 'mImageView'", ImageView.class);
    imageViewBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invited_join_imageview();
      }
    });
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.invited_join_sdv, "field 'simpleDraweeView'", ImageView.class);
    // Bound for its click only, so the description names just the method; that text appears in the
    // error if the id is missing.
    view = Utils.findRequiredView(source, R.id.invited_join_left_img, "method 'invited_join_left_img'");
    leftImgBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invited_join_left_img();
      }
    });
    view = Utils.findRequiredView(source, R.id.invited_join_btn, "method 'invited_join_btn'");
    btnBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invited_join_btn();
      }
    });
    // invited_join__btn, with a double underscore, is a different id from invited_join_btn above.
    // This one opens the confirm dialog, while the other closes the screen.
    view = Utils.findRequiredView(source, R.id.invited_join__btn, "method 'invited_join__btn'");
    btn2BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invited_join__btn();
      }
    });
    // listOf keeps the argument order, so these positions are the indexes the activity uses with
    // get(0), get(1) and get(2).
    target.mTextView = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.invited_join_big_tv, "field 'mTextView'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.invited_join_name_tv, "field 'mTextView'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.invited_join_number, "field 'mTextView'", TextView.class));
    target.editTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.invited_join_edittext, "field 'editTexts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.invited_join_msg_et, "field 'editTexts'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitedJoinMActivity target = this.target;
    // The nulled target marks the binding as cleared, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The list fields are dropped whole; none of their views got a listener from this class.
    target.mRelativLayout = null;
    target.mImageView = null;
    target.simpleDraweeView = null;
    target.mTextView = null;
    target.editTexts = null;

    imageViewBoundView.setOnClickListener(null);
    imageViewBoundView = null;
    leftImgBoundView.setOnClickListener(null);
    leftImgBoundView = null;
    btnBoundView.setOnClickListener(null);
    btnBoundView = null;
    btn2BoundView.setOnClickListener(null);
    btn2BoundView = null;
  }
}

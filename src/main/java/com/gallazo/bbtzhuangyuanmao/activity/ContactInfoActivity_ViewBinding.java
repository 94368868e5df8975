/*
 * Links ContactInfoActivity's view fields and click handlers to views found under a root view,
 * which is the window's decor view by default. Each clickable view is kept in its own field so
 * that unbind can remove its listener. Clicks go through DebouncingOnClickListener, which drops a
 * click that arrives right after another one. The head image and the delete text are both a field
 * and a click target, while the save button, the second head view and the identity row only get
 * handlers.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.kyleduo.switchbutton.SwitchButton;

public class ContactInfoActivity_ViewBinding implements Unbinder {
  private ContactInfoActivity target;

  private View headImageClick;
  private View deleteClick;
  private View saveClick;
  private View head2Click;
  private View identityClick;

  @UiThread
  public ContactInfoActivity_ViewBinding(ContactInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing ID or a wrong view type fails at construction, and the message names the field or
   * method involved.
   */
  @UiThread
  public ContactInfoActivity_ViewBinding(final ContactInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.contact_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    // findRequiredView followed by castView is used where one view serves both a field and a
    // method, so it is looked up only once.
    view = Utils.findRequiredView(source, R.id.contact_info_head_iv, "field 'headImage' and method 'clickHead'");
    target.headImage = Utils.castView(view, R.id.contact_info_head_iv, "field 'headImage'", ImageView.class);
    headImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_info_phone, "field 'contactPhone'", EditText.class);
    target.contactIdentity = Utils.findRequiredViewAsType(source, R.id.contact_info_identity, "field 'contactIdentity'", TextView.class);
    target.contactSB = Utils.findRequiredViewAsType(source, R.id.contact_info_sb, "field 'contactSB'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.contact_info_delete, "field 'deleteContact' and method 'deleteContact'");
    target.deleteContact = Utils.castView(view, R.id.contact_info_delete, "field 'deleteContact'", TextView.class);
    deleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteContact();
      }
    });
    // The save button has no field in the activity, so only the view kept here holds its listener.
    view = Utils.findRequiredView(source, R.id.contact_info_btn, "method 'saveInfo'");
    saveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_info_head_iv2, "method 'clickHead2'");
    head2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead2();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_info_identity_layout, "method 'selectIdentity'");
    identityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectIdentity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second call to unbind throws.
    this.target = null;

    target.titleBar = null;
    target.headImage = null;
    target.contactPhone = null;
    target.contactIdentity = null;
    target.contactSB = null;
    target.deleteContact = null;

    // Each listener is detached so that the views stop referring to the activity, and then the
    // stored view is dropped.
    headImageClick.setOnClickListener(null);
    headImageClick = null;
    deleteClick.setOnClickListener(null);
    deleteClick = null;
    saveClick.setOnClickListener(null);
    saveClick = null;
    head2Click.setOnClickListener(null);
    head2Click = null;
    identityClick.setOnClickListener(null);
    identityClick = null;
  }
}

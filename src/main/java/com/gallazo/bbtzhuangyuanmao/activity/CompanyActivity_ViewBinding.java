/*
 * Connects CompanyActivity's five view fields to views found by ID under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root.
 * findRequiredViewAsType fails at construction if an ID is missing or has the wrong type, and its
 * message names the field.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleCompanyView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class CompanyActivity_ViewBinding implements Unbinder {
  private CompanyActivity target;

  @UiThread
  public CompanyActivity_ViewBinding(CompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyActivity_ViewBinding(CompanyActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.company_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", SimpleCompanyView.class);
    target.company_tel = Utils.findRequiredViewAsType(source, R.id.company_tel, "field 'company_tel'", SimpleCompanyView.class);
    target.company_email = Utils.findRequiredViewAsType(source, R.id.company_email, "field 'company_email'", SimpleCompanyView.class);
    target.company_address = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'company_address'", SimpleCompanyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyActivity target = this.target;
    // The target reference is cleared before the fields, so unbind works only once and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.company_name = null;
    target.company_tel = null;
    target.company_email = null;
    target.company_address = null;
  }
}

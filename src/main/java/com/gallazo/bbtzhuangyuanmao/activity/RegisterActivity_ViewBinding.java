/*
 * Connects RegisterActivity to its layout: the constructor looks up each view by id under a root
 * view, stores it in the activity's field, and installs focus, text and click listeners that
 * forward to the activity's handler methods. It keeps its own references to every view that
 * received a listener, and to each TextWatcher, so that unbind can detach exactly those listeners
 * and clear the activity's fields. unbind can succeed once; a second call throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.ClearEditText;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.widget.CodeTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null afterwards marks the binding as
   * released.
   */
  private RegisterActivity target;

  /**
   * These fields serve unbind: the register_user_url view has no field on the activity, and each
   * watcher instance must be kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private View phoneEtvView;
  private TextWatcher phoneEtvTextWatcher;
  private View passwordEtvView;
  private TextWatcher passwordEtvTextWatcher;
  private View eyeImgView;
  private View codeEtvView;
  private TextWatcher codeEtvTextWatcher;
  private View codeTvView;
  private View registerBtnView;
  private View userUrlView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an exception quoting the description string if the id is
    // missing or the view has the wrong type, so layout and field declarations must stay in step.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.register_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    view = Utils.findRequiredView(source, R.id.register_phoneEtv, "field 'phoneEtv', method 'phoneEtvFocusChange', and method 'phoneEtvChange'");
    target.phoneEtv = Utils.castView(view, R.id.register_phoneEtv, "field 'phoneEtv'", ClearEditText.class);
    phoneEtvView = view;
    // The focus listener passes on only the hasFocus flag; the activity validates when it is
    // false.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.phoneEtvFocusChange(p1);
      }
    });
    // Only onTextChanged forwards; the before and after callbacks stay empty, matching the
    // TEXT_CHANGED callback chosen on the activity.
    phoneEtvTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneEtvChange(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable s) {
        
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtvTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_passwordEtv, "field 'passwordEtv', method 'pwdEtvFocusChange', and method 'passwordEtvChange'");
    target.passwordEtv = Utils.castView(view, R.id.register_passwordEtv, "field 'passwordEtv'", EditText.class);
    passwordEtvView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.pwdEtvFocusChange(p1);
      }
    });
    passwordEtvTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordEtvChange(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable s) {
        
      }
    };
    ((TextView) view).addTextChangedListener(passwordEtvTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_eyeImg, "field 'eyeImg' and method 'clickEye'");
    target.eyeImg = Utils.castView(view, R.id.register_eyeImg, "field 'eyeImg'", ImageView.class);
    eyeImgView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, on top of any guard
    // inside the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_codeEtv, "field 'codeEtv', method 'codeEtvFocusChange', and method 'codeEtvChange'");
    target.codeEtv = Utils.castView(view, R.id.register_codeEtv, "field 'codeEtv'", EditText.class);
    codeEtvView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.codeEtvFocusChange(p1);
      }
    });
    codeEtvTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.codeEtvChange(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable s) {
        
      }
    };
    ((TextView) view).addTextChangedListener(codeEtvTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_codeTv, "field 'codeTv' and method 'clickToCode'");
    target.codeTv = Utils.castView(view, R.id.register_codeTv, "field 'codeTv'", CodeTextView.class);
    codeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_sure_btn, "field 'registerBtn' and method 'clickToSure'");
    target.registerBtn = Utils.castView(view, R.id.register_sure_btn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSure();
      }
    });
    // The agreement link is bound for its click only, so nothing is written to the activity.
    view = Utils.findRequiredView(source, R.id.register_user_url, "method 'clickXieyi'");
    userUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickXieyi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Reading and then nulling target first makes a second unbind fail at once instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding the views; any handler that reads these
    // fields after unbind gets null.
    target.titleBar = null;
    target.phoneEtv = null;
    target.passwordEtv = null;
    target.eyeImg = null;
    target.codeEtv = null;
    target.codeTv = null;
    target.registerBtn = null;

    // Each listener is removed from the same view it was set on, and each watcher is removed
    // before its reference is dropped, so the views no longer call into the activity.
    phoneEtvView.setOnFocusChangeListener(null);
    ((TextView) phoneEtvView).removeTextChangedListener(phoneEtvTextWatcher);
    phoneEtvTextWatcher = null;
    phoneEtvView = null;
    passwordEtvView.setOnFocusChangeListener(null);
    ((TextView) passwordEtvView).removeTextChangedListener(passwordEtvTextWatcher);
    passwordEtvTextWatcher = null;
    passwordEtvView = null;
    eyeImgView.setOnClickListener(null);
    eyeImgView = null;
    codeEtvView.setOnFocusChangeListener(null);
    ((TextView) codeEtvView).removeTextChangedListener(codeEtvTextWatcher);
    codeEtvTextWatcher = null;
    codeEtvView = null;
    codeTvView.setOnClickListener(null);
    codeTvView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    userUrlView.setOnClickListener(null);
    userUrlView = null;
  }
}

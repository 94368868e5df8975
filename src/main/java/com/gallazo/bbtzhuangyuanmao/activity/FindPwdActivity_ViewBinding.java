/*
 * Connects a FindPwdActivity to its layout. The constructor looks up nine views under a root view
 * and stores them in the activity's fields. It also attaches click, focus and text listeners that
 * forward each event to a matching activity method. Every view that gets a listener, and every
 * text watcher, is also kept in a field here, so that unbind can later detach exactly those
 * listeners. unbind runs after the constructor and at most once: it clears the activity's view
 * fields and the listeners, and a second call throws.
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

public class FindPwdActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and events. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private FindPwdActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view. The activity's own eyeImg
   * field is cleared separately.
   */
  private View eyeImgBoundView;

  private View eyeImg2BoundView;

  private View passwordEtvBoundView;

  /**
   * The watcher instance itself is stored because removeTextChangedListener must be given the same
   * object that was added.
   */
  private TextWatcher passwordEtvWatcher;

  private View passwordEtv2BoundView;

  private TextWatcher passwordEtv2Watcher;

  private View phoneEtvBoundView;

  private TextWatcher phoneEtvWatcher;

  private View codeEtvBoundView;

  private TextWatcher codeEtvWatcher;

  private View codeTvBoundView;

  private View findBtnBoundView;

  /**
   * Uses the window's decor view as the search root, so every id looked up must be somewhere in
   * the activity's current content.
   */
  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    // The title bar gets a field but no listener, which is why it has no bound-view field here. If
    // an id is missing, the required lookup throws, and the quoted description goes into the
    // message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.find_pwd_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    // One lookup serves both the eyeImg field and the clickEye handler, and castView then checks
    // the type of that same view.
    view = Utils.findRequiredView(source, R.id.find_pwd_eyeImg, "field 'eyeImg' and method 'clickEye'");
    target.eyeImg = Utils.castView(view, R.id.find_pwd_eyeImg, "field 'eyeImg'", ImageView.class);
    eyeImgBoundView = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // handled the previous one. Very quick repeat taps therefore do not call clickEye twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_pwd_eyeImg2, "field 'eyeImg2' and method 'clickEye2'");
    target.eyeImg2 = Utils.castView(view, R.id.find_pwd_eyeImg2, "field 'eyeImg2'", ImageView.class);
    eyeImg2BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEye2();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_pwd_passwordEtv, "field 'passwordEtv', method 'pwdEtvFocusChange', and method 'passwordEtvChange'");
    target.passwordEtv = Utils.castView(view, R.id.find_pwd_passwordEtv, "field 'passwordEtv'", EditText.class);
    passwordEtvBoundView = view;
    // Only the hasFocus flag is passed on. The view argument is dropped, so the handler receives
    // just the boolean.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.pwdEtvFocusChange(p1);
      }
    });
    // Only onTextChanged forwards, passing the text, start, replaced count and added count in
    // Android's order. The before and after callbacks stay empty.
    passwordEtvWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordEtvChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordEtvWatcher);
    view = Utils.findRequiredView(source, R.id.find_pwd_passwordEtv2, "field 'passwordEtv2', method 'pwdEtv2FocusChange', and method 'passwordEtv2Change'");
    target.passwordEtv2 = Utils.castView(view, R.id.find_pwd_passwordEtv2, "field 'passwordEtv2'", EditText.class);
    passwordEtv2BoundView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.pwdEtv2FocusChange(p1);
      }
    });
    passwordEtv2Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordEtv2Change(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordEtv2Watcher);
    view = Utils.findRequiredView(source, R.id.find_pwd_phoneEtv, "field 'phoneEtv', method 'phoneEtvFocusChange', and method 'phoneEtvChange'");
    // Cast to ClearEditText rather than EditText, so the activity field gets that widget type.
    // Below, it is still treated as a TextView when the watcher is added.
    target.phoneEtv = Utils.castView(view, R.id.find_pwd_phoneEtv, "field 'phoneEtv'", ClearEditText.class);
    phoneEtvBoundView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.phoneEtvFocusChange(p1);
      }
    });
    phoneEtvWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneEtvChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtvWatcher);
    view = Utils.findRequiredView(source, R.id.find_pwd_codeEtv, "field 'codeEtv', method 'codeEtvFocusChange', and method 'codeEtvChange'");
    target.codeEtv = Utils.castView(view, R.id.find_pwd_codeEtv, "field 'codeEtv'", EditText.class);
    codeEtvBoundView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.codeEtvFocusChange(p1);
      }
    });
    codeEtvWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.codeEtvChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeEtvWatcher);
    view = Utils.findRequiredView(source, R.id.find_pwd_codeTv, "field 'codeTv' and method 'clickToCode'");
    // The code input and this view are wired separately: typing in codeEtv goes to codeEtvChange,
    // while tapping this view goes to clickToCode.
    target.codeTv = Utils.castView(view, R.id.find_pwd_codeTv, "field 'codeTv'", CodeTextView.class);
    codeTvBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToCode();
      }
    });
    // The layout id is find_pwd_sure_btn while the field is findBtn, so searching the layout for
    // the field name will not find it.
    view = Utils.findRequiredView(source, R.id.find_pwd_sure_btn, "field 'findBtn' and method 'clickToSure'");
    target.findBtn = Utils.castView(view, R.id.find_pwd_sure_btn, "field 'findBtn'", Button.class);
    findBtnBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and the field nulled before any cleanup. A second unbind then fails at the
    // check instead of touching fields that were already cleared.
    FindPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the activity from holding views after unbinding. Any later access to
    // them reads null.
    target.titleBar = null;
    target.eyeImg = null;
    target.eyeImg2 = null;
    target.passwordEtv = null;
    target.passwordEtv2 = null;
    target.phoneEtv = null;
    target.codeEtv = null;
    target.codeTv = null;
    target.findBtn = null;

    // Each listener is removed before its view reference is dropped, because afterwards this
    // object no longer has the view to detach from.
    eyeImgBoundView.setOnClickListener(null);
    eyeImgBoundView = null;
    eyeImg2BoundView.setOnClickListener(null);
    eyeImg2BoundView = null;
    // Edit fields have two things to detach: the focus listener and the stored text watcher.
    passwordEtvBoundView.setOnFocusChangeListener(null);
    ((TextView) passwordEtvBoundView).removeTextChangedListener(passwordEtvWatcher);
    passwordEtvWatcher = null;
    passwordEtvBoundView = null;
    passwordEtv2BoundView.setOnFocusChangeListener(null);
    ((TextView) passwordEtv2BoundView).removeTextChangedListener(passwordEtv2Watcher);
    passwordEtv2Watcher = null;
    passwordEtv2BoundView = null;
    phoneEtvBoundView.setOnFocusChangeListener(null);
    ((TextView) phoneEtvBoundView).removeTextChangedListener(phoneEtvWatcher);
    phoneEtvWatcher = null;
    phoneEtvBoundView = null;
    codeEtvBoundView.setOnFocusChangeListener(null);
    ((TextView) codeEtvBoundView).removeTextChangedListener(codeEtvWatcher);
    codeEtvWatcher = null;
    codeEtvBoundView = null;
    codeTvBoundView.setOnClickListener(null);
    codeTvBoundView = null;
    findBtnBoundView.setOnClickListener(null);
    findBtnBoundView = null;
  }
}

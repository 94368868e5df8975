/*
 * Connects ChangePasswordActivity to its layout. The constructor finds each view by id under a
 * root view, stores it in the activity's field, and attaches focus listeners, text watchers and
 * click listeners that forward to the activity's annotated methods. The views and watchers are
 * also kept here so that unbind can detach exactly those listeners and clear the activity's view
 * fields. unbind works once; a second call throws IllegalStateException because target is already
 * null.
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
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks that the bindings were
   * cleared.
   */
  private ChangePasswordActivity target;

  private View oldEtv;
  /**
   * The watchers are held because removeTextChangedListener needs the same instance that was
   * added.
   */
  private TextWatcher oldEtvWatcher;
  private View new1Etv;
  private TextWatcher new1EtvWatcher;
  private View new2Etv;
  private TextWatcher new2EtvWatcher;
  private View oldEye;
  private View new1Eye;
  private View new2Eye;
  private View sure;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.change_password_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    // findRequiredView throws if the id is missing, and the description string names the field and
    // methods in that error. This one view serves the field, a focus listener and a text watcher.
    view = Utils.findRequiredView(source, R.id.change_password_old, "field 'edtOld', method 'oldEtvFocusChange', and method 'phoneEtvChange'");
    target.edtOld = Utils.castView(view, R.id.change_password_old, "field 'edtOld'", EditText.class);
    oldEtv = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.oldEtvFocusChange(hasFocus);
      }
    });
    // Only onTextChanged forwards to the activity; the before and after callbacks are left empty.
    oldEtvWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.phoneEtvChange(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(oldEtvWatcher);
    view = Utils.findRequiredView(source, R.id.change_password_new1, "field 'edtNew1', method 'new1EtvFocusChange', and method 'passwordEtvChange'");
    target.edtNew1 = Utils.castView(view, R.id.change_password_new1, "field 'edtNew1'", EditText.class);
    new1Etv = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.new1EtvFocusChange(hasFocus);
      }
    });
    new1EtvWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.passwordEtvChange(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(new1EtvWatcher);
    view = Utils.findRequiredView(source, R.id.change_password_new2, "field 'edtNew2', method 'new2EtvFocusChange', and method 'passwordEtv2Change'");
    target.edtNew2 = Utils.castView(view, R.id.change_password_new2, "field 'edtNew2'", EditText.class);
    new2Etv = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.new2EtvFocusChange(hasFocus);
      }
    });
    new2EtvWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.passwordEtv2Change(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(new2EtvWatcher);
    view = Utils.findRequiredView(source, R.id.change_password_old_img, "field 'eyeOld' and method 'clickOldEye'");
    target.eyeOld = Utils.castView(view, R.id.change_password_old_img, "field 'eyeOld'", ImageView.class);
    oldEye = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls clickOldEye once instead of toggling twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOldEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_new1_img, "field 'eyeNew1' and method 'clickNew1Eye'");
    target.eyeNew1 = Utils.castView(view, R.id.change_password_new1_img, "field 'eyeNew1'", ImageView.class);
    new1Eye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNew1Eye();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_new2_img, "field 'eyeNew2' and method 'clickNew2Eye'");
    target.eyeNew2 = Utils.castView(view, R.id.change_password_new2_img, "field 'eyeNew2'", ImageView.class);
    new2Eye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNew2Eye();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_btn, "field 'changeBtn' and method 'clickSure'");
    target.changeBtn = Utils.castView(view, R.id.change_password_btn, "field 'changeBtn'", Button.class);
    sure = view;
    // Debouncing here keeps a double tap on the button from calling clickSure twice and sending
    // two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the work below, so a repeated call hits the guard above.
    this.target = null;

    // Nulling the activity's view fields drops its references to the views after unbind.
    target.titleBar = null;
    target.edtOld = null;
    target.edtNew1 = null;
    target.edtNew2 = null;
    target.eyeOld = null;
    target.eyeNew1 = null;
    target.eyeNew2 = null;
    target.changeBtn = null;

    // Removing the focus listeners, watchers and click listeners stops the views from calling back
    // into the activity after unbind; each view reference is then dropped.
    oldEtv.setOnFocusChangeListener(null);
    ((TextView) oldEtv).removeTextChangedListener(oldEtvWatcher);
    oldEtvWatcher = null;
    oldEtv = null;
    new1Etv.setOnFocusChangeListener(null);
    ((TextView) new1Etv).removeTextChangedListener(new1EtvWatcher);
    new1EtvWatcher = null;
    new1Etv = null;
    new2Etv.setOnFocusChangeListener(null);
    ((TextView) new2Etv).removeTextChangedListener(new2EtvWatcher);
    new2EtvWatcher = null;
    new2Etv = null;
    oldEye.setOnClickListener(null);
    oldEye = null;
    new1Eye.setOnClickListener(null);
    new1Eye = null;
    new2Eye.setOnClickListener(null);
    new2Eye = null;
    sure.setOnClickListener(null);
    sure = null;
  }
}

/*
 * Wires LoginActivity's annotated fields and handlers to its views. Each view is looked up by id,
 * cast to the field's type and given listeners that forward to the activity's clickEye, focus,
 * text-change, login, forgot-password and register methods. Views that receive listeners are held
 * in fields, as are the two text watchers, so unbind can detach exactly those listeners and remove
 * the same watcher instances. The constructor must run before any of the activity's handlers can
 * fire, and unbind may be called only once.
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

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Views given listeners, kept only so unbind can detach them; titleBar gets no listener and so
     * has no entry.
     */
    private View view2131296874;

    private View view2131296872;

    private View view2131296879;

    private View view2131296871;

    /**
     * The watcher instance is stored because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher view2131296877TextWatcher;

    private View view2131296877;

    private TextWatcher view2131296878TextWatcher;

    private View view2131296878;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Without an explicit source, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.login_titleBar, "field 'titleBar'", SimpleTitleBar.class);
        // One lookup serves both the eyeImg field and the clickEye handler; the string names both
        // in the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.login_eyeImg, "field 'eyeImg' and method 'clickEye'");
        target.eyeImg = Utils.castView(view, R.id.login_eyeImg, "field 'eyeImg'", ImageView.class);
        view2131296871 = view;
        // ButterKnife's debouncing listener ignores clicks until the main thread has run its
        // re-enable step, so a fast double tap reaches clickEye once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEye();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_passwordEtv, "field 'passwordEtv', method 'pwdEtvFocusChange', and method 'passwordChange'");
        target.passwordEtv = Utils.castView(view, R.id.login_passwordEtv, "field 'passwordEtv'", EditText.class);
        view2131296877 = view;
        // Focus changes forward only the hasFocus flag; pwdEtvFocusChange validates when it is
        // false.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.pwdEtvFocusChange(p1);
            }
        });
        // Only onTextChanged forwards, passing the new text with its start, before and count
        // values; the before and after callbacks are empty.
        view2131296877TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.passwordChange(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131296877TextWatcher);
        // The phone field is bound the same way as the password field, with its own focus listener
        // and watcher.
        view = Utils.findRequiredView(source, R.id.login_phoneEtv, "field 'phoneEtv', method 'phoneEtvFocusChange', and method 'phoneEtvChange'");
        target.phoneEtv = Utils.castView(view, R.id.login_phoneEtv, "field 'phoneEtv'", ClearEditText.class);
        view2131296878 = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.phoneEtvFocusChange(p1);
            }
        });
        view2131296878TextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(view2131296878TextWatcher);
        // Clicks go to clickToLogin; the activity's setLoginBtn later toggles whether this button
        // is clickable.
        view = Utils.findRequiredView(source, R.id.login_login_btn, "field 'loginBtn' and method 'clickToLogin'");
        target.loginBtn = Utils.castView(view, R.id.login_login_btn, "field 'loginBtn'", Button.class);
        view2131296874 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToLogin();
            }
        });
        // These two views have no field in the activity; only their click handlers are bound, and
        // the view references are kept for unbind.
        view = Utils.findRequiredView(source, R.id.login_forget_pwd, "method 'clickForgetPwd'");
        view2131296872 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickForgetPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_register, "method 'clickRegister'");
        view2131296879 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRegister();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before cleanup so a repeated unbind throws instead of running twice.
        this.target = null;

        target.titleBar = null;
        target.eyeImg = null;
        target.passwordEtv = null;
        target.phoneEtv = null;
        target.loginBtn = null;

        // Each listener is set to null or removed and then the view reference is dropped, so the
        // views no longer call into the activity.
        view2131296871.setOnClickListener(null);
        view2131296871 = null;
        view2131296877.setOnFocusChangeListener(null);
        ((TextView) view2131296877).removeTextChangedListener(view2131296877TextWatcher);
        view2131296877TextWatcher = null;
        view2131296877 = null;
        view2131296878.setOnFocusChangeListener(null);
        ((TextView) view2131296878).removeTextChangedListener(view2131296878TextWatcher);
        view2131296878TextWatcher = null;
        view2131296878 = null;
        view2131296874.setOnClickListener(null);
        view2131296874 = null;
        view2131296872.setOnClickListener(null);
        view2131296872 = null;
        view2131296879.setOnClickListener(null);
        view2131296879 = null;
    }
}

/*
 * Attaches click listeners for LoginMainActivity's login and register buttons and detaches them on
 * unbind; no activity fields are bound.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class LoginMainActivity_ViewBinding implements Unbinder {
    private LoginMainActivity target;

    /**
     * The two buttons are held only so unbind can clear their listeners.
     */
    private View view2131296875;

    private View view2131296876;

    @UiThread
    public LoginMainActivity_ViewBinding(LoginMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginMainActivity_ViewBinding(final LoginMainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.login_main_login_btn, "method 'clickLogin'");
        view2131296875 = view;
        // ButterKnife's debouncing listener drops clicks until the main thread has run its
        // re-enable step, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_main_regist_btn, "method 'clickRegister'");
        view2131296876 = view;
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
        LoginMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first so a second unbind throws IllegalStateException.
        this.target = null;


        // Clearing the listeners stops the buttons from calling into the activity after unbind.
        view2131296875.setOnClickListener(null);
        view2131296875 = null;
        view2131296876.setOnClickListener(null);
        view2131296876 = null;
    }
}

/*
 * Connects the fragment's annotated fields and click handlers to the inflated layout. The
 * constructor finds each required view by id, casts it into the matching field and, for four
 * clickable views, attaches a debounced listener that calls the fragment method. unbind undoes all
 * of this once: it clears the fields, detaches the listeners and drops its references.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceSelectTypeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the bindings as already released.
     */
    private BindDeviceSelectTypeFragment target;

    /**
     * The four clickable views are kept only so unbind can remove their listeners.
     */
    private View view2131296400;
    private View view2131296401;
    private View view2131296403;
    private View view2131296405;

    @UiThread
    public BindDeviceSelectTypeFragment_ViewBinding(final BindDeviceSelectTypeFragment target, View source) {
        this.target = target;

        View view;
        // The view is both stored in a field and wired to a handler, so it is looked up once and
        // then cast. A missing id or a wrong type fails here with the quoted field name.
        view = Utils.findRequiredView(source, R.id.bind_device_select_start_link, "field 'ivStartLink' and method 'startLinkWifi'");
        target.ivStartLink = Utils.castView(view, R.id.bind_device_select_start_link, "field 'ivStartLink'", ImageView.class);
        view2131296400 = view;
        // The debouncing listener ignores rapid repeat clicks, so startLinkWifi is not called
        // twice by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startLinkWifi();
            }
        });
        // Views with no click handler use a single find-and-cast call and need no saved reference.
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.bind_device_select_content, "field 'tvLoading'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bind_device_select_to_failed, "field 'btnLinkFailed' and method 'linkFailed'");
        target.btnLinkFailed = Utils.castView(view, R.id.bind_device_select_to_failed, "field 'btnLinkFailed'", Button.class);
        view2131296401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.linkFailed();
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_device_select_to_success, "field 'btnLinkSuccess' and method 'linkSuccess'");
        target.btnLinkSuccess = Utils.castView(view, R.id.bind_device_select_to_success, "field 'btnLinkSuccess'", Button.class);
        view2131296403 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.linkSuccess();
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_device_select_to_wifi, "field 'tvToWifi' and method 'toWifiType'");
        target.tvToWifi = Utils.castView(view, R.id.bind_device_select_to_wifi, "field 'tvToWifi'", TextView.class);
        view2131296405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWifiType();
            }
        });
        target.pbVolume = Utils.findRequiredViewAsType(source, R.id.bind_device_select_progress, "field 'pbVolume'", ProgressBar.class);
        target.tvReClick = Utils.findRequiredViewAsType(source, R.id.bind_device_select_reclick, "field 'tvReClick'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.bind_device_select_to_hint, "field 'tvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindDeviceSelectTypeFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the fragment holding views from a destroyed layout.
        target.ivStartLink = null;
        target.tvLoading = null;
        target.btnLinkFailed = null;
        target.btnLinkSuccess = null;
        target.tvToWifi = null;
        target.pbVolume = null;
        target.tvReClick = null;
        target.tvHint = null;

        // Listeners are detached so the views no longer reference the fragment through the
        // handlers.
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
        view2131296401.setOnClickListener(null);
        view2131296401 = null;
        view2131296403.setOnClickListener(null);
        view2131296403 = null;
        view2131296405.setOnClickListener(null);
        view2131296405 = null;
    }
}

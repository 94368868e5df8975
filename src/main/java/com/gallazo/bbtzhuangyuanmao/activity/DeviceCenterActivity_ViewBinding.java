/*
 * Finds the title bar by id in the given view and assigns it to the activity's titleBar field.
 * unbind clears that field again and throws if the binding was already cleared.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class DeviceCenterActivity_ViewBinding implements Unbinder {
    private DeviceCenterActivity target;

    @UiThread
    public DeviceCenterActivity_ViewBinding(DeviceCenterActivity target) {
        // The window's decor view is the search root, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceCenterActivity_ViewBinding(DeviceCenterActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.device_center_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
    }
}

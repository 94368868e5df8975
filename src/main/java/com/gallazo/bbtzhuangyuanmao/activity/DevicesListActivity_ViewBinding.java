/*
 * Binds DevicesListActivity's title bar, device list and pull frame by id. The QR scan row is
 * bound both as the qrScanLayout field and as the click source for clickQRScan. unbind nulls those
 * fields, detaches the click listener and rejects a second call.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DevicesListActivity_ViewBinding implements Unbinder {
    private DevicesListActivity target;

    private View qrScanLayoutView;

    @UiThread
    public DevicesListActivity_ViewBinding(DevicesListActivity target) {
        // Searching from the decor view requires the activity's content view to be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DevicesListActivity_ViewBinding(final DevicesListActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.device_list_titleBar, "field 'titleBar'", SimpleTitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.device_list_ptr_frame, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        View view;
        // One lookup serves both the field and the click handler, so this id must exist for either
        // to work. castView then checks that it is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.device_list_qr_scan, "field 'qrScanLayout' and method 'clickQRScan'");
        target.qrScanLayout = Utils.castView(view, R.id.device_list_qr_scan, "field 'qrScanLayout'", LinearLayout.class);
        qrScanLayoutView = view;
        // Taps in quick succession are debounced, so the scan screen opens once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickQRScan();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevicesListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of nulling the fields twice.
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.ptrFrameLayout = null;
        target.qrScanLayout = null;

        // The listener captures the activity, so it is removed to stop the view from keeping the
        // activity reachable.
        qrScanLayoutView.setOnClickListener(null);
        qrScanLayoutView = null;
    }
}

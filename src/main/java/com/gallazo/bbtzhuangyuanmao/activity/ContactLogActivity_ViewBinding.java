/*
 * Connects a ContactLogActivity to its layout. The constructor looks up the title bar, avatar,
 * name, phone and record list by id and stores them in the activity's fields. It also wires the
 * contact_log_head view to call toInfoActivity. unbind reverses this by clearing the fields and
 * the click listener, and it may be called only once per binding.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class ContactLogActivity_ViewBinding implements Unbinder {
    private ContactLogActivity target;

    private View contactLogHeadView;

    @UiThread
    public ContactLogActivity_ViewBinding(ContactLogActivity target) {
        // With no source given, views are searched from the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactLogActivity_ViewBinding(final ContactLogActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.contact_log_titleBar, "field 'titleBar'", SimpleTitleBar.class);
        target.headImage = Utils.findRequiredViewAsType(source, R.id.contact_log_image, "field 'headImage'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.contact_log_name, "field 'nameTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.contact_log_phone, "field 'phoneTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contact_log_recycler, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.contact_log_head, "method 'toInfoActivity'");
        contactLogHeadView = view;
        // The debouncing listener drops rapid repeat taps, so a quick burst opens
        // ContactInfoActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toInfoActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactLogActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.headImage = null;
        target.nameTv = null;
        target.phoneTv = null;
        target.recyclerView = null;

        // The head view is kept in this class because the activity has no field for it, yet its
        // listener still holds the activity.
        contactLogHeadView.setOnClickListener(null);
        contactLogHeadView = null;
    }
}

/*
 * Shows three choices pinned to the bottom of the screen and reports a pick through
 * SelectDialogListener. Capture calls onClickCapture, album calls onClickPhoto, and cancel only
 * closes. setListener should run before showDialog; with no listener a tap still closes the dialog
 * but reports nothing. showDialog also lets a tap outside cancel it, and onCreate, which runs on
 * the first show, sets the window layout.
 */
package com.gallazo.bbtzhuangyuanmao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gallazo.bbtzhuangyuanmao.R;

/**
 * 底部弹出的头像来源选择：拍照 / 从相册选择 / 取消
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    public Activity context;

    /**
     * Optional; each callback site checks it for null.
     */
    SelectDialogListener listener;

    public SelectPhotoDialog(Activity context) {
        // Translucent full-screen theme with no title bar; onCreate pins the window to the bottom.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    public void setListener(SelectDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three view ids looked up below must exist in this layout, or findViewById returns
        // null and setting the listener throws.
        setContentView(R.layout.dialog_select_photo);
        findViewById(R.id.select_photo_capture).setOnClickListener(this);
        findViewById(R.id.select_photo_album).setOnClickListener(this);
        findViewById(R.id.select_photo_cancel).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            // Full width, content height and bottom gravity keep the content at the bottom edge.
            // FLAG_DIM_BEHIND must be set for dimAmount to darken the rest of the screen to 40%.
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            wl.dimAmount = 0.4f;
            wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wl);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is already dismissed when the callback runs.
        dismiss();
        // The cancel id falls to default, so nothing happens beyond the dismissal above.
        switch (v.getId()) {
            case R.id.select_photo_capture:
                if (listener != null) listener.onClickCapture();
                break;
            case R.id.select_photo_album:
                if (listener != null) listener.onClickPhoto();
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        try {
            // Set on every call, so an outside tap cancels no matter how the dialog was configured
            // before.
            setCanceledOnTouchOutside(true);
            show();
        } catch (Exception e) {
            // show() throws if the host window is gone; that is only logged.
            e.printStackTrace();
        }
    }

    /**
     * 拍照 / 相册
     */
    public interface SelectDialogListener {
        void onClickCapture();

        void onClickPhoto();
    }
}

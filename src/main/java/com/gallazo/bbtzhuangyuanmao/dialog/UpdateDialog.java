/*
 * Shows an update prompt on the dialog_device layout, with confirm and cancel buttons that dismiss
 * and then call UpdateDialogListener. showDialog sets whether the dialog can be cancelled and
 * whether the cancel button is shown, before show(). The first show() runs onCreate, which reads
 * that flag once to hide or keep the cancel button. An optional UpdateDialogOnKeyDownListener can
 * take over key presses.
 */
package com.gallazo.bbtzhuangyuanmao.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Read only in onCreate, which runs once per instance. Changing it in a later showDialog call
     * updates cancelability but not the button's visibility.
     */
    boolean isShowCan = true;

    public Activity context;

    private int title;

    private String msg;

    private int sure;

    private int cancel;

    UpdateDialogListener listener;

    UpdateDialogOnKeyDownListener keyDownListener;

    public void setOnKeyDownListener(UpdateDialogOnKeyDownListener keyDownListener) {
        this.keyDownListener = keyDownListener;
    }

    public void setListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    private UpdateDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("InlinedApi")
    public UpdateDialog(Activity context, int title, String msg, int sure, int cancel, UpdateDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.sure = sure;
        this.cancel = cancel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.dialog_device);

            TextView tvMsg = (TextView) findViewById(R.id.msg);
            TextView tvTitle = (TextView) findViewById(R.id.title);
            if (title != 0) tvTitle.setText(title);
            if (!TextUtils.isEmpty(msg)) tvMsg.setText(msg);

            TextView btn_Ok = (TextView) findViewById(R.id.ok_sure);
            TextView btn_Can = (TextView) findViewById(R.id.ok_cancel);
            // Reflects the isShowCan passed to the first showDialog call, because that call
            // assigns it just before show() triggers onCreate.
            if (!isShowCan) btn_Can.setVisibility(View.GONE);
            if (sure != 0) btn_Ok.setText(sure);
            if (cancel != 0) btn_Can.setText(cancel);
            btn_Ok.setOnClickListener(this);
            btn_Can.setOnClickListener(this);

            Window window = this.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // For example, a 1080 px screen gives an 810 px wide dialog.
            wl.width = 3 * dm.widthPixels / 4;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

            wl.dimAmount = 0.17f;
            wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wl.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A set key listener fully replaces super.onKeyDown, so the back-key cancel permitted by
        // setCancelable relies on super's handling and is skipped.
        if (keyDownListener != null) {
            return keyDownListener.onKeyDownListener(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_cancel: {
                dismiss();
                if (listener != null) listener.onCancel();
                break;
            }
            case R.id.ok_sure: {
                dismiss();
                if (listener != null) listener.onClickSure();
                break;
            }
        }
    }

    public void showDialog(boolean isShowCan) {
        try {
            // A touch outside never closes this dialog. isShowCan only controls cancelling by the
            // back key and the cancel button's visibility.
            setCanceledOnTouchOutside(false);
            setCancelable(isShowCan);
            this.isShowCan = isShowCan;
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface UpdateDialogListener {
        void onClickSure();

        void onCancel();
    }

    public interface UpdateDialogOnKeyDownListener {
        boolean onKeyDownListener(int keyCode, KeyEvent event);
    }
}

/*
 * Shows a single-button notice about a failed Wi-Fi connection. The message string and the
 * button-label resource id are stored at construction and applied in onCreate, where an empty
 * message or a 0 id keeps the layout's text. The confirm button dismisses the dialog and then
 * calls FailedDialogListener.onClickSure. showDialog chooses whether a touch outside may close the
 * dialog.
 */
package com.gallazo.bbtzhuangyuanmao.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

/**
 * wifi 连接失败
 */

public class FailedDialog extends Dialog implements View.OnClickListener {

    public Activity context;

    private String msg;

    private int sure;

    /**
     * Called only from the confirm button's click.
     */
    FailedDialogListener listener;

    public void setListener(FailedDialogListener listener) {
        this.listener = listener;
    }

    private FailedDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("InlinedApi")
    public FailedDialog(Activity context, String msg, int sure, FailedDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.msg = msg;
        this.sure = sure;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any setup exception is printed and swallowed, which can leave the confirm button
            // without its click handler.
            setContentView(R.layout.dialog_wifi_failed);

            TextView tvMsg = (TextView) findViewById(R.id.msg);
            if (!TextUtils.isEmpty(msg)) tvMsg.setText(msg);

            TextView btn_Ok = (TextView) findViewById(R.id.ok_sure);
            if (sure != 0) btn_Ok.setText(sure);
            btn_Ok.setOnClickListener(this);

            Window window = this.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Three quarters of the screen width in integer math, for example 1440 px gives 1080
            // px.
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the confirm button is wired here, so this is the only case handled.
            case R.id.ok_sure: {
                dismiss();
                if (listener != null) listener.onClickSure();
                break;
            }
        }
    }

    /**
     * A touch outside that cancels the dialog does not go through onClick, so the listener is not
     * notified.
     */
    public void showDialog(boolean isShowCan) {
        try {
            setCanceledOnTouchOutside(isShowCan);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FailedDialogListener {
        void onClickSure();

        void onCancel();
    }

}

/*
 * Shows a two-button confirm dialog from the dialog_device layout and reports the choice through
 * DeviceDialogListener. The constructor stores the title and label resource ids, the message and a
 * type. onCreate applies them, using the same zero and empty rules as BaseNormalDialog, and gives
 * the window three quarters of the screen width. Both buttons dismiss the dialog before calling
 * the listener.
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

public class DeviceCenterDialog extends Dialog implements View.OnClickListener {

    public Activity context;

    private int title;

    private String msg;

    private int sure;

    private int cancel;

    /**
     * Layout variant: 1 centers the message and shrinks its text. Any other value keeps the
     * layout's styling.
     */
    private int type = 0;

    DeviceDialogListener listener;

    public void setListener(DeviceDialogListener listener) {
        this.listener = listener;
    }

    private DeviceCenterDialog(Activity context){
        super(context);
        this.context = context;
    }

    @SuppressLint("InlinedApi")
    public DeviceCenterDialog(Activity context, int title, String msg, int sure, int cancel, int type ,DeviceDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.sure = sure;
        this.cancel = cancel;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.dialog_device);

            TextView tvMsg = (TextView) findViewById(R.id.msg);
            // setTextSize(float) is in sp, so the message becomes 14 sp regardless of the layout's
            // size.
            if (type == 1) {
                tvMsg.setGravity(Gravity.CENTER);
                tvMsg.setTextSize(14);
            }
            TextView tvTitle = (TextView) findViewById(R.id.title);
            if(title != 0) tvTitle.setText(title);
            if(!TextUtils.isEmpty(msg)) tvMsg.setText(msg);

            TextView btn_Ok = (TextView) findViewById(R.id.ok_sure);
            TextView btn_Can = (TextView) findViewById(R.id.ok_cancel);
            if(sure != 0) btn_Ok.setText(sure);
            if(cancel != 0) btn_Can.setText(cancel);
            btn_Ok.setOnClickListener(this);
            btn_Can.setOnClickListener(this);

            Window window = this.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // For example, a 720 px wide screen gives 540 px. The height follows the content.
            wl.width = 3*dm.widthPixels/4;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

            wl.dimAmount = 0.17f;
            wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wl.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok_cancel: {
                // The cancel and confirm buttons both dismiss first and then notify the listener.
                // A null listener just closes the dialog.
                dismiss();
                if(listener != null)listener.onCancel();
                break;
            }
            case R.id.ok_sure: {
                dismiss();
                if(listener != null)listener.onClickSure();
                break;
            }
        }
    }

    /**
     * Only controls whether a touch outside cancels the dialog. That cancel bypasses onClick, so
     * neither listener method runs.
     */
    public void showDialog(boolean isShowCan) {
        try {
            setCanceledOnTouchOutside(isShowCan);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DeviceDialogListener{
        void onClickSure();
        void onCancel();
    }

}

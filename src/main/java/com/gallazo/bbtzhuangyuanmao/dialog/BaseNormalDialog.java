/*
 * Shows a centered confirm dialog with a title, a message, a confirm button and an optional cancel
 * button, and reports the choice through NormalDialogListener. The constructors and setData store
 * string resource ids and the message. onCreate inflates the layout, applies each non-zero id or
 * non-empty message over the layout's own text, wires both buttons to onClick and sizes the
 * window. setData writes to views that onCreate looks up, so it needs the dialog to have been
 * created first.
 */
package com.gallazo.bbtzhuangyuanmao.dialog;

import android.app.Dialog;
import android.content.Context;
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

/**
 * 底部带 标题、提示内容、确认、取消、显示方法
 * 的基类
 */

public class BaseNormalDialog extends Dialog implements View.OnClickListener {

    /**
     * Used in onCreate to read the screen width that sizes the window.
     */
    public Context context;

    /**
     * String resource id for the title; 0 keeps the layout's text. sure and cancel follow the same
     * rule for the button labels.
     */
    private int title;

    /**
     * A null or empty message keeps the layout's text.
     */
    private String msg;

    private int sure;

    private int cancel;

    /** 是否显示取消按钮 */
    boolean isShowCan;

    NormalDialogListener listener;

    NormalDialogOnKeyDownListener keyDownListener;

    private TextView tvMsg, tvTitle, btn_Ok, btn_Can;

    public void setOnKeyDownListener(NormalDialogOnKeyDownListener keyDownListener) {
        this.keyDownListener = keyDownListener;
    }

    public void setListener(NormalDialogListener listener) {
        this.listener = listener;
    }

    private BaseNormalDialog(Context context){
        super(context);
        this.context = context;
    }

    /**
     * 构造方法
     */
    public BaseNormalDialog(Context context, int title, String msg, int sure, int cancel, NormalDialogListener listener) {
        // Translucent theme with no title bar, so only the layout's own background shows.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.sure = sure;
        this.cancel = cancel;
        this.isShowCan = true;
        this.listener = listener;
    }

    /**
     * 构造方法
     */
    public BaseNormalDialog(Context context, int title, String msg, int sure, int cancel, boolean isShowCan, NormalDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.sure = sure;
        this.cancel = cancel;
        this.isShowCan = isShowCan;
        this.listener = listener;
    }

    /**
     * 传入参数 进行设置
     */
    public void setData(int title, String msg, int sure, int cancel, boolean isShowCan, NormalDialogListener listener) {
        this.title = title;
        this.msg = msg;
        this.sure = sure;
        this.cancel = cancel;
        this.isShowCan = isShowCan;
        this.listener = listener;
        // A 0 id or an empty message leaves the text already shown in place rather than clearing
        // it.
        if(title != 0) tvTitle.setText(title);
        if(!TextUtils.isEmpty(msg)) tvMsg.setText(msg);
        if(sure != 0) btn_Ok.setText(sure);
        if(cancel != 0) btn_Can.setText(cancel);
        // Unlike onCreate, this also turns the cancel button back on when isShowCan is true, so a
        // reused dialog can switch between one and two buttons.
        if(!this.isShowCan){
            btn_Can.setVisibility(View.GONE);
        }else{
            btn_Can.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here is printed and swallowed, and the steps after it are skipped, so the
        // buttons may be left without click handlers.
        try{
            setContentView(R.layout.dialog_view);

            tvMsg = (TextView) findViewById(R.id.msg);
            tvTitle = (TextView) findViewById(R.id.title);
            if(title != 0) tvTitle.setText(title);
            if(!TextUtils.isEmpty(msg)) tvMsg.setText(msg);

            btn_Ok = (TextView) findViewById(R.id.ok_sure);
            btn_Can = (TextView) findViewById(R.id.ok_cancel);
            if(sure != 0) btn_Ok.setText(sure);
            if(cancel != 0) btn_Can.setText(cancel);
            if(!isShowCan){
                btn_Can.setVisibility(View.GONE);
            }
            btn_Ok.setOnClickListener(this);
            btn_Can.setOnClickListener(this);

            Window window = this.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Integer math: a 1080 px wide screen gives 810 px, and a 1079 px screen gives 3237/4
            // = 809 px.
            wl.width = 3*dm.widthPixels/4;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // The dim only takes effect because FLAG_DIM_BEHIND is set on the next line.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a key listener is set, its return value is final and super.onKeyDown is not called,
        // so the dialog's default key handling, back key included, is skipped.
        if(keyDownListener != null){
            return keyDownListener.onKeyDownListener(keyCode, event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok_cancel: {
                // The dialog is dismissed before the callback runs, so the listener can open
                // another dialog without the two overlapping.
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

    public void showDialog(boolean isShowCan) {
        try {
            // Despite its name, this flag only controls cancelling by a touch outside the dialog.
            // Such a cancel never reaches onClick, so the listener's onCancel is not called.
            setCanceledOnTouchOutside(isShowCan);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认 取消
     */
    public interface NormalDialogListener{
        void onClickSure();
        void onCancel();
    }

    public interface NormalDialogOnKeyDownListener{
        boolean onKeyDownListener(int keyCode, KeyEvent event);
    }

}

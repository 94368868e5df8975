/*
 * Shows short or long system toasts. Both public methods go through show, which does nothing for a
 * null context or a null or empty message.
 */
package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Plain system toasts; an empty message shows nothing.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding an activity that may finish while
        // it is shown.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}

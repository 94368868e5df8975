/*
 * Sends debug, info, warning and error messages to android.util.Log. Each one-argument method
 * passes its message to its two-argument twin under the tag "bbt", and each two-argument method
 * runs the message through String.valueOf before logging it.
 */
package com.gallazo.bbtzhuangyuanmao.utils;

import android.util.Log;

/**
 * 日志工具类. The one-argument forms log under the default tag.
 */
public final class ELog {
    private static final String TAG = "bbt";

    private ELog() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null as
        // the message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

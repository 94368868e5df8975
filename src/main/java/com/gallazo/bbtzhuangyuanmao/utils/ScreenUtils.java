package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类. Sizes are in pixels; width and dp conversion come from the utility library's
 * ScreenUtils.
 */
public class ScreenUtils extends com.jianxi.me.utillibrary.util.ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

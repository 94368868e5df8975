package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;

/**
 * Screen metrics for dialogs. A null context (a dialog without an owner activity) gives 0.
 */
public class UiTool {

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

/* Stand-in for the app's in-house utility library (com.jianxi.me.utillibrary): only the members this app calls. */
package com.jianxi.me.utillibrary.util;

import android.content.Context;

public class ScreenUtils {

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp 转 px，四舍五入 */
    public static int getDip(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

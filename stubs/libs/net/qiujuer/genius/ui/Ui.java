/* Stand-in for the unserved Genius-Android UI library (net.qiujuer.genius.ui): only the members this app calls. */
package net.qiujuer.genius.ui;

import android.content.res.Resources;
import android.util.TypedValue;

public class Ui {

    public static float dipToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}

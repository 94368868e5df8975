/* Stand-in for the unserved Ultra-Pull-To-Refresh load-more additions (in.srain.cube.views.ptr): only the members this app calls. */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    /** True when the content is at its bottom and cannot scroll further down. */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }
}

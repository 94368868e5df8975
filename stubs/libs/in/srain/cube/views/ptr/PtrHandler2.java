/* Stand-in for the unserved Ultra-Pull-To-Refresh load-more additions (in.srain.cube.views.ptr): only the members this app calls. */
package in.srain.cube.views.ptr;

import android.view.View;

/** A PtrHandler that can also load more when pulled up. */
public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}

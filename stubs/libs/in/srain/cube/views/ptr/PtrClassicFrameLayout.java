/* Stand-in for the unserved Ultra-Pull-To-Refresh load-more frame (in.srain.cube.views.ptr): the served 1.0.11 frame and header, plus the pull up; only the members this app calls. */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final PtrClassicDefaultHeader header;
    private final int touchSlop;
    private PtrHandler handler;
    private float downY;
    private boolean loadingMore;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        // the served refreshComplete() (final) starts by resetting this hook: that ends a load-more
        setRefreshCompleteHook(new PtrUIHandlerHook() {
            @Override
            public void reset() {
                loadingMore = false;
                super.reset();
            }

            @Override
            public void run() {
                resume(); // the header closes as it would without a hook
            }
        });
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        header.setLastUpdateTimeRelateObject(object);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        handler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    /** A drag up while the content can't scroll further down starts one load-more, until refreshComplete(). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !loadingMore && downY - e.getY() > touchSlop
                && !getContentView().canScrollVertically(1) && handler instanceof PtrHandler2
                && ((PtrHandler2) handler).checkCanDoLoadMore(this, getContentView(), null)) {
            loadingMore = true;
            downY = Float.NaN; // once a drag
            ((PtrHandler2) handler).onLoadMoreBegin(this);
        }
        return super.dispatchTouchEvent(e);
    }
}

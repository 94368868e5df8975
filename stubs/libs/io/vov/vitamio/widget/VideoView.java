/* Stand-in for the unserved Vitamio library (io.vov.vitamio): only the members this app calls. */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The platform video view under Vitamio's name. */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

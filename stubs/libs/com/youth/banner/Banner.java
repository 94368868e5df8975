/* Stand-in for the unserved Banner 1.4 library (com.youth.banner): only the members this app calls. */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: shows one item at a time through the ImageLoader and moves to the next every
 * delay time once started; a click reports the shown item's position. No indicator is drawn.
 */
public class Banner extends FrameLayout {

    private final ImageView mImageView;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mDelayTime = 2000;
    private int mCurrent;
    private boolean mStarted;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mCurrent = (mCurrent + 1) % mImages.size();
                showCurrent();
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mCurrent < mImages.size()) {
                    mListener.OnBannerClick(mCurrent);
                }
            }
        });
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The gravity argument is ignored in this stub, unlike Banner, which places its page indicator
     * by this gravity.
     */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    public Banner start() {
        removeCallbacks(mNext);
        mStarted = true;
        mCurrent = 0;
        showCurrent();
        if (mImages.size() > 1) {
            postDelayed(mNext, mDelayTime);
        }
        return this;
    }

    private void showCurrent() {
        if (mImageLoader != null && mCurrent < mImages.size()) {
            mImageLoader.displayImage(getContext(), mImages.get(mCurrent), mImageView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mNext);
        if (mStarted && mImages.size() > 1) {
            postDelayed(mNext, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}

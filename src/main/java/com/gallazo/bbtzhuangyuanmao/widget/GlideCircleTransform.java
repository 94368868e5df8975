/*
 * Glide bitmap transformation that centre-crops each image into a circle through
 * TransformationUtils.circleCrop, at the requested output size. Its disk cache key comes from a
 * fixed ID string, and equals and hashCode treat all instances as one, so Glide's memory and disk
 * caches reuse a circle-cropped result whichever instance produced it.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆形图片：居中裁成圆形（头像、封面）。
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Changing this string changes every disk cache key, so images cached under the old key are no
     * longer found.
     */
    private static final String ID = "com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    // every instance crops the same way, so they share cache entries
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}

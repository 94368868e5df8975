package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.englishlearn.model.BulletinBean;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载：banner 的每一项是一条公告 (BulletinBean)，图片地址在 bulletinIcon。
 * Anything else given to the banner (a URL string, a resource id) is handed to Glide as is.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object model = path;
        if (path instanceof BulletinBean) {
            String url = ((BulletinBean) path).getBulletinIcon();
            // 跟公告页一样，空格转成 %20
            model = TextUtils.isEmpty(url) ? null : url.replace(" ", "%20");
        }
        Glide.with(context.getApplicationContext())
                .load(model)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}

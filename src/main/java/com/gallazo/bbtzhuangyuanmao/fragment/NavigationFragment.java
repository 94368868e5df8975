/*
 * Shows one banner image loaded from a URL, as wide as the screen at a 2.2 to 1 ratio, and opens a
 * web page for its bulletin when tapped. newInstance stores the URL and bulletin id in the
 * arguments bundle, and onCreate reads them back into fields. updateInfo changes only the fields.
 * It changes the image only if called before onCreateView, while the tap uses whatever bulletinId
 * holds when it happens.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.WebViewActivity;
import com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class NavigationFragment extends Fragment {

    /**
     * 图片地址
     */
    String url;

    /**
     * 公告ID
     */
    String bulletinId;

    @BindView(R.id.navigation_iamge)
    ImageView image;

    /**
     * 返回一个Fragment对象
     */
    public static NavigationFragment newInstance(String url , String bulletinId) {
        NavigationFragment navigationFragment = new NavigationFragment();
        Bundle bundle = new Bundle();
        // The URL is stored under the key "name", which onCreate reads back.
        bundle.putString("name", url);
        bundle.putString("bulletinId",bulletinId);
        navigationFragment.setArguments(bundle);
        return navigationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("name");
            bulletinId = bundle.getString("bulletinId");
        }
    }

    public String getUrl(){
        return url;
    }

    public void updateInfo(String url,String bulletinId) {
        this.url = url;
        this.bulletinId = bulletinId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation , container ,false);
        ButterKnife.bind(this , view);
        RequestOptions options = new RequestOptions().fitCenter();
        int width = ScreenUtils.getScreenWidth(getContext());
        // Height is the width divided by 2.2, truncated by the int cast: a 1080 px wide screen
        // gives 490 px.
        int height = (int) (width / 2.2);
        // With an empty or null URL nothing loads and the image keeps its size from the layout.
        if (!TextUtils.isEmpty(url)) {
            // Spaces become %20 before loading. The result is written back to url, so getUrl
            // returns the replaced form too.
            url = url.replace(" ","%20");
            Uri uri = Uri.parse(url);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
            image.setLayoutParams(para);
            Glide.with(MainApplication.getInstance())
                    .load(url)
                    .apply(options)
                    .into(image);
        }
        return view;
    }

    @OnClick(R.id.navigation_iamge)
    void clickImage(){
        Intent intent = new Intent(getActivity() , WebViewActivity.class);
        // The page is the relative path Advertising.html with the bulletin id as a query; for
        // example, id 7 gives Advertising.html?bulletinId=7.
        intent.putExtra("webview_url" , "Advertising.html?bulletinId=" + bulletinId);
        startActivity(intent);
    }

}

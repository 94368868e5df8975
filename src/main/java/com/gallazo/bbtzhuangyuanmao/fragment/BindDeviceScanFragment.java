/*
 * Shows a web page from UrlOperater.sweepCode in a WebView and forwards the next button to an
 * IBindCallBack. The WebView runs with JavaScript and DOM storage on, no cache, and wide-viewport
 * layout. It is paused or resumed as the fragment is hidden or shown.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.umeng.analytics.MobclickAgent;

public class BindDeviceScanFragment extends Fragment {

    @BindView(R.id.bind_device_scan_text)
    WebView infoWebview;

    /**
     * Set only by newInstance and not saved in arguments, so it can be null; infoToNext checks
     * before calling.
     */
    IBindCallBack callBack;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BindDeviceScanFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindDeviceScanFragment.class.getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pausing the WebView while hidden pauses the page's processing; it resumes when the
        // fragment is shown again.
        if (hidden) {
            infoWebview.onPause();
        } else {
            infoWebview.onResume();
        }
    }

    public static BindDeviceScanFragment newInstance(IBindCallBack callBack) {
        BindDeviceScanFragment fragment = new BindDeviceScanFragment();
        fragment.callBack = callBack;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_qrscan, container, false);
        ButterKnife.bind(this, view);
        WebSettings webSettings = infoWebview.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page fresh on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // Wide viewport with overview mode fits the page's width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        infoWebview.loadUrl(UrlOperater.sweepCode());
        return view;
    }

    @OnClick(R.id.bind_device_scan_btn)
    void infoToNext() {
        if (callBack != null) {
            callBack.clickNext();
        }
    }

    /**
     * Implemented by the host to move on when the user presses next.
     */
    public interface IBindCallBack {
        void clickNext();
    }
}

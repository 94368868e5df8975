/*
 * Shows a device-binding guidance page in a WebView whose URL is built from the device type id
 * given to newInstance. newInstance puts the id in the arguments, onCreate reads it back, and
 * onCreateView binds the views, configures the WebView and starts the load. A load error blanks
 * the page and shows an error text; tapping that text hides it and repeats the same load. The next
 * button posts event 8 on the shared RxBus, and page start and end are reported to MobclickAgent
 * on resume and pause.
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
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定设备：网络配置说明2
 */
public class BindDeviceInfo2Fragment extends Fragment {

    @BindView(R.id.bind_device_info_text)
    WebView infoWebview;
    @BindView(R.id.bind_device_info_error)
    TextView tvError;
    /**
     * Read once in onCreate and reused by both the first load and every retry, so both always
     * request the same URL.
     */
    private String deviceTypeId;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BindDeviceInfo2Fragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindDeviceInfo2Fragment.class.getName());
    }

    /**
     * Passing the id through the arguments Bundle rather than a constructor lets it survive the
     * fragment being recreated by the system.
     */
    public static BindDeviceInfo2Fragment newInstance(String deviceTypeId) {
        BindDeviceInfo2Fragment fragment = new BindDeviceInfo2Fragment();
        Bundle args = new Bundle();
        args.putString("deviceTypeId", deviceTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceTypeId = arguments.getString("deviceTypeId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_info, container, false);

        ButterKnife.bind(this, view);

        // JavaScript, no caching and wide-viewport overview mode let a mobile web page fit the
        // screen, and each visit fetches it fresh.
        WebSettings settings = infoWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        infoWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failure in stopLoading or clearView is ignored, so the blank page is still
                // loaded and the error text still shown.
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }
                try {
                    view.clearView();
                } catch (Exception e) {
                }
                // Loading about:blank replaces the WebView's own error page, so only the tappable
                // error text is left for the user.
                view.loadUrl("about:blank");
                tvError.setVisibility(View.VISIBLE);
            }
        });
        infoWebview.loadUrl(UrlOperater.deviceBindGuidances(deviceTypeId));

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hide() and show() switch fragments, the WebView is paused while hidden and resumed
        // when shown again.
        if (hidden) {
            infoWebview.onPause();
        } else {
            infoWebview.onResume();
        }
    }

    @OnClick(R.id.bind_device_info_btn)
    void infoToNext() {
        RxBus.getDefault().sendEmptyRxEvent(8);
    }


    @OnClick(R.id.bind_device_info_error)
    void clickReLoad() {
        // The error text is hidden before reloading; if the load fails again, onReceivedError
        // shows it again.
        tvError.setVisibility(View.GONE);
        infoWebview.loadUrl(UrlOperater.deviceBindGuidances(deviceTypeId));
    }
}

/*
 * Hosts a server-side H5 page in a WebView with JavaScript and DOM storage on. initData sets the
 * title bar and builds the full address from the server constants plus the relative page from the
 * intent. It also wires a client that keeps links inside the view and a chrome client that drives
 * the progress bar and title. Back, from the title bar or the hardware key, steps through web
 * history first and closes the screen only when there is none.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

/**
 * 网页（H5）页面
 * Extras: "webview_url" is a page under the server's H5 folder, e.g. "UserAgreement.html?type=zym";
 * "webview_title" is optional, without it the page's own title is shown.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.webview_main)
    WebView webView;
    @BindView(R.id.progressbar_updown)
    ProgressBar progressBar;

    /**
     * Caller-supplied title; onReceivedTitle reads it to decide whether the page title may replace
     * it.
     */
    String title;

    @Override
    public int initContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {
        titleBar.setOnItemClickListener(this);
        title = getIntent().getStringExtra("webview_title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setCenterTv(title);
        }
        String url = getIntent().getStringExtra("webview_url");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        // Links open inside this page instead of the system browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so following a link brings
                // it back.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title given by the caller wins over the page's own.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    titleBar.setCenterTv(pageTitle);
                }
            }
        });
        // Without a URL nothing is loaded and the view stays blank. For
        // "UserAgreement.html?type=zym" the request goes to SERVER_URL + PROJECT_NAME_APP + H5_URL
        // followed by that string, with no separator added.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(UrlOperater.SERVER_URL + UrlOperater.PROJECT_NAME_APP + UrlOperater.H5_URL + url);
        }
    }

    @Override
    public void onLeftClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released here, before the base class runs its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}

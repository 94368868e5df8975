/*
 * Shows the network-setup instructions for a device type: onCreate reads the type id from the
 * arguments and starts a prompt sound, and onCreateView configures a WebView and loads a guidance
 * page for that id. For type "010011" the next button stays disabled until a checkbox is ticked;
 * for other types it is enabled at once. A load error blanks the page and shows a tappable error
 * text that retries the load. The next button stops the sound and posts event 1 on RxBus. The
 * sound is released on completion, on pause or on next, whichever comes first.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定设备：网络配置说明
 */
public class BindDeviceInfoFragment extends Fragment {

    @BindView(R.id.bind_device_info_text)
    WebView infoWebview;
    @BindView(R.id.bind_device_info_cb)
    CheckBox infoCb;
    @BindView(R.id.bind_device_info_btn)
    Button infoBtn;
    @BindView(R.id.bind_device_info_error)
    TextView tvError;
    /**
     * Null once the sound is released; stopMediaPlayer checks for this, so any number of calls is
     * harmless.
     */
    private MediaPlayer mediaPlayer;
    private String deviceTypeId;
    /**
     * Kept so onDestroyView can clear the bound views and listeners.
     */
    private Unbinder unbinder;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BindDeviceInfoFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindDeviceInfoFragment.class.getName());
        // Leaving the page ends the prompt sound, and because it is released and created only in
        // onCreate, it does not play again on resume.
        stopMediaPlayer();
    }

    /**
     * Stops the player if it is playing, releases it, and nulls the field. Completion, onPause and
     * infoToNext all call this, and only the first call does anything.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static BindDeviceInfoFragment newInstance(String deviceTypeId) {
        BindDeviceInfoFragment fragment = new BindDeviceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceTypeId", deviceTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            infoWebview.onPause();
        } else {
            infoWebview.onResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceTypeId = arguments.getString("deviceTypeId");
        }
        // The sound starts in onCreate, before any view exists, so it plays once per fragment
        // instance, not each time the view is rebuilt.
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.app_net_connect);
        // Releasing the player as soon as playback ends frees it without waiting for onPause.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopMediaPlayer();
            }
        });
        mediaPlayer.start();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_info, container, false);
        unbinder = ButterKnife.bind(this, view);

        WebSettings settings = infoWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        infoWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }
                try {
                    view.clearView();
                } catch (Exception e) {
                }
                view.loadUrl("about:blank");
                tvError.setVisibility(View.VISIBLE);
            }
        });
        // deviceTypeId must be set through newInstance, because equals is called on it here. For
        // "010011" the button starts gray and disabled, and checkInfo enables it when the box is
        // ticked.
        if (deviceTypeId.equals("010011")) {
            infoCb.setVisibility(View.VISIBLE);
            infoBtn.setEnabled(false);
            infoBtn.setBackgroundResource(R.drawable.bg_gray_unclick);
        } else {
            infoCb.setVisibility(View.GONE);
            infoBtn.setEnabled(true);
            infoBtn.setBackgroundResource(R.drawable.btn_cheng01_selector);
        }

        // This page comes from netConfigGuidances, while BindDeviceInfo2Fragment loads
        // deviceBindGuidances.
        infoWebview.loadUrl(UrlOperater.netConfigGuidances(deviceTypeId));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before unbind, because unbind sets infoWebview to null.
        infoWebview.destroy();
        unbinder.unbind();
    }

    @OnClick(R.id.bind_device_info_btn)
    void infoToNext() {
        // The sound is stopped first so it does not go on playing under the next page.
        stopMediaPlayer();
        RxBus.getDefault().sendEmptyRxEvent(1);
    }


    @OnClick(R.id.bind_device_info_error)
    void clickReLoad() {
        tvError.setVisibility(View.GONE);
        // Retries the same netConfigGuidances URL as the first load in onCreateView.
        infoWebview.loadUrl(UrlOperater.netConfigGuidances(deviceTypeId));
    }


    @OnCheckedChanged(R.id.bind_device_info_cb)
    void checkInfo(boolean isChecked) {
        if (isChecked) {
            infoBtn.setEnabled(true);
            infoBtn.setBackgroundResource(R.drawable.btn_cheng01_selector);
        } else {
            infoBtn.setEnabled(false);
            infoBtn.setBackgroundResource(R.drawable.bg_gray_unclick);
        }
    }
}

/*
 * Shows the screen reached after the device is connected to Wi-Fi and plays a prompt sound from
 * onCreate. One button posts event 0 and the other posts event 12 on RxBus, and both stop the
 * sound first. The sound is released when it finishes, when the fragment pauses or when either
 * button is tapped, whichever comes first. Page start and end go to MobclickAgent on resume and
 * pause.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.R;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定设备-连接wifi界面
 */

public class BindDeviceLinkedWifiFragment extends Fragment {

    /**
     * Null after release, so the repeated stop calls from completion, pause and both buttons are
     * harmless.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stops the player if it is playing, releases it and nulls the field; only the first call does
     * any work.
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The prompt plays once per fragment instance, since it is created and started only in
        // onCreate.
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.app_open_robot);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopMediaPlayer();
            }
        });
        mediaPlayer.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BindDeviceLinkedWifiFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindDeviceLinkedWifiFragment.class.getName());
        // Pausing ends the prompt for good, since it is released here and nothing starts it again.
        stopMediaPlayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_linked_wifi, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick(R.id.bind_device_wifi_linked_to_binded)
    void toBinded() {
        stopMediaPlayer();
        // Stopping the sound before posting the event keeps the prompt from playing on into the
        // screen the event leads to.
        RxBus.getDefault().sendEmptyRxEvent(0);
    }

    @OnClick(R.id.bind_device_wifi_linked_to_wifi)
    void toWifi() {
        stopMediaPlayer();
        RxBus.getDefault().sendEmptyRxEvent(12);
    }

}

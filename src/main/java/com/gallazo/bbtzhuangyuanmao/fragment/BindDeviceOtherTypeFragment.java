/*
 * Fetches an audio clip for the given Wi-Fi SSID and password, plays it repeatedly at raised
 * volume, then lets the user report whether linking worked. onCreate sends the SSID and password
 * to HttpDataManager, stores the returned path and hands it to onPlayMusic. The prepared callback
 * of onPlayMusic enables canLink and calls startLink, which raises the music stream, animates the
 * button and starts playback. The completion listener replays the clip until it has played five
 * times, then shows the retry text and the success and failure buttons, which post RxBus events.
 * Lifecycle callbacks gate playback through isCanPlay and put back the saved volume when playback
 * pauses or the player is released.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.WifiContent;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BindDeviceOtherTypeFragment extends Fragment {

    @BindView(R.id.bind_device_select_start_link)
    ImageView ivStartLink;
    @BindView(R.id.bind_device_select_content)
    TextView tvLoading;
    @BindView(R.id.bind_device_select_to_failed)
    Button btnLinkFailed;
    @BindView(R.id.bind_device_select_to_success)
    Button btnLinkSuccess;
    @BindView(R.id.bind_device_select_to_wifi)
    TextView tvToWifi;

    @BindView(R.id.bind_device_select_progress)
    ProgressBar pbVolume;
    @BindView(R.id.bind_device_select_reclick)
    TextView tvReClick;

    /**
     * Replaced by a new instance in onPlayMusic and set to null after release in onDestroy and
     * onHiddenChanged, so the methods that touch it check for null first.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Clip location returned by the server; onPlayMusic does nothing while it is null or empty.
     */
    private String path;
    /**
     * Set once the player has prepared; startLink returns early before that.
     */
    private boolean canLink;

    /**
     * Music-stream level captured before the first raise and restored by resetVolume.
     */
    private int defaultVolume;
    /**
     * True between setVolumeState and the next resetVolume, so a second raise cannot overwrite the
     * saved level with the raised one.
     */
    private boolean volumeRaised;
    /**
     * Marks playback paused by onPause so onResume can restart it.
     */
    private boolean pausedPlaying;
    private String ssid;
    private String bssid;
    private String password;
    private ScanResult wifiInfo;

    private AnimationDrawable animationDrawable;

    /**
     * Stores the values as fragment arguments so the framework can hand them back if it re-creates
     * the fragment; onCreate reads them.
     */
    public static BindDeviceOtherTypeFragment newInstance(String ssid, String bssid, String password, ScanResult wifiInfo) {
        BindDeviceOtherTypeFragment fragment = new BindDeviceOtherTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("bssid", bssid);
        bundle.putString("password", password);
        bundle.putParcelable("wifiInfo", wifiInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the four fields stay null and the request goes out with a null SSID
        // and password.
        if (bundle != null) {
            ssid = bundle.getString("ssid");
            bssid = bundle.getString("bssid");
            password = bundle.getString("password");
            wifiInfo = bundle.getParcelable("wifiInfo");
        }
        isCanPlay = true;
        // The request runs on an io thread and delivers on the main thread, because the callback
        // touches the player and views. Only what == 0 is handled; any other message is ignored
        // and nothing is played.
        HttpDataManager.getInstance().getSoundsToBroadcast(ssid, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        if (message.what == 0) {
                            ResultItem resultItem = HttpDataManager.getInstance()
                                    .deCodeResult(getContext(), message);
                            path = resultItem.getData();
                            ELog.w("path =" + path);
                            onPlayMusic();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        isCanPlay = true;
        MobclickAgent.onPageStart(BindDeviceOtherTypeFragment.class.getName());
        // MediaPlayer.start after a pause continues from the paused position, so the clip resumes
        // rather than restarting.
        if (pausedPlaying) {
            pausedPlaying = false;
            startLink();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks startLink while paused; the volume is restored only if the clip was actually
        // playing.
        isCanPlay = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedPlaying = true;
            resetVolume();
        }
        MobclickAgent.onPageEnd(BindDeviceOtherTypeFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player and restoring the volume keeps the raised level from outliving the
        // screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        resetVolume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops and releases the player instead of pausing it, leaving mediaPlayer null, so
        // startLink returns early through its null check.
        if (hidden) {
            isCanPlay = false;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            resetVolume();
        } else {
            isCanPlay = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_select_type, container, false);
        ButterKnife.bind(this, view);
        // The bar starts empty; the completion listener advances it in steps of 20.
        pbVolume.setProgress(0);
        return view;
    }

    @OnClick(R.id.bind_device_select_to_wifi)
    void toWifiType() {
        // Posts event 9 with the same four values this fragment was created with, for whoever
        // listens on RxBus.
        RxBus.getDefault().sendRxEvent(9,
                new WifiContent(ssid, bssid, password, wifiInfo));
    }

    @OnClick(R.id.bind_device_select_start_link)
    void startLinkWifi() {
        // Resets and shows the progress bar before each attempt; startLink may still return early
        // if the clip is not prepared or playback is blocked.
        pbVolume.setProgress(0);
        pbVolume.setVisibility(View.VISIBLE);
        startLink();
    }

    /**
     * Each call discards any previous player and prepares a new one asynchronously, so the clip is
     * ready only once onPreparedListener runs. Errors from setDataSource or prepareAsync are only
     * printed, and the prepared callback then never runs for this player.
     */
    private void onPlayMusic() {
        if (!TextUtils.isEmpty(path)) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completions counted within the current run of five plays; set back to 0 after the last one.
     */
    int playCount = 0;
    /**
     * Gates startLink: true while resumed and visible, false after onPause or while hidden.
     */
    boolean isCanPlay = false;
    /**
     * Enables linking, swaps the text and button image, and starts the first play at once.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            canLink = true;
            tvLoading.setText(R.string.voice_link_download_end);
            ivStartLink.setBackgroundResource(R.drawable.voice_link);
            startLink();
        }
    };

    /**
     * Preconditions are a prepared clip, a resumed and visible fragment, and a live player. It
     * raises the volume first, then resets text and visibility, starts the button's frame
     * animation and the clip, and attaches the completion listener that drives the repeats. The
     * cast needs ivStartLink's background to be an AnimationDrawable.
     */
    private void startLink() {
        if (!canLink || !isCanPlay || mediaPlayer == null) {
            return;
        }
        setVolumeState();
        tvReClick.setVisibility(View.GONE);
        tvLoading.setText(R.string.voice_linking);
        tvToWifi.setVisibility(View.GONE);
        ivStartLink.setBackgroundResource(R.drawable.voice_link);
        animationDrawable = (AnimationDrawable) ivStartLink.getBackground();
        animationDrawable.start();
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(completionListener);
    }

    /**
     * Each completion below four restarts the clip and moves the bar: completions 1 to 4 give 20,
     * 40, 60 and 80. The fifth completion, with playCount already 4, resets the counter, fills the
     * bar to 100 and hides it, stops the animation and shows the retry text and both result
     * buttons, so the clip plays five times per run.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playCount < 4) {
                playCount++;
                pbVolume.setProgress(playCount * 100 / 5);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } else {
                playCount = 0;
                pbVolume.setProgress(100);
                pbVolume.setVisibility(View.GONE);
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }

                ivStartLink.setBackgroundResource(R.drawable.voice_link_1);
                tvReClick.setVisibility(View.VISIBLE);
                tvLoading.setText(R.string.voice_linkend);
                btnLinkFailed.setVisibility(View.VISIBLE);
                btnLinkSuccess.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Posts the empty event 1; its listener decides what a failed link leads to.
     */
    @OnClick(R.id.bind_device_select_to_failed)
    void linkFailed() {
        RxBus.getDefault().sendEmptyRxEvent(1);
    }

    /**
     * Posts the empty event 0 for a reported success.
     */
    @OnClick(R.id.bind_device_select_to_success)
    void linkSuccess() {
        RxBus.getDefault().sendEmptyRxEvent(0);
    }

    /**
     * Restarts the player without the startLink checks and resumes the button animation, taking it
     * from ivStartLink's background if startLink never ran.
     */
    public void onRePlayMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) ivStartLink.getBackground();
        }
        animationDrawable.start();
    }

    /**
     * Saves the current music volume only on the first raise since the last reset, then sets the
     * stream to two below its maximum with no UI flag. With a maximum of 15 the clip plays at 13.
     */
    private void setVolumeState() {
        // get AudioManager
        AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (!volumeRaised) {
            defaultVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeRaised = true;
        }
        // volume max
        int maxValume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int newValue = maxValume - 2;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newValue, 0);
    }

    /**
     * The saved level, 0 included, is restored only when the volume was raised.
     */
    private void resetVolume() {
        if (volumeRaised) {
            // get AudioManager
            AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, defaultVolume, 0);
        }
        // Clearing the flag lets the next setVolumeState capture a fresh level.
        volumeRaised = false;
    }
}

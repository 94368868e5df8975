/*
 * Sends the saved Wi-Fi name and password to a device as sound and then lets the user report
 * whether linking worked. newInstance packs the network details into arguments, onCreate reads
 * them and builds the sound player, and onCreateView builds the payload, raises the music volume
 * and schedules the first playback. startLink plays only while isCanPlay is true, which the
 * lifecycle callbacks switch on and off. Each end of playback either replays or, after four plays,
 * shows the success and failure buttons. Those buttons, and the Wi-Fi link, report the result
 * through event-bus codes.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.WifiContent;
import com.gallazo.bbtzhuangyuanmao.bean.WifiMsg;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.libra.sinvoice.SinVoicePlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BindDeviceSelectTypeFragment extends Fragment {

    private static final String TAG = "BindDeviceSelectTypeFragment";

    static {
        // Runs once when the class loads, so the native library is loaded before onCreate
        // constructs any SinVoicePlayer.
        System.loadLibrary("sinvoice");
    }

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
    @BindView(R.id.bind_device_select_to_hint)
    TextView tvHint;

    /**
     * Owned by this fragment: created in onCreate, stopped in onPause, and stopped and
     * uninitialised in onDestroy.
     */
    private SinVoicePlayer mSinVoicePlayer;
    /**
     * Stays null until the first startLink, which is why the end callback checks it before
     * stopping.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Number of replays already started in the current cycle. It is reset to 0 in onCreateView, in
     * startLinkWifi and after the last play.
     */
    int playCount = 0;
    /**
     * Gate read by startLink: true from onCreateView and onResume, false while paused or hidden,
     * so queued replays do nothing off screen.
     */
    boolean isCanPlay = false;
    private String sendData;

    /**
     * Created in onCreateView, acquired in onResume and released in onPause, so acquire and
     * release calls stay paired.
     */
    private PowerManager.WakeLock mWakeLock;

    private String ssid, bssid, password;
    private ScanResult wifiInfo;

    /**
     * Arguments go in a Bundle rather than fields so the platform can restore them when it
     * recreates the fragment; ScanResult is Parcelable.
     */
    public static BindDeviceSelectTypeFragment newInstance(String ssid, String bssid, String password, ScanResult wifiInfo) {
        BindDeviceSelectTypeFragment fragment = new BindDeviceSelectTypeFragment();
        Bundle args = new Bundle();
        args.putString("ssid", ssid);
        args.putString("bssid", bssid);
        args.putString("password", password);
        args.putParcelable("wifiInfo", wifiInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built without newInstance; ssid and password then stay null
        // and are concatenated as the text "null".
        Bundle args = getArguments();
        if (args != null) {
            ssid = args.getString("ssid");
            bssid = args.getString("bssid");
            password = args.getString("password");
            wifiInfo = args.getParcelable("wifiInfo");
        }

        mSinVoicePlayer = new SinVoicePlayer();
        mSinVoicePlayer.init(getContext());
        mSinVoicePlayer.setListener(new SinVoicePlayer.Listener() {
            @Override
            public void onSinVoicePlayStart() {
            }

            @Override
            public void onSinToken(int[] tokens) {
            }

            @Override
            public void onSinVoicePlayEnd() {
                // The first play is started elsewhere, so this allows three replays, four plays in
                // all. The bar reads 25, 50 and 75 after the first three ends, from playCount *
                // 100 / 4, and 100 after the fourth.
                if (playCount < 3) {
                    playCount++;
                    pbVolume.setProgress(playCount * 100 / 4);
                    startLink();
                } else {
                    // Fourth end: the cycle is reset so a tap on the image starts a fresh one, and
                    // the user is asked to confirm the result.
                    playCount = 0;

                    pbVolume.setProgress(100);
                    pbVolume.setVisibility(View.GONE);
                    if (animationDrawable != null) animationDrawable.stop();
                    ivStartLink.setBackgroundResource(R.drawable.voice_link_4);
                    tvReClick.setVisibility(View.VISIBLE);
                    tvLoading.setText(R.string.voice_linkend);

                    btnLinkFailed.setVisibility(View.VISIBLE);
                    btnLinkSuccess.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_select_type, container, false);
        ButterKnife.bind(this, view);

        // Lines are joined with CRLF. For example, ssid "home" and password "pw" give
        // "V0:\r\nhome\r\npw".
        sendData = "V0:" + "\r\n" + ssid + "\r\n" + password;
        ELog.i(TAG, "===>>>,--sendData--" + ssid);
        isCanPlay = true;

        // Must run before any playback so the pre-screen volume is saved for resetVolume.
        setVolumeState();

        // Only created here; onResume acquires it, and onResume always runs after onCreateView.
        PowerManager pm = (PowerManager) getContext()
                .getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                        TAG);


        playCount = 0;

        pbVolume.setProgress(0);
        tvHint.setVisibility(View.VISIBLE);

        tvLoading.setText(R.string.voice_link_download_end);
        ivStartLink.setBackgroundResource(R.drawable.voice_link);

        // The Handler is built on the UI thread, so startLink runs there one second later. If the
        // fragment is paused or hidden by then, isCanPlay blocks playback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLink();
            }
        }, 1000);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops sound and restores the volume. Showing again only re-enables the flag and
        // does not restart playback; a tap on the image does that.
        if (hidden) {
            isCanPlay = false;
            if (mSinVoicePlayer != null) mSinVoicePlayer.stop();
            resetVolume();
        } else {
            isCanPlay = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ELog.i(TAG, "===>>>,--onResume--");
        isCanPlay = true;
        mWakeLock.acquire();
        MobclickAgent.onPageStart(BindDeviceSelectTypeFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        ELog.i(TAG, "===>>>,--onPause--");
        isCanPlay = false;
        MobclickAgent.onPageEnd(BindDeviceSelectTypeFragment.class.getName());

        mWakeLock.release();
        // Stops audio when leaving the screen. playCount is kept, so a later end callback
        // continues the same cycle.
        mSinVoicePlayer.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetVolume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ELog.i(TAG, "===>>>,--onDestroy--");
        // Stop before uninit; after this the player must not be used again.
        mSinVoicePlayer.stop();
        mSinVoicePlayer.uninit();
    }

    /**
     * Fixed six-token sequence, played only on the branch taken when the payload bytes are null.
     */
    private static final int[] TOKENS = {32, 32, 32, 32, 32, 32};
    private static final int TOKEN_LEN = TOKENS.length;

    /**
     * Converts sendData into an int array of encoder indices and plays it. When the player's
     * maximum encoder index is below 0xff, each character becomes its position in a fixed
     * character table; otherwise each UTF-8 byte is used.
     */
    private void palyBbt024Voice() {
        try {
            // sendData carries the wifi password, so only its length is logged
            ELog.i(TAG, "===>>>,sendData length:" + sendData.length());

            byte[] src = sendData.toString().getBytes("UTF8");
            if (src != null) {
                int[] encoder = new int[src.length];

                int maxEncoderIndex = mSinVoicePlayer.getMaxEncoderIndex();
                String encoderText = sendData.toString();
                // The count follows the chosen unit: characters for table lookup, bytes for raw
                // mode. For "V0:\r\nab\r\n1" both are 11, and a two-byte character such as 'é'
                // adds one to the byte count only. The array is sized by bytes, so either count
                // fits.
                int len = maxEncoderIndex < 0xff ? encoderText.length() : src.length;

                ELog.i(TAG, "===>>>,encoderText length:" + encoderText.length());

                for (int i = 0; i < len; i++) {
                    if (maxEncoderIndex < 0xff) {
                        //默认使用该字符表进行编码
                        encoder[i] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_~!#$%^&*,:;./\\[]{}<>|`+-=\"".indexOf(encoderText.charAt(i));
                    } else {
                        encoder[i] = src[i];
                    }
                }

                ELog.i(TAG, "len =" + len + ": " + encoder);
                // Only the first len entries are played. Completion arrives in onSinVoicePlayEnd,
                // which decides whether to repeat.
                mSinVoicePlayer.play(encoder, len, false, 2000);

            } else {
                mSinVoicePlayer.play(TOKENS, TOKEN_LEN, false, 2000);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared entry for the delayed first play, each replay from the end callback and a user tap.
     * It resets the labels, restarts the animation and sends the payload.
     */
    private void startLink() {
        ELog.i(TAG, "===>>>,startLink,isCanPlay:" + isCanPlay);
        if (isCanPlay) {
            tvLoading.setText(R.string.voice_linking);
            tvReClick.setVisibility(View.GONE);
            tvToWifi.setVisibility(View.GONE);

            ivStartLink.setBackgroundResource(R.drawable.voice_link);
            // The cast needs voice_link to be an animation drawable; it is read back from the view
            // because setBackgroundResource creates it.
            animationDrawable = (AnimationDrawable) ivStartLink.getBackground();
            animationDrawable.start();

            palyBbt024Voice();
        }
    }

    @OnClick(R.id.bind_device_select_to_wifi)
    void toWifiType() {
        // Event code 9 carries all four network values, so the receiver can offer another way to
        // link.
        RxBus.getDefault().sendRxEvent(9, new WifiContent(ssid, bssid, password, wifiInfo));
    }

    @OnClick(R.id.bind_device_select_start_link)
    void startLinkWifi() {
        // Stopping first means a tap mid-cycle starts over with a full four-play cycle and an
        // empty bar.
        mSinVoicePlayer.stop();
        playCount = 0;
        pbVolume.setProgress(0);
        pbVolume.setVisibility(View.VISIBLE);
        startLink();
    }

    @OnClick(R.id.bind_device_select_to_failed)
    void linkFailed() {
        // The user reports a failed link as event code 1, with no payload.
        RxBus.getDefault().sendEmptyRxEvent(1);
    }

    @OnClick(R.id.bind_device_select_to_success)
    void linkSuccess() {
        // The user reports a successful link as event code 0, with no payload.
        RxBus.getDefault().sendEmptyRxEvent(0);
    }

    /**
     * Wraps one WifiMsg in a single-element list, so the JSON text is an array, for example
     * "[{...}]".
     */
    private String list2Json(WifiMsg wifi) {
        List<WifiMsg> list = new ArrayList<>();
        list.add(wifi);
        return JSON.toJSONString(list);
    }

    /**
     * Music-stream volume read before this screen changed it; resetVolume writes it back.
     */
    private int defaultVolume;

    private void setVolumeState() {
        AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        defaultVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream to its maximum minus two, for example 15 → 13. Flag 0 shows no
        // volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2, 0);
    }

    private void resetVolume() {
        // The saved volume is restored, including a saved volume of 0.
        if (defaultVolume >= 0) {
            // Uses getActivity, so it needs the fragment to still be attached; it is called from
            // onHiddenChanged and onDestroyView.
            AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, defaultVolume, 0);
        }
    }
}

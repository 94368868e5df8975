/*
 * Plays one audio URL at a time through a single MediaPlayer that the service owns, with a
 * four-value state field deciding which calls take effect. play() stops the previous track, binds
 * the optional row views and starts asynchronous preparation. onPrepared then starts playback and
 * posts progressRunnable on the main looper, which refreshes the bound seek bar and time text
 * every 500 ms while playing. Completion, errors, the screen-closed broadcast and explicit calls
 * all end in stop(), which resets the player and hands the row views back in their idle look.
 * Other code reaches the service through the static instance set in onCreate.
 */
package com.gallazo.bbtzhuangyuanmao.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 手机本地播放：列表试听、闹钟铃声和编程机器人的歌曲都经由这里的 MediaPlayer 播放。
 * MainApplication 启动时 startService，之后通过 instance() 使用。
 * 试听时可以带上列表行的控件（播放图标、进度条、当前时间、文字），播放进度显示在这些控件上，
 * 播放结束或停止时控件恢复为未试听的样子。
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** Broadcast sent by the list screens when they are destroyed. */
    public static final String ACTION_MAIN_TO_SERVICE = "mainActivity.To.MusicService";
    /** musictype of that broadcast: the screen that owned the preview is gone, stop playback. */
    public static final int MUSIC_TYPE_SCREEN_CLOSED = 40005;

    /**
     * STATE_PREPARING is set only after prepareAsync returns, and onPrepared ignores callbacks in
     * any other state, so a preparation cancelled by stop() never starts playing.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    /**
     * Milliseconds between two progress refreshes.
     */
    private static final int PROGRESS_INTERVAL = 500;

    /**
     * Set at the end of onCreate and cleared in onDestroy only while it still points to this
     * service.
     */
    private static MusicService mInstance;

    private MediaPlayer mPlayer;
    private int mState = STATE_IDLE;
    private String mTitle;
    /**
     * Bound to the main looper so progressRunnable touches the row views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 试听行的控件，可为 null
    private ImageView mPlayIcon;
    private View mView;
    private SeekBar mSeekBar;
    private TextView mCurTime;
    private TextView mLabel;
    /**
     * When false, updateProgress changes no views; resetMusicView sets it back to false together
     * with the other view fields.
     */
    private boolean mShowProgress = false;

    /**
     * The running service, or null before MainApplication's startService has created it.
     */
    public static MusicService instance() {
        return mInstance;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; any other musictype, including -1 when
     * the extra is missing, is only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int musicType = intent.getIntExtra("musictype", -1);
            ELog.i("MusicService musictype = " + musicType);
            if (musicType == MUSIC_TYPE_SCREEN_CLOSED) {
                stop();
            }
        }
    };

    /**
     * Reposts itself every PROGRESS_INTERVAL; the state check ends the loop after pause or stop
     * even if one post was already queued.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) {
                return;
            }
            updateProgress();
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once and reused for every track through reset(), until onDestroy releases it.
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        IntentFilter filter = new IntentFilter(ACTION_MAIN_TO_SERVICE);
        // From API 33 the receiver must be registered as exported or not; RECEIVER_NOT_EXPORTED
        // accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        mInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The "musics" extra is logged by size only; nothing from it is kept.
            Serializable musics = intent.getSerializableExtra("musics");
            if (musics instanceof List) {
                ELog.i("MusicService musics size = " + ((List<?>) musics).size());
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, delivering a null
        // intent, which the check above handles.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop() runs before release so it can still reset the live player; after mPlayer is
        // nulled, play() returns early.
        unregisterReceiver(mReceiver);
        stop();
        mPlayer.release();
        mPlayer = null;
        if (mInstance == this) {
            mInstance = null;
        }
    }

    public void play(String url, String title) {
        play(url, title, null, null, null, null, null, false);
    }

    /**
     * Stops whatever is playing, then prepares url asynchronously; playback (and getIsPlaying()
     * returning true) starts once it is prepared. The views belong to the list row that previews
     * the track: playIcon and label are its audition icon and text, view is hidden behind the
     * progress, seekBar and curTime show the position when showProgress is true.
     */
    public void play(String url, String title, ImageView playIcon, View view, SeekBar seekBar,
                     TextView curTime, TextView label, boolean showProgress) {
        // Stopping first restores and forgets the previous row's views before the new ones are
        // bound, and leaves the state idle.
        stop();
        if (mPlayer == null || TextUtils.isEmpty(url)) {
            return;
        }
        mTitle = title;
        mPlayIcon = playIcon;
        mView = view;
        mLabel = label;
        mShowProgress = showProgress;
        setMusicView(view, seekBar, curTime);
        ELog.i("MusicService play " + title + " : " + url);
        try {
            // stop() resets only when not idle, so reset here guarantees the player is in its idle
            // state, where setDataSource is allowed.
            mPlayer.reset();
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
            mState = STATE_PREPARING;
        } catch (Exception e) {
            ELog.e("MusicService play failed: " + e);
            mPlayer.reset();
            mState = STATE_IDLE;
            resetMusicView();
        }
    }

    /**
     * Points the progress display at another row's views (the previewed row's holder after
     * recycling).
     */
    public void setMusicView(View view, SeekBar seekBar, TextView curTime) {
        mView = view;
        mSeekBar = seekBar;
        mCurTime = curTime;
        // A row bound during playback or pause shows the current position at once instead of
        // waiting for the next tick.
        if (mState == STATE_PLAYING || mState == STATE_PAUSED) {
            updateProgress();
        }
    }

    public boolean getIsPlaying() {
        return mState == STATE_PLAYING;
    }

    /**
     * Only acts while playing; in any other state the call is ignored.
     */
    public void pause() {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Stops playback and gives the preview row its idle look back. Safe to call in any state.
     */
    public void stop() {
        mHandler.removeCallbacks(progressRunnable);
        // An idle player has already been reset or never received a source, so reset is skipped.
        if (mPlayer != null && mState != STATE_IDLE) {
            mPlayer.reset();
        }
        mState = STATE_IDLE;
        resetMusicView();
    }

    /**
     * Continues a paused track. With nothing paused, plays the robot track that
     * MainApplication.robotTrackIds points at in robotMusics.
     */
    public void resumeRobotPlay() {
        // A track that is still preparing is left alone; only paused or idle states do anything.
        if (mState == STATE_PAUSED) {
            mPlayer.start();
            mState = STATE_PLAYING;
            mHandler.post(progressRunnable);
        } else if (mState == STATE_IDLE) {
            MainApplication app = MainApplication.getInstance();
            int position = app.getPostion(app.robotTrackIds);
            // A position of -1 is treated as nothing to play, and the service stays idle.
            if (position != -1) {
                BabyPlayDateItem item = app.robotMusics.get(position);
                play(item.getPlayUrl(), item.getTrackName());
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mState != STATE_PREPARING) {
            return;
        }
        if (mShowProgress && mSeekBar != null) {
            // The maximum is the duration in milliseconds, so getCurrentPosition values go into
            // setProgress unchanged.
            mSeekBar.setMax(mp.getDuration());
            mSeekBar.setProgress(0);
        }
        mp.start();
        mState = STATE_PLAYING;
        ELog.i("MusicService start " + mTitle + " duration = " + mp.getDuration());
        mHandler.post(progressRunnable);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ELog.i("MusicService completion " + mTitle);
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ELog.e("MusicService error what = " + what + " extra = " + extra);
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void updateProgress() {
        if (!mShowProgress) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        if (mSeekBar != null) {
            // A seek bar bound later through setMusicView never got setMax in onPrepared, so the
            // maximum is corrected here.
            if (mSeekBar.getMax() != mPlayer.getDuration()) {
                mSeekBar.setMax(mPlayer.getDuration());
            }
            mSeekBar.setProgress(position);
        }
        if (mCurTime != null) {
            // Milliseconds become whole seconds, e.g. 65432 ms passes 65 to Utils.returnTime.
            mCurTime.setText(Utils.returnTime(position / 1000));
        }
    }

    /**
     * Same look as a row that is not being previewed, then forgets the row.
     */
    private void resetMusicView() {
        if (mPlayIcon != null) {
            mPlayIcon.setImageResource(R.drawable.icon_shiting_nor);
        }
        if (mLabel != null) {
            ColorStateList colorStateList = Utils.setTextColors(this, false);
            if (colorStateList != null) {
                mLabel.setTextColor(colorStateList);
            }
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            mSeekBar.setVisibility(View.GONE);
        }
        if (mCurTime != null) {
            mCurTime.setText("00:00");
            mCurTime.setVisibility(View.GONE);
        }
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        // Clearing the references keeps later stop() calls from changing views that a recycled
        // list row now uses for another item.
        mPlayIcon = null;
        mView = null;
        mSeekBar = null;
        mCurTime = null;
        mLabel = null;
        mShowProgress = false;
    }
}

/*
 * Shows one family-album item taken from the intent. Picture URLs go to an image view through
 * Glide, and the video view is hidden. Anything else streams in the VideoView with system playback
 * controls. Playback stops when the screen is destroyed.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;

/**
 * 家庭相册视频播放
 * Plays "photoUrl" from the family album, or shows it when it names a picture; "createTime" is
 * shown as the window title.
 */
public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.video_photo)
    ImageView photoView;

    @Override
    public int initContentView() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("photoUrl");
        String createTime = getIntent().getStringExtra("createTime");
        if (!TextUtils.isEmpty(createTime)) {
            setTitle(createTime);
        }
        // An empty or missing URL only shows a toast; the screen stays open with nothing loaded.
        if (TextUtils.isEmpty(url)) {
            Utils.customShowToast("视频地址为空");
            return;
        }
        if (url.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)(\\?.*)?")) {
            videoView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            Glide.with(this).load(url.replace(" ", "%20")).into(photoView);
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Utils.customShowToast("视频播放失败");
                // Returning true marks the error as handled, so VideoView shows only this toast
                // and not its own error dialog.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}

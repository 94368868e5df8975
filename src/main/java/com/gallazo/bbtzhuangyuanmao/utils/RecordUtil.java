package com.gallazo.bbtzhuangyuanmao.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具类: records the microphone to an AMR-NB file in the folder set by setRecordPath.
 */
public class RecordUtil {
    private MediaRecorder mRecorder;
    private String mRecordPath;

    public void setRecordPath(String recordPath) {
        this.mRecordPath = recordPath;
    }

    /**
     * Starts recording into <record path>/<fileName>; a recording still running is stopped first.
     */
    public void startRecord(String fileName) {
        stopRecord();
        File dir = new File(mRecordPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(new File(dir, fileName).getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            ELog.e("RecordUtil prepare failed: " + e);
            releaseRecorder();
        } catch (RuntimeException e) {
            ELog.e("RecordUtil start failed: " + e);
            releaseRecorder();
        }
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was captured (a very short press); the file is then
            // unusable but the recorder is still released.
            ELog.w("RecordUtil stop failed: " + e);
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}

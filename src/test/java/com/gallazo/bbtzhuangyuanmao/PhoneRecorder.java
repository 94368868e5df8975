package com.gallazo.bbtzhuangyuanmao;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;

/**
 * The phone's recorder, which Robolectric's MediaRecorder lacks: as on Android, stop() leaves the
 * recording in the output file (AMR-NB: its header, then one silent frame per 20 ms recorded).
 */
@Implements(MediaRecorder.class)
public class PhoneRecorder extends ShadowMediaRecorder {
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (long t = started; t < System.currentTimeMillis(); t += 20) {
                out.write(0x7C);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Drives the voice screen. say() replaces the AudioRecord source with a generated sine tone and
 * holds the talk button for a set time. Each test then checks three things: what the robot
 * received, what was sent to the speech service under SPEECH, and what the music service plays.
 * Each test grants RECORD_AUDIO on the application before the screen opens. The @After hook clears
 * the audio source and powers off the robot, so one test's tone never feeds into the next test.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.RobotRig;
import com.gallazo.bbtzhuangyuanmao.ShadowAdapterConnection;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class, shadows = ShadowAdapterConnection.class)
public class RobotVolumeActivityTest {
    /**
     * Path prefix of speech-service calls; lastSpeechCall matches calls against it.
     */
    private static final String SPEECH = "/bbt-cropus/cropus/devices/";
    private RobotRig rig;

    @After
    public void switchOff() {
        // Removes the source that say() installed, because the AudioRecord shadow's source is
        // static and would otherwise carry over.
        ShadowAudioRecord.clearSource();
        rig.robot.powerOff();
    }

    /** Job 36: a spoken command is recorded, recognised by the speech service and sent to the robot. */
    @Test
    public void voiceCommandDrivesTheRobot() throws Exception {
        rig = new RobotRig("13800003601");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rig.home();
        // Read after home() so the upload path can be compared with the device the app holds.
        String deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        Activity voice = rig.module("设备状态");
        // Lets the screen settle; the take() after it drops whatever the robot received on
        // opening, so only the command produced by speech is checked.
        Launcher.idle(1500);
        rig.robot.take();

        say(voice, 400, 1200);
        // Recording, upload and recognition take real time, hence the 15 s limit.
        Launcher.waitFor(() -> !rig.robot.received.isEmpty(), 15000);
        assertEquals(Collections.singletonList("M200 0 150"), rig.robot.take());
        Backend.Call upload = lastSpeechCall();
        assertEquals(SPEECH + deviceId + "/convertVoiceToMessage", upload.path);
        // The upload is expected as a multipart form whose file part carries WAV data.
        assertTrue(upload.body.contains("name=\"file\"") && upload.body.contains("WAVE"));
    }

    /** Job 36: a spoken request for a story plays its album on the phone, one for a song plays that song. */
    @Test
    public void spokenRequestsForContentPlayOnThePhone() throws Exception {
        rig = new RobotRig("13800003603");
        // CopyOnWriteArrayList lets the waits below read the list while players append to it.
        final List<DataSource> streamed = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streamed.add(source);
            // Every source reports a 180 s length and is prepared after 100 ms, so playback can
            // start.
            return new ShadowMediaPlayer.MediaInfo(180000, 100);
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rig.home();
        Activity voice = rig.module("设备状态");
        Launcher.idle(1500);

        say(voice, 1600, 1200);
        Launcher.waitFor(() -> MusicService.instance().getIsPlaying(), 15000);
        // The last streamed source is expected to be file 1001, and the app's state is expected to
        // hold track id 1001 and three tracks.
        assertEquals(DataSource.toDataSource(StandIns.backend().url() + "files/1001.mp3"), streamed.get(streamed.size() - 1));
        assertEquals(1001, MainApplication.getInstance().robotTrackIds);
        assertEquals(3, MainApplication.getInstance().robotMusics.size());

        // A second request at another pitch must switch streaming to file 1201, while
        // robotTrackIds stays at 1001.
        say(voice, 2000, 1200);
        Launcher.waitFor(() -> streamed.get(streamed.size() - 1).equals(
                DataSource.toDataSource(StandIns.backend().url() + "files/1201.mp3")), 15000);
        Launcher.waitFor(() -> MusicService.instance().getIsPlaying(), 5000);
        assertEquals(1001, MainApplication.getInstance().robotTrackIds);
    }

    /** A recording the service cannot make out tells the child so; a press under a second sends nothing. */
    @Test
    public void unclearOrShortRecordingsSendNothing() throws Exception {
        rig = new RobotRig("13800003602");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device is set on MainApplication by hand here, and the screen is built directly
        // instead of being opened from the home screen.
        rig.link();
        UserDeviceRootBean current = new UserDeviceRootBean();
        current.setDevice(new UserDeviceItem());
        current.getDevice().setDeviceId("robot3602");
        MainApplication.getInstance().setUserDeviceItem(current);
        Activity voice = Robolectric.buildActivity(RobotVolumeActivity.class).setup().get();
        Launcher.idle(1500);
        rig.robot.take();

        // With pitch 0 the phase never moves, so every sample is 0 and the recording is silence,
        // which is expected to come back unrecognised.
        say(voice, 0, 1200);
        Launcher.waitFor(() -> "没有听清你说的是什么".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertTrue(lastSpeechCall().path.endsWith("/robot3602/convertVoiceToMessage"));
        assertTrue(rig.robot.take().isEmpty());

        // Backend call count before the short press; it must be unchanged afterwards.
        int after = StandIns.backend().calls.size();
        // A 300 ms press, shorter than a second, must upload nothing.
        say(voice, 400, 300);
        // Waits in real time so that any upload the press might have started would already show in
        // the log.
        Thread.sleep(500);
        Launcher.idle(100);
        assertEquals(after, StandIns.backend().calls.size());
        assertTrue(rig.robot.take().isEmpty());
    }

    /** Holds the talk button while the microphone hears a tone of that pitch (0: silence). */
    private static void say(Activity voice, final int pitch, long millis) throws Exception {
        // Fills buffers with 16-bit little-endian PCM at amplitude 8000, low byte first, treating
        // 16000 as the sample rate: pitch 400 advances 1/40 of a cycle per sample. Only whole
        // two-byte samples are written, but size is returned as if the whole buffer were filled.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private double phase;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (8000 * Math.sin(phase));
                    phase += 2 * Math.PI * pitch / 16000;
                    buffer[offset + i] = (byte) sample;
                    buffer[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
        View button = voice.findViewById(R.id.robot_volume_iv);
        // DOWN and UP go straight to the button, separated by real time, so the screen measures
        // the press with its own clock.
        touch(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(millis);
        touch(button, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Fixed point (10, 10) in the button's own coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Walks the whole call log and keeps the last match; returns null if no speech call was made.
     */
    private static Backend.Call lastSpeechCall() {
        Backend.Call last = null;
        for (Backend.Call call : StandIns.backend().calls) {
            if (call.path.startsWith(SPEECH)) {
                last = call;
            }
        }
        return last;
    }
}

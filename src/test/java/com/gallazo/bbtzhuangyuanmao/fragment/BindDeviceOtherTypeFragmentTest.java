/*
 * Tests the sound-wave binding path: the chosen Wi-Fi name and password go to the backend's
 * sinvoice endpoint, the phone plays the returned sound, and the page then asks whether the device
 * came online. The two tests share one route through BindFlow (sign in, be on the home network,
 * choose the device type, reach the Wi-Fi page, send). The first checks the request and the audio
 * on the phone side; the second uses a SetupDevice that listens for the sound and joins. The
 * launcher and box fields come from SetUpTest.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.SetUpTest;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.BindEndpoints;
import standin.SetupDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BindDeviceOtherTypeFragmentTest extends SetUpTest {
    /** Job 10: the backend turns the Wi-Fi into a sound, the phone plays it five times, then asks how it went. */
    @Test
    public void soundWaveFromTheBackendIsPlayedFiveTimes() throws Exception {
        JSONObject user = Session.signIn("13800001001", "secret10");
        BindFlow.atHome();
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the player holding the sound can
        // be picked out after the send.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launcher = BindFlow.chooseType(user, "故事机");
        BindFlow.toSelectWifi(launcher);
        // BindEndpoints.SOUNDS is shared across tests; its size before sending marks where this
        // test's request will land, so get(sounds) below is the new one.
        final int sounds = BindEndpoints.SOUNDS.size();
        BindFlow.sendWifi(launcher.current, BindFlow.PASSWORD, R.id.bind_device_select_to_voice);

        Launcher.waitFor(() -> BindEndpoints.SOUNDS.size() > sounds, 5000);
        JSONObject sound = BindEndpoints.SOUNDS.get(sounds);
        assertEquals("/api/app/sinvoice", sound.getString("path"));
        assertEquals(BindFlow.HOME, sound.getString("ssid"));
        assertEquals(BindFlow.PASSWORD, sound.getString("password"));
        // A WAV file opens with "RIFF", four size bytes, then "WAVE"; reading 12 bytes checks
        // offsets 0-3 and 8-11 and skips the size.
        byte[] head = new byte[12];
        try (InputStream in = new URL(sound.getString("url")).openStream()) {
            assertEquals(12, in.read(head));
        }
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(head, 8, 4, "US-ASCII"));

        final TextView state = (TextView) BindFlow.shown(launcher.current, R.id.bind_device_select_content);
        Launcher.waitFor(() -> "正在发送声波，请把手机靠近设备…".equals(state.getText().toString()), 5000);
        // The last player created is the one for this send; its data source must be the URL the
        // backend returned.
        ShadowMediaPlayer played = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(sound.getString("url")), played.getDataSource());
        // After 4000 ms the success button is still hidden, and after a further 1000 ms the done
        // message shows, so playback is checked to last more than 4 s and to end within about 5 s
        // of this point.
        Launcher.idle(4000);
        assertEquals(View.GONE, BindFlow.shown(launcher.current, R.id.bind_device_select_to_success).getVisibility());
        Launcher.idle(1000);
        assertEquals("声波发送完毕，设备是否联网成功？", state.getText().toString());

        BindFlow.click(launcher.current, R.id.bind_device_select_to_success);
        assertTrue(BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment);
    }

    /** Job 10 for the 4G story box: the phone plays the Wi-Fi as a sound wave four times, the box joins, the page asks how it went. */
    @Test
    public void soundWaveIsPlayedFourTimesAndTheBoxJoins() throws Exception {
        JSONObject user = Session.signIn("13800001004", "secret10");
        BindFlow.atHome();
        box = new SetupDevice("102", "box1004", BindFlow.HOME, BindFlow.PASSWORD).soundWave();
        launcher = BindFlow.chooseType(user, "4G故事机");
        BindFlow.toSelectWifi(launcher);
        BindFlow.sendWifi(launcher.current, BindFlow.PASSWORD, R.id.bind_device_select_to_voice);
        assertTrue(BindFlow.page(launcher.current) instanceof BindDeviceSelectTypeFragment);

        final View success = BindFlow.shown(launcher.current, R.id.bind_device_select_to_success);
        // Up to 30 s are allowed, since the box must hear all the plays before the answer buttons
        // appear.
        Launcher.waitFor(() -> success.getVisibility() == View.VISIBLE, 30000);
        // Success and failure answers appear together, and the user chooses between them.
        assertEquals(View.VISIBLE, BindFlow.shown(launcher.current, R.id.bind_device_select_to_failed).getVisibility());
        // Four identical payloads, each "sinvoice", the name and the password, show that the wave
        // was played four times for this device type.
        assertEquals(Collections.nCopies(4, "sinvoice " + BindFlow.HOME + " " + BindFlow.PASSWORD), box.received);
        assertTrue(box.joined);

        BindFlow.click(launcher.current, R.id.bind_device_select_to_success);
        assertTrue(BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment);
    }
}

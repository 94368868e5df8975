package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.SetupDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BindDeviceSelectTypeFragmentTest {
    private Launcher launcher;
    private SetupDevice box;

    @After
    public void tearDown() throws Exception {
        if (launcher != null) {
            launcher.closeAll();
        }
        if (box != null) {
            box.close();
        }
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
        Launcher.waitFor(() -> success.getVisibility() == View.VISIBLE, 30000);
        assertEquals(View.VISIBLE, BindFlow.shown(launcher.current, R.id.bind_device_select_to_failed).getVisibility());
        assertEquals(Collections.nCopies(4, "sinvoice " + BindFlow.HOME + " " + BindFlow.PASSWORD), box.received);
        assertTrue(box.joined);

        BindFlow.click(launcher.current, R.id.bind_device_select_to_success);
        assertTrue(BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment);
    }
}

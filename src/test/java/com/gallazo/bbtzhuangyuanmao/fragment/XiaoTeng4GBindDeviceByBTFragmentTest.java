/*
 * Tests the Bluetooth route for the 4G story device type. sendOverBluetooth signs in, switches
 * Bluetooth on, walks to XiaoTeng4GBindDeviceByBTFragment sending the password it is given, and
 * only then lets the SetupDevice be discovered. The device joins only with BindFlow.PASSWORD, so
 * the two tests differ in that argument and in the outcome checked. The success test expects the
 * info page, a success toast and an online device; the failure test expects the failed dialog with
 * the flow left on the Bluetooth page.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.SetUpTest;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.dialog.FailedDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.DeviceEndpoints;
import standin.SetupDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class XiaoTeng4GBindDeviceByBTFragmentTest extends SetUpTest {
    /**
     * The device is built with BindFlow.PASSWORD while the phone sends the password argument, so
     * any other value leaves the device unable to join.
     */
    private void sendOverBluetooth(String phone, String deviceId, String password) throws Exception {
        JSONObject user = Session.signIn(phone, "secret11");
        BindFlow.atHome();
        BindFlow.bluetoothOn();
        box = new SetupDevice("102", deviceId, BindFlow.HOME, BindFlow.PASSWORD);
        launcher = BindFlow.chooseType(user, "4G故事机");
        BindFlow.toSelectWifi(launcher);
        BindFlow.sendWifi(launcher.current, password, R.id.bind_device_select_wifi_btn);
        assertTrue(BindFlow.page(launcher.current) instanceof XiaoTeng4GBindDeviceByBTFragment);
        // The device becomes discoverable as "A8_BT_" plus its id only after the page check above,
        // so the Bluetooth page is already showing when it appears.
        box.discoveredAs("A8_BT_" + deviceId);
    }

    /** Job 11: the 4G device found by Bluetooth takes "V0:" name and password over RFCOMM and says it joined. */
    @Test
    public void bluetoothDeviceTakesTheWifiAndJoins() throws Exception {
        sendOverBluetooth("13800001102", "box1102", BindFlow.PASSWORD);
        Launcher.waitFor(() -> BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment, 10000);
        // The success toast must be the latest one shown once the info page is reached.
        assertEquals("设备配网成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("bluetooth " + BindFlow.HOME + " " + BindFlow.PASSWORD), box.received);
        Launcher.waitFor(() -> DeviceEndpoints.online("box1102"), 5000);
    }

    /** A device that cannot join with the password sent answers "S0": the failed dialog shows. */
    @Test
    public void deviceThatCannotJoinEndsInTheFailedDialog() throws Exception {
        sendOverBluetooth("13800001103", "box1103", "wrong-password");
        Launcher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FailedDialog, 10000);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertFalse(box.joined);
        // The wrong password still reaches the device exactly once, so the failure comes from the
        // device's answer and not from a lost send.
        assertEquals(Collections.singletonList("bluetooth " + BindFlow.HOME + " wrong-password"), box.received);
        // After the failure the flow stays on the Bluetooth page instead of moving on to the info
        // page.
        assertTrue(BindFlow.page(launcher.current) instanceof XiaoTeng4GBindDeviceByBTFragment);
    }
}

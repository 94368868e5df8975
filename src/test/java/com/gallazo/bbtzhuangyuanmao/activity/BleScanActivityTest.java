/*
 * Checks the BLE scan screen against simulated Bluetooth peripherals. The first test reaches the
 * scan screen from the main screen's empty device list and the add-device type list. It then
 * expects one row showing the robot's speaker address. After a tap on that row, it expects the
 * robot's BLE address and a GATT profile stored on MainApplication, and a connect status of 2. The
 * second test builds the scan screen directly with a second robot and a foreign peripheral present
 * and expects three rows. A connect attempt while that robot is off fails and records no address,
 * and a retry after power-on connects. The After method powers off the robots held in the two
 * fields.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.RobotRig;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.ble.ClientManager;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.SimulatedPeripheral;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.UUID;

import standin.Robot;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BleScanActivityTest {
    /**
     * Every test assigns this before anything can fail, because the After method reads rig.robot
     * without a null check.
     */
    private RobotRig rig;
    /**
     * Assigned by only one test; it stays null otherwise, which is why switching off checks it.
     */
    private Robot other;

    /**
     * Runs after every test, including failed ones, so no robot is left powered on.
     */
    @After
    public void switchOff() {
        rig.robot.powerOff();
        if (other != null) {
            other.powerOff();
        }
    }

    /** Job 12: adding a programming robot searches for it, lists its speaker and connects its BLE side. */
    @Test
    public void robotIsFoundAndConnected() throws Exception {
        rig = new RobotRig("13800001201");
        // The speaker is paired before the screen opens, because the scan row is expected to show
        // speakerAddress.
        rig.robot.pairSpeaker();
        Launcher launcher = MainScreen.open(rig.user);
        ((TabLayout) launcher.current.findViewById(R.id.device_list_tab)).getTabAt(0).select();
        Launcher.idle(0);
        launcher.current.findViewById(R.id.empty_device).performClick();
        launcher.follow();
        final RecyclerView types = (RecyclerView) launcher.current.findViewById(R.id.device_list_recyclerview);
        // The device-type list fills asynchronously, so rows are awaited before one is found by
        // its label.
        Launcher.waitFor(() -> types.getChildCount() > 0, 5000);
        // Picks the row labelled with the programming-robot type; row throws if no row has that
        // label.
        row(types, R.id.item_device_add_tv, "编程机器人").performClick();
        launcher.follow();

        // One second of idle time lets the simulated scan report its results before the list is
        // read.
        Launcher.idle(1000);
        RecyclerView found = (RecyclerView) launcher.current.findViewById(R.id.ble_scan_recyclerview);
        // Exactly one row is expected, and it shows the speaker address rather than the BLE
        // address.
        assertEquals(1, found.getChildCount());
        assertEquals(rig.robot.speakerAddress, text(found.getChildAt(0), R.id.item_ble_scan_mac));
        // Tapping the status label starts the connection; 100 ms of idling lets it complete.
        found.getChildAt(0).findViewById(R.id.item_ble_scan_status).performClick();
        Launcher.idle(100);

        assertEquals("已连接", text(found.getChildAt(0), R.id.item_ble_scan_status));
        // After connecting, the app keeps the robot's BLE address, not the speaker address,
        // together with a GATT profile.
        assertEquals(rig.robot.bleAddress, MainApplication.getInstance().mac);
        assertNotNull(MainApplication.getInstance().mProfile);
        // The shared client must report status 2 for the robot's BLE address.
        assertEquals(2, ClientManager.getClient().getConnectStatus(rig.robot.bleAddress));
    }

    /**
     * Only robots are listed (not the robot's own BLE side, not other makers' devices); a robot
     * listed by its BLE side is connected directly, and a failed connect records no robot.
     */
    @Test
    public void onlyRobotsAreListedAndABleSideConnectsDirectly() throws Exception {
        rig = new RobotRig("13800001202");
        other = new Robot("BBTC8", "04:05:06").powerOn();
        // A peripheral named BBTC6 with an empty service list; writes to it are ignored.
        SimulatedPeripheral stranger = new SimulatedPeripheral() {
            public String getName() {
                return "BBTC6";
            }

            public String getAddress() {
                return "00:1A:7D:01:02:03";
            }

            public BleGattProfile getProfile() {
                return new BleGattProfile(new ArrayList<BleGattService>());
            }

            public void onWrite(UUID service, UUID character, byte[] value, Link link) {
            }
        };
        // The peripheral is registered with BluetoothClient statically, so the finally block
        // removes it even when an assertion fails.
        BluetoothClient.addSimulatedPeripheral(stranger);
        try {
            BleScanActivity scan = Robolectric.buildActivity(BleScanActivity.class).setup().get();
            Launcher.idle(1000);
            RecyclerView found = (RecyclerView) scan.findViewById(R.id.ble_scan_recyclerview);
            // Three rows are expected, among them BBTC8_ble and BBTC6, which are looked up by name
            // below.
            assertEquals(3, found.getChildCount());
            TextView status = (TextView) row(found, R.id.item_ble_scan_name, "BBTC8_ble").findViewById(R.id.item_ble_scan_status);
            // Called only for its check: row throws an AssertionError when no row shows BBTC6.
            row(found, R.id.item_ble_scan_name, "BBTC6");

            // The robot is powered off after being listed, so the tap that follows has nothing to
            // connect to.
            other.powerOff();
            status.performClick();
            Launcher.idle(0);
            assertEquals("正在连接…", status.getText().toString());
            // Twenty seconds of idle time let the failed attempt run out; the label returns to its
            // connect text and no mac is stored.
            Launcher.idle(20000);
            assertEquals("连接", status.getText().toString());
            assertNull(MainApplication.getInstance().mac);

            // After power-on and another second of scanning, the same row's status view connects.
            other.powerOn();
            Launcher.idle(1000);
            status.performClick();
            Launcher.idle(100);
            assertEquals("已连接", status.getText().toString());
            assertEquals(other.bleAddress, MainApplication.getInstance().mac);
        } finally {
            BluetoothClient.removeSimulatedPeripheral(stranger);
        }
    }

    /**
     * Returns the first attached child whose given TextView shows text. Only laid-out children are
     * searched, so rows scrolled out of view are not found.
     */
    private static android.view.View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), textId))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The row must hold a TextView with this id; otherwise the cast or the null view fails the
     * test with an exception.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

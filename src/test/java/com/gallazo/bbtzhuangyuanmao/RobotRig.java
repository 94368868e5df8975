package com.gallazo.bbtzhuangyuanmao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.ble.ClientManager;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceEndpoints;
import standin.Robot;

/**
 * A phone with Bluetooth on and the programming robot switched on near it, in a fresh app process
 * (the app's Bluetooth and recorder singletons are statics a previous test may have left, with
 * that test's storage), for a signed-in user.
 */
public final class RobotRig {
    public final JSONObject user;
    public final Robot robot = new Robot("BBTC6", "01:02:03");
    public Launcher launcher;

    public RobotRig(String phone) throws Exception {
        ReflectionHelpers.setStaticField(ClientManager.class, "mClient", null);
        ReflectionHelpers.setStaticField(com.gallazo.bbtzhuangyuanmao.ble.BleManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.gallazo.bbtzhuangyuanmao.ble.BleUtil.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.gallazo.bbtzhuangyuanmao.utils.AudioUtil.class, "mInstance", null);
        Clips.install();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        user = Session.signIn(phone, "robot123");
        robot.powerOn();
    }

    /**
     * The robot is bound to the user and its speaker paired with the phone: the app opens on the
     * device tab, which connects the robot's BLE side.
     */
    public RobotRig home() throws Exception {
        DeviceEndpoints.bind(user.getString("userId"), "103", "robot" + user.getString("userId"), "编程机器人小腾");
        robot.pairSpeaker();
        launcher = MainScreen.open(user);
        final TextView title = (TextView) launcher.current.findViewById(R.id.centerTv);
        Launcher.waitFor(() -> "编程机器人小腾".equals(title.getText().toString()), 5000);
        ((TabLayout) launcher.current.findViewById(R.id.device_list_tab)).getTabAt(0).select();
        Launcher.idle(0);
        final TextView status = (TextView) launcher.current.findViewById(R.id.device_main_status);
        Launcher.waitFor(() -> "已连接：BBTC6".equals(status.getText().toString()), 5000);
        return this;
    }

    /** Taps the module tile of that name on the device tab and follows to its screen. */
    public Activity module(String name) throws Exception {
        final RecyclerView modules = (RecyclerView) launcher.current.findViewById(R.id.device_main_recyclerview);
        Launcher.waitFor(() -> modules.getChildCount() > 0, 5000);
        for (int i = 0; i < modules.getChildCount(); i++) {
            TextView title = (TextView) modules.getChildAt(i).findViewById(R.id.item_track_tv);
            if (name.equals(title.getText().toString())) {
                modules.getChildAt(i).performClick();
                return launcher.follow();
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** For screens opened directly: the BLE link to the robot as the device tab makes it. */
    public RobotRig link() {
        ClientManager.getClient().connect(robot.bleAddress, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                MainApplication.getInstance().mProfile = profile;
                MainApplication.getInstance().mac = robot.bleAddress;
            }
        });
        Launcher.idle(0);
        return this;
    }
}

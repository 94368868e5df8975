package com.gallazo.bbtzhuangyuanmao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.activity.BindDeviceByWifiActivity;
import com.gallazo.bbtzhuangyuanmao.activity.DevicesListActivity;
import com.gallazo.bbtzhuangyuanmao.service.BluetoothService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The way a user adds a device: from the main screen's "+" to the chosen type's set-up pages. */
public final class BindFlow {
    public static final String HOME = "家里的WiFi";
    public static final String HOME_BSSID = "aa:bb:cc:00:00:01";
    public static final String PASSWORD = "pw12345678";

    private BindFlow() {
    }

    /** The phone is on the home Wi-Fi; its prompts and downloaded sounds play a second each. */
    public static WifiAir atHome() throws Exception {
        return atHome(HOME);
    }

    public static WifiAir atHome(String ssid) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return new WifiAir().network(ssid, HOME_BSSID, true).connect(ssid, HOME_BSSID, 1, "127.0.0.1");
    }

    /** The phone's Bluetooth is on, and Android binds the app's BluetoothService when asked. */
    public static void bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, BluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, BluetoothService.class),
                Robolectric.buildService(BluetoothService.class, intent).create().get().onBind(intent));
    }

    /** From the launcher into the main screen, its "add" (top right), then the device type named typeName. */
    public static Launcher chooseType(JSONObject user, String typeName) throws Exception {
        Launcher launcher = MainScreen.open(user);
        launcher.current.findViewById(R.id.rightTv).performClick();
        launcher.follow();
        assertTrue(launcher.current instanceof DevicesListActivity);
        final RecyclerView list = (RecyclerView) launcher.current.findViewById(R.id.device_list_recyclerview);
        Launcher.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Launcher.idle(0);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && typeName.equals(((TextView) row.itemView.findViewById(R.id.item_device_add_tv)).getText().toString())) {
                row.itemView.performClick();
                launcher.follow();
                assertTrue(launcher.current instanceof BindDeviceByWifiActivity);
                return launcher;
            }
        }
        throw new AssertionError("no device type " + typeName);
    }

    /** "Connect the device to Wi-Fi", the guide's "next", then the location prompt allowed. */
    public static void toSelectWifi(Launcher launcher) {
        click(launcher.current, R.id.bind_device_wifi_linked_to_wifi);
        click(launcher.current, R.id.bind_device_info_btn);
        launcher.grantRequestedPermissions();
    }

    /** Types the home Wi-Fi password on the Wi-Fi page and presses the button buttonId. */
    public static void sendWifi(Activity screen, String password, int buttonId) {
        ((EditText) shown(screen, R.id.bind_device_select_wifi_ed)).setText(password);
        click(screen, buttonId);
    }

    /** From the page after set-up: the bind guide's "next", then the bind code and "next". */
    public static void enterCode(Activity screen, String code) {
        click(screen, R.id.bind_device_info_btn);
        ((EditText) shown(screen, R.id.bind_device_code_edt)).setText(code);
        click(screen, R.id.bind_device_code_btn);
    }

    /** Clicks the view of the page on show, then lets the page change. */
    public static void click(Activity screen, int id) {
        shown(screen, id).performClick();
        Launcher.idle(100);
    }

    /** The view with this id on the page (fragment) on show. */
    public static View shown(Activity screen, int id) {
        for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            View found = page.isHidden() || page.getView() == null ? null : page.getView().findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id) + " on show");
    }

    /** The page (fragment) on show. */
    public static Fragment page(Activity screen) {
        for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (!page.isHidden()) {
                return page;
            }
        }
        return null;
    }
}

/*
 * Covers binding a device that is already online through the Wi-Fi binding screens. Each test
 * signs in its own phone number, marks the flow as at home, and brings a device online. It then
 * opens the binding screen for the story-machine type through BindFlow.chooseType, keeping the
 * result in the inherited launcher field. The first test binds with the right code and follows
 * into the main screen, whose title shows the type. The second uses bindCalls to show that an
 * empty code sends no bind request, while a wrong one costs exactly one request and binds nothing.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.SetUpTest;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceCodeFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceInfo2Fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.DeviceEndpoints;
import standin.SetupDevice;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BindDeviceByWifiActivityTest extends SetUpTest {
    /** Job 7: a device already online is bound with its code and then is the main screen's device. */
    @Test
    public void deviceAlreadyOnlineIsBoundWithItsCode() throws Exception {
        JSONObject user = Session.signIn("13800000701", "secret07");
        BindFlow.atHome();
        box = new SetupDevice("101", "box0701", BindFlow.HOME, BindFlow.PASSWORD).comeOnline();
        launcher = BindFlow.chooseType(user, "故事机");

        // The "already linked" button skips network setup and goes straight to the info page that
        // holds the code entry.
        BindFlow.click(launcher.current, R.id.bind_device_wifi_linked_to_binded);
        assertTrue(BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment);
        BindFlow.enterCode(launcher.current, box.bindCode);
        // The bind screen finishes only after a successful bind, so finishing is awaited before
        // the toast is read.
        Launcher.waitFor(() -> launcher.current.isFinishing(), 5000);
        assertEquals("绑定设备成功", ShadowToast.getTextOfLatestToast());
        assertEquals("box0701", DeviceEndpoints.bound(user.getString("userId")).get(0).getString("deviceId"));

        // follow moves launcher.current to the activity that the finished screen started.
        launcher.follow();
        assertTrue(launcher.current instanceof MainAppNewActivity);
        final TextView title = (TextView) launcher.current.findViewById(R.id.centerTv);
        // The title is filled asynchronously with the bound device's type name, so it is polled
        // rather than read once.
        Launcher.waitFor(() -> "故事机".equals(title.getText().toString()), 5000);
    }

    /** An empty bind code is caught on the screen; a wrong one is refused with the backend's message. */
    @Test
    public void emptyOrWrongBindCodeBindsNothing() throws Exception {
        JSONObject user = Session.signIn("13800000702", "secret07");
        BindFlow.atHome();
        box = new SetupDevice("101", "box0702", BindFlow.HOME, BindFlow.PASSWORD).comeOnline();
        launcher = BindFlow.chooseType(user, "故事机");
        BindFlow.click(launcher.current, R.id.bind_device_wifi_linked_to_binded);
        // Counts are compared against this baseline rather than zero, so bind requests recorded
        // earlier in setup do not matter.
        final int before = bindCalls();

        // An empty code is rejected on the screen with a toast and sends no request, so the count
        // stays at the baseline.
        BindFlow.enterCode(launcher.current, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, bindCalls());

        ((EditText) BindFlow.shown(launcher.current, R.id.bind_device_code_edt)).setText("9" + box.bindCode);
        // With a 9 prefixed, the code is unknown to the backend; this attempt does reach it,
        // raising the count by exactly one.
        BindFlow.click(launcher.current, R.id.bind_device_code_btn);
        Launcher.waitFor(() -> "绑定码错误，请检查后重新输入".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(before + 1, bindCalls());
        // A refused code keeps the screen open on the code page, and the user's bound list stays
        // empty.
        assertFalse(launcher.current.isFinishing());
        assertTrue(BindFlow.page(launcher.current) instanceof BindDeviceCodeFragment);
        assertTrue(DeviceEndpoints.bound(user.getString("userId")).isEmpty());
    }

    /**
     * Counts recorded backend calls whose path starts with /api/app/devices/onbind/. The calls are
     * first copied to an array, so the loop walks a snapshot rather than the live list.
     */
    private static int bindCalls() {
        int n = 0;
        for (Backend.Call call : StandIns.backend().calls.toArray(new Backend.Call[0])) {
            // Each match adds 1; two onbind calls and one login call give 2.
            n += call.path.startsWith("/api/app/devices/onbind/") ? 1 : 0;
        }
        return n;
    }
}

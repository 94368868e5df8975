/*
 * Drives QR-code binding under Robolectric. It signs a user in, brings a device online, and checks
 * that the device list hides its QR-scan entry. It then walks the QR screen from its scan page to
 * its code page. On the code page it tries three inputs in order: empty, a code with an extra
 * leading digit, and the device's own code. It asserts the toast each time and that the screen
 * stays open on failure. On success it checks that the backend records the binding and that the
 * screen finishes into the main activity.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.SetUpTest;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceQRCodeFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceScanFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceEndpoints;
import standin.SetupDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BindDeviceByQRScanActivityTest extends SetUpTest {
    /**
     * QR binding: its entry in the device list is hidden for this app; the screen itself goes from
     * the scan guide to the code page, refuses an empty or unknown code and binds a known one.
     */
    @Test
    public void entryHiddenAndTheScreenBindsByDeviceCode() throws Exception {
        // Signing in comes first, so the later binding belongs to this user's id, which the final
        // check reads back.
        JSONObject user = Session.signIn("13800000703", "secret07");
        // comeOnline returns the device, which is kept in the inherited box field; its bindCode
        // feeds the code inputs below.
        box = new SetupDevice("101", "box0703", BindFlow.HOME, BindFlow.PASSWORD).comeOnline();
        // The list is opened with device_flag set to 0, the mode in which this test expects the
        // QR-scan entry to be GONE.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), DevicesListActivity.class).putExtra("device_flag", 0);
        ActivityController<DevicesListActivity> devices = Robolectric.buildActivity(DevicesListActivity.class, list).setup();
        assertEquals(View.GONE, devices.get().findViewById(R.id.device_list_qr_scan).getVisibility());
        // The list screen is fully torn down before the QR screen is built, so only one screen is
        // live for the rest of the test.
        devices.pause().stop().destroy();

        // The QR screen is built directly, because its entry in the list is hidden.
        ActivityController<BindDeviceByQRScanActivity> qr = Robolectric.buildActivity(BindDeviceByQRScanActivity.class).setup();
        BindDeviceByQRScanActivity screen = qr.get();
        assertTrue(BindFlow.page(screen) instanceof BindDeviceScanFragment);
        // Tapping the scan button replaces the scan guide with the code-entry fragment.
        BindFlow.click(screen, R.id.bind_device_scan_btn);
        assertTrue(BindFlow.page(screen) instanceof BindDeviceQRCodeFragment);

        // An empty code is caught on the screen itself and shown as the "please enter device code"
        // toast.
        BindFlow.click(screen, R.id.bind_device_code_btn);
        assertEquals("请输入设备码", ShadowToast.getTextOfLatestToast());
        ((EditText) BindFlow.shown(screen, R.id.bind_device_code_edt)).setText("9" + box.bindCode);
        // A leading 9 makes the real code unknown to the backend; for a code of 1234 the text sent
        // is 91234.
        BindFlow.click(screen, R.id.bind_device_code_btn);
        // The refusal arrives asynchronously, so the toast is polled for up to 5000 ms instead of
        // read at once.
        Launcher.waitFor(() -> "设备码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A refused code must leave the screen open for another try.
        assertFalse(screen.isFinishing());

        ((EditText) BindFlow.shown(screen, R.id.bind_device_code_edt)).setText(box.bindCode);
        BindFlow.click(screen, R.id.bind_device_code_btn);
        // Finishing is the success signal, so it is awaited before the binding is read back.
        Launcher.waitFor(() -> screen.isFinishing(), 5000);
        // The first device bound to this user's id must be box0703, the id given to SetupDevice
        // above.
        assertEquals("box0703", DeviceEndpoints.bound(user.getString("userId")).get(0).getString("deviceId"));
        // After binding, the screen starts the main activity; Robolectric records that intent and
        // getNextStartedActivity returns it.
        assertEquals(MainAppNewActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        qr.pause().stop().destroy();
    }
}

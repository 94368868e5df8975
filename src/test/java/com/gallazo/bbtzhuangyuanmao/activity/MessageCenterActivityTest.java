package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MessageCenterActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void job29() throws Exception {
        Session.signIn("13800000029", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SharedPrefsUtil.putValue(app, "frist_open", false);
        org.eclipse.paho.android.service.MqttService svc = org.robolectric.Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            new android.content.ComponentName(app, org.eclipse.paho.android.service.MqttService.class), svc.onBind(new android.content.Intent()));
        Launcher launcher = new Launcher();
        launcher.launch();
        Launcher.idle(2000);
        launcher.follow();
        System.out.println("now " + launcher.current);
        launcher.current.findViewById(R.id.main_deviceTabImg).performClick();
        Launcher.idle(100);
        launcher.current.findViewById(R.id.mine_message_center).performClick();
        launcher.follow();
        final MessageCenterActivity center = (MessageCenterActivity) launcher.current;
        Launcher.waitFor(() -> ((TextView) center.findViewById(R.id.message_main_xt_content)).getText().length() > 0, 5000);
        System.out.println("xt " + ((TextView) center.findViewById(R.id.message_main_xt_content)).getText());
    }
}

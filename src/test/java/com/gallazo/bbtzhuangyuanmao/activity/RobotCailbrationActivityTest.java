package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.RobotRig;
import com.gallazo.bbtzhuangyuanmao.ShadowAdapterConnection;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class, shadows = ShadowAdapterConnection.class)
public class RobotCailbrationActivityTest {
    private RobotRig rig;

    @After
    public void switchOff() {
        rig.robot.powerOff();
    }

    /** Job 37: the straight-line value is read from the robot and adjusted; the line sensor is calibrated. */
    @Test
    public void robotIsCalibrated() throws Exception {
        rig = new RobotRig("13800003701");
        rig.robot.calibration = 0.95;
        rig.home();
        Activity menu = rig.module("设备校准");

        tap(menu, R.id.btn_zhixian);
        Activity straight = rig.launcher.follow();
        Launcher.idle(1100);
        TextView value = (TextView) straight.findViewById(R.id.calibration_text);
        assertEquals("0.95", value.getText().toString());
        tap(straight, R.id.calibration_right_big);
        // right_big adds 0.1: 0.95 becomes 1.05.
        assertEquals("1.05", value.getText().toString());
        tap(straight, R.id.calibration_start);
        // Start sends M210, the new value with M209, then M200 0 150 and M200 0 0. The robot then
        // holds 1.05.
        assertEquals(Arrays.asList("M228 0", "M210", "M209 1.05", "M200 0 150", "M200 0 0"), rig.robot.take());
        assertEquals(1.05, rig.robot.calibration, 1e-9);
        tap(straight, R.id.robot_back);
        assertTrue(straight.isFinishing());

        // The straight screen has finished, so the menu is made current again before the
        // line-sensor button is tapped.
        rig.launcher.current = menu;
        tap(menu, R.id.btn_xunxian);
        Activity line = rig.launcher.follow();
        tap(line, R.id.btn_jiaozhun);
        assertEquals(Collections.singletonList("M231"), rig.robot.take());
        assertTrue(rig.robot.lineSensorCalibrated);
    }

    /** The fine-tuning buttons wait for the robot's value; reset puts it back to 1 (job 37: later steps start from 1). */
    @Test
    public void adjustingWaitsForTheRobotsValue() throws Exception {
        rig = new RobotRig("13800003702");
        rig.robot.calibration = 1.2;
        rig.link();
        Activity straight = Robolectric.buildActivity(RobotCailbrationActivity.class).setup().get();
        tap(straight, R.id.calibration_left_small);
        // Before the value arrives, the tap sends nothing; the only command is the "M228 0" sent
        // when the screen opens.
        assertEquals(Collections.singletonList("M228 0"), rig.robot.take());

        Launcher.idle(1000);
        tap(straight, R.id.calibration_left_small);
        TextView value = (TextView) straight.findViewById(R.id.calibration_text);
        // Once 1.2 has been read, left_small subtracts 0.01 to give 1.19.
        assertEquals("1.19", value.getText().toString());
        tap(straight, R.id.btn_xfmrz);
        // Reset shows 1.0 and sends "M209 1", so the robot holds 1.0 and later steps start from
        // it.
        assertEquals("1.0", value.getText().toString());
        assertEquals(Arrays.asList("M210", "M209 1.19", "M200 0 150", "M209 1"), rig.robot.take());
        assertEquals(1.0, rig.robot.calibration, 1e-9);
        tap(straight, R.id.calibration_right_small);
        // right_small adds 0.01 to the reset value, giving 1.01. Each fine step sends the value
        // with M209 followed by M200 0 150.
        assertEquals("1.01", value.getText().toString());
        assertEquals(Arrays.asList("M209 1.01", "M200 0 150"), rig.robot.take());
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Launcher.idle(100);
    }
}

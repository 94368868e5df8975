/*
 * Drives the robot control and line-patrol screens with a RobotRig robot. It feeds touch events to
 * the joystick and clicks to the buttons, then checks the command strings the robot received
 * through take() and the robot's motors array. Each test builds its own rig with its own id before
 * doing anything else, and the @After hook powers that robot off. The push, release and tap
 * helpers each idle the main looper afterwards, so work the screen posted has run before any
 * assertion.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gallazo.bbtzhuangyuanmao.Clips;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class, shadows = ShadowAdapterConnection.class)
public class RobotControlActivityTest {
    private RobotRig rig;

    /**
     * Runs after each test, whether it passed or failed, and switches off that test's robot.
     */
    @After
    public void switchOff() {
        rig.robot.powerOff();
    }

    /** Job 35: the joystick drives the robot, the buttons set its face and light, and the line-patrol story opens. */
    @Test
    public void joystickDrivesTheRobot() throws Exception {
        rig = new RobotRig("13800003501");
        rig.home();
        Activity control = rig.module("控制机器人");
        View joystick = control.findViewById(R.id.robot_control_rockerView);
        // Lets the screen finish starting for 100 ms before touch() aims at the joystick's centre,
        // which it takes from the view's width and height.
        Launcher.idle(100);

        // Pushing straight up by 100 from the centre is expected to set the first motor entry to
        // 150.
        push(joystick, 0, -100);
        assertEquals(150, rig.robot.motors[0]);
        release(joystick);
        tap(control, R.id.robot_emoji_1);
        tap(control, R.id.robot_control_color_btn);
        // take() returns the commands received since the previous take, so this list fixes the
        // order produced by the push, the release and the two taps together.
        assertEquals(Arrays.asList("M228 0", "M200 0 150", "M200 0 0", "M220 1", "M221 0"), rig.robot.take());
        assertEquals(View.GONE, control.findViewById(R.id.robot_control_color_pan).getVisibility());

        // This tap is expected to send exactly one command and to start the line-patrol screen,
        // which is read from the activity's next started intent.
        tap(control, R.id.robot_control_color_style);
        assertEquals(Collections.singletonList("M200 0 0"), rig.robot.take());
        assertEquals(RobotLinePatrolActivity.class.getName(),
                shadowOf(control).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The line-patrol story: between clips the app polls the robot's line sensor; each colour
     * station moves the story on only in the story's order, and the last clip ends the screen.
     */
    @Test
    public void linePatrolStoryFollowsTheStations() throws Exception {
        rig = new RobotRig("13800003502");
        // The patrol screen is built directly from an empty Intent, not reached through the home
        // screen as in the first test.
        rig.link();
        Activity patrol = Robolectric.buildActivity(RobotLinePatrolActivity.class,
                new Intent()).setup().get();
        View joystick = patrol.findViewById(R.id.robot_control_rockerView);

        // While the first clip plays, this push must not produce the drive command the first test
        // saw.
        push(joystick, 0, -100);
        release(joystick);
        assertFalse("no driving while a clip plays", rig.robot.take().contains("M200 0 150"));
        // report() passes a reading from the robot to the app; after the idle, only the first
        // story clip is expected to have been opened.
        rig.robot.report("CL:1");
        Launcher.idle(1000);
        assertEquals(Collections.singletonList("robot_story_1"), Clips.opened);

        // Light command expected at each station, in story order; each station opens one more
        // clip, so five stations take the story from clip 1 to clip 6.
        List<String> lights = Arrays.asList("M221 3", "M221 1", "M221 4", "M221 2", "M221 6");
        for (int station = 0; station < lights.size(); station++) {
            // Drops earlier commands so the check below sees only what this station produced.
            rig.robot.take();
            push(joystick, 0, -100);
            Launcher.idle(600);
            release(joystick);
            assertTrue(rig.robot.take().contains(lights.get(station)));
            // The first motor is expected back at 0 once the joystick is released.
            assertEquals(0, rig.robot.motors[0]);
            // Gives the next clip time to open before the following station.
            Launcher.idle(1000);
        }
        assertEquals(Arrays.asList("robot_story_1", "robot_story_2", "robot_story_3", "robot_story_4",
                "robot_story_5", "robot_story_6"), Clips.opened);
        // Opening the last clip is expected to finish the screen.
        assertTrue(patrol.isFinishing());
    }

    /**
     * Clicks the view with this id, then idles 100 ms so the handlers it posts have run.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Launcher.idle(100);
    }

    /** Holds the joystick pushed by (dx, dy) from its centre. */
    private static void push(View joystick, float dx, float dy) {
        // Sends DOWN at the centre, then MOVE by the offset, and no UP, so the joystick stays held
        // until release().
        touch(joystick, MotionEvent.ACTION_DOWN, 0, 0);
        touch(joystick, MotionEvent.ACTION_MOVE, dx, dy);
        Launcher.idle(100);
    }

    private static void release(View joystick) {
        touch(joystick, MotionEvent.ACTION_UP, 0, 0);
        Launcher.idle(100);
    }

    /**
     * Coordinates are relative to the view's centre: on a 200 by 200 view, dx 0 and dy -100 put
     * the event at (100, 0); each event is recycled after dispatch.
     */
    private static void touch(View view, int action, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f + dx, view.getHeight() / 2f + dy, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

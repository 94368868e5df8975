/*
 * Covers the family screens reached from a device module: the member grid, invitation by phone
 * number, a nickname per family, removal of a member, and answering invitations from the message
 * centre. The grid shows the device, then members, then an invite cell last. Tests reach it
 * through FamilyHome.openModule and the rightTv button, and follow started screens with
 * FamilyHome.forward. answer opens one invitation for a result and hands that result back to the
 * list by hand. The third test checks the limits: a member who is not the admin sees no remove
 * buttons, a malformed number sends no request, and the sender of an invitation sees it as pending
 * and cannot answer it.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.FamilyHome;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.DeviceEndpoints;
import standin.FamilyEndpoints;
import standin.MessageEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MicroChatGroupActivityTest {

    /**
     * Reads the label of grid cell i; the cell exists only once the grid has laid it out.
     */
    static String name(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.adapter_family_tv)).getText().toString();
    }

    /** Job 26: the admin invites by phone number (an unknown number's hint goes once a user is found), renames herself in the family and removes a member. */
    @Test
    public void adminInvitesRenamesAndRemoves() throws Exception {
        JSONObject me = Session.signIn("13800002601", "pw2601");
        JSONObject grandpa = StandIns.backend().addUser("13800002602", "x", "爷爷");
        JSONObject aunt = StandIns.backend().addUser("13800002603", "x", "小姨");
        FamilyHome.box(me, "102", "box2601", "4G故事机");
        FamilyEndpoints.members("box2601");
        // Binding grandpa to the same device makes him a second member of its family.
        DeviceEndpoints.bind(grandpa.getString("userId"), "102", "box2601", "4G故事机");
        // The returned list fills with each message pushed to the aunt's user topic.
        List<JSONObject> auntsPhone = FamilyHome.listen("storybox/" + aunt.getString("userId") + "/server/user");

        Launcher launcher = FamilyHome.openModule(me, "设备说说");
        launcher.current.findViewById(R.id.rightTv).performClick();
        FamilyHome.forward(launcher);
        final Activity group = launcher.current;
        final RecyclerView grid = (RecyclerView) group.findViewById(R.id.micro_chat_rlv);
        // Four cells: the device, this user, grandpa and the invite cell.
        Launcher.waitFor(() -> grid.getChildCount() == 4, 5000);
        assertEquals("4G故事机", name(grid, 0));
        assertEquals("宝贝2601", name(grid, 1));
        assertEquals("爷爷", name(grid, 2));
        // This user is the admin, so grandpa's cell shows a remove button.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.adapter_family_remove_iv).getVisibility());

        // invite 小姨 by her phone number
        grid.getChildAt(3).performClick();
        // The invite cell, at index 3, opened the invite screen.
        FamilyHome.forward(launcher);
        final Activity invite = launcher.current;
        EditText number = (EditText) invite.findViewById(R.id.invited_join_edittext);
        number.setText("13800002699");
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A number with no registered user shows the large hint.
        Launcher.waitFor(() -> invite.findViewById(R.id.invited_join_big_tv).getVisibility() == View.VISIBLE, 5000);
        number.setText("13800002603");
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Launcher.waitFor(() -> "小姨".equals(((TextView) invite.findViewById(R.id.invited_join_name_tv)).getText().toString()), 5000);
        // Once a registered number is found, the hint is hidden and the found user's row is shown
        // instead.
        assertEquals(View.GONE, invite.findViewById(R.id.invited_join_big_tv).getVisibility());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.invited_join_rl).getVisibility());
        ((EditText) invite.findViewById(R.id.invited_join_msg_et)).setText("欢迎加入我们家");
        invite.findViewById(R.id.invited_join__btn).performClick();
        // The invitation is sent only after the confirm dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_sure).performClick();
        // Exactly one message reaches the aunt's topic.
        Launcher.waitFor(() -> auntsPhone.size() == 1, 5000);
        JSONObject sent = auntsPhone.get(0);
        assertEquals("欢迎加入我们家", sent.getString("invitationMessage"));
        assertEquals(me.getString("userId"), sent.getJSONObject("sender").getString("userId"));
        // The family id is "f" followed by the device id, so box2601 gives fbox2601.
        assertEquals("fbox2601", sent.getJSONObject("family").getString("familyId"));
        FamilyHome.back(launcher, group);

        // her own name in this family
        grid.getChildAt(1).findViewById(R.id.adapter_family_iv).performClick();
        // Tapping this user's own avatar opens the nickname screen for this family.
        FamilyHome.forward(launcher);
        ((EditText) launcher.current.findViewById(R.id.change_nick_edit)).setText("小明妈妈");
        launcher.current.findViewById(R.id.change_nick_sure).performClick();
        // The nickname screen finishes itself once the save succeeds.
        Launcher.waitFor(() -> launcher.current.isFinishing(), 5000);
        FamilyHome.back(launcher, group);
        // The grid picks up the new name only after the group screen is back in front.
        Launcher.waitFor(() -> "小明妈妈".equals(name(grid, 1)), 5000);

        // 爷爷 is removed from the family
        grid.getChildAt(2).findViewById(R.id.adapter_family_remove_iv).performClick();
        // Removal also waits for the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_sure).performClick();
        // With grandpa gone only three cells remain, and the invite cell moves to index 2.
        Launcher.waitFor(() -> grid.getChildCount() == 3, 5000);
        assertEquals("邀请加入", name(grid, 2));
        // Removing him from the family also leaves him without any bound device.
        assertTrue(DeviceEndpoints.bound(grandpa.getString("userId")).isEmpty());
    }

    /** Job 26: invitations pushed to the invitee are accepted or refused from the message centre. */
    @Test
    public void invitationsAreAcceptedOrRefused() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        JSONObject me = Session.signIn("13800002611", "pw2611");
        JSONObject mum = StandIns.backend().addUser("13800002612", "x", "妈妈");
        JSONObject dad = StandIns.backend().addUser("13800002613", "x", "爸爸");
        // Mum and dad each own a family, fbox2611 and fbox2612, to invite from.
        FamilyHome.box(mum, "box2611", "妈妈的故事机");
        FamilyHome.box(dad, "box2612", "爸爸的故事机");
        Launcher launcher = MainScreen.open(me);
        // Waits until the app listens on this user's topic, so both invitation pushes reach it.
        FamilyHome.listening("storybox/" + me.getString("userId") + "/server/user");
        FamilyHome.call(mum, "POST", "api/app/families/fbox2611/familyMembers/" + me.getString("userId"), "{\"message\":\"来我们家吧\"}");
        FamilyHome.call(dad, "POST", "api/app/families/fbox2612/familyMembers/" + me.getString("userId"), "{\"message\":\"一起来\"}");
        Launcher.waitFor(() -> SharedPrefsUtil.getValue(app, "message_status", false), 5000);

        launcher.current.findViewById(R.id.main_deviceTabImg).performClick();
        Launcher.idle(100);
        launcher.current.findViewById(R.id.mine_message_center).performClick();
        FamilyHome.forward(launcher);
        launcher.current.findViewById(R.id.message_main_yq).performClick();
        FamilyHome.forward(launcher);
        final Activity messages = launcher.current;
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.message_content_recyclerview);
        // Dad's later invitation is row 0 and mum's is row 1.
        Launcher.waitFor(() -> list.getChildCount() == 2, 5000);
        assertEquals("一起来", status(list, 0, R.id.item_message_content_tv));

        // Accepting mum's invitation binds this user to her device box2611.
        answer(launcher, list, 1, R.id.family_sure_button);
        Launcher.waitFor(() -> "已同意".equals(status(list, 1, R.id.item_message_content_status)), 5000);
        assertEquals("box2611", DeviceEndpoints.bound(me.getString("userId")).get(0).getString("deviceId"));
        answer(launcher, list, 0, R.id.family_cancel_button);
        Launcher.waitFor(() -> "已拒绝".equals(status(list, 0, R.id.item_message_content_status)), 5000);
        // Refusing dad's invitation adds no device, so only the one from mum remains.
        assertEquals(1, DeviceEndpoints.bound(me.getString("userId")).size());
    }

    static String status(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Opens one invitation, presses one of its buttons and hands its answer back to the list. */
    static void answer(Launcher launcher, RecyclerView list, int row, final int button) throws Exception {
        // The started request is captured before follow(), because its intent is needed to deliver
        // the result.
        Activity messages = launcher.current;
        list.getChildAt(row).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(messages).getNextStartedActivityForResult();
        final Activity invitation = launcher.follow();
        Launcher.waitFor(() -> invitation.findViewById(button).getVisibility() == View.VISIBLE, 5000);
        invitation.findViewById(button).performClick();
        Launcher.waitFor(() -> invitation.isFinishing(), 5000);
        // The result is not delivered to the list on its own, so the invitation's result code and
        // intent are passed to the list's onActivityResult here.
        shadowOf(messages).receiveResult(opened.intent, shadowOf(invitation).getResultCode(), shadowOf(invitation).getResultIntent());
        // The list becomes current again for the next answer.
        launcher.current = messages;
    }

    /** A member who is not the admin removes nobody, a wrong number is not looked up, and who sent an invitation cannot answer it. */
    @Test
    public void membersInvitersAndSendersKeepToTheirPart() throws Exception {
        JSONObject me = Session.signIn("13800002621", "pw2621");
        JSONObject mum = StandIns.backend().addUser("13800002622", "x", "妈妈");
        JSONObject aunt = StandIns.backend().addUser("13800002623", "x", "小姨");
        FamilyHome.box(mum, "102", "box2621", "妈妈的故事机");
        FamilyEndpoints.members("box2621");
        // Mum owns the family, so this user joins it as a member who is not the admin.
        DeviceEndpoints.bind(me.getString("userId"), "102", "box2621", "妈妈的故事机");
        Launcher launcher = FamilyHome.openModule(me, "设备说说");
        launcher.current.findViewById(R.id.rightTv).performClick();
        FamilyHome.forward(launcher);
        final RecyclerView grid = (RecyclerView) launcher.current.findViewById(R.id.micro_chat_rlv);
        Launcher.waitFor(() -> grid.getChildCount() == 4, 5000);
        for (int i = 0; i < 4; i++) {
            // No cell shows a remove button to a member who is not the admin.
            assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.adapter_family_remove_iv).getVisibility());
        }

        int calls = StandIns.backend().calls.size();
        grid.getChildAt(3).performClick();
        FamilyHome.forward(launcher);
        EditText number = (EditText) launcher.current.findViewById(R.id.invited_join_edittext);
        // This ten-digit number starting with 0 is refused by the screen's own check.
        number.setText("0380000000");
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        Launcher.idle(500);
        // No request left the app after the refused number.
        assertEquals(calls, StandIns.backend().calls.size());

        // This user invites the aunt, so this user is the sender of the invitation.
        FamilyHome.call(me, "POST", "api/app/families/fbox2621/familyMembers/" + aunt.getString("userId"), "{\"message\":\"来吧\"}");
        // The first recorded invitation is taken as the one just made.
        JSONObject sent = MessageEndpoints.invitations.get(0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FamilyContentActivity.class)
                .putExtra("invitationId", sent.getLong("invitationId"));
        // The invitation screen is opened directly with the invitation's id, as the sender would
        // see it.
        final Activity invitation = Robolectric.buildActivity(FamilyContentActivity.class, open).setup().get();
        final Button sure = (Button) invitation.findViewById(R.id.family_sure_button);
        Launcher.waitFor(() -> sure.getVisibility() == View.VISIBLE, 5000);
        // The sender sees only the sure button, labelled as pending, and no cancel button.
        assertEquals("待处理", sure.getText().toString());
        assertEquals(View.GONE, invitation.findViewById(R.id.family_cancel_button).getVisibility());
        calls = StandIns.backend().calls.size();
        sure.performClick();
        Launcher.idle(500);
        assertEquals(calls, StandIns.backend().calls.size());
        // A click on it sends nothing, and the invitation's status value stays 0.
        assertEquals(0, sent.getJSONObject("invitationStatus").getInt("value"));
    }
}

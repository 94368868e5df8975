/*
 * Tests the family phone module: setting and dialling the box's own number, adding and deleting
 * contacts, and listing the box's call records. Each test signs a user in, binds a box through
 * FamilyHome and opens the 亲情电话 module. FamilyHome.forward and back move the Launcher between
 * screens, while the tests keep their own references to the earlier activities. Results of
 * activities started for a result are handed back by hand through Robolectric shadows, and backend
 * state is checked in FamilyEndpoints and through calls made with FamilyHome.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.FamilyHome;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;


import standin.FamilyEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class FamilyPhoneActivityTest {

    /**
     * Returns the text of the TextView with this id on the screen.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Writes a size-by-size, single-colour JPEG at quality 90 and closes the stream; it fills the
     * camera and crop output files.
     */
    static void picture(OutputStream out, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3388FF);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Job 27: the device's number is set and dialled, a contact added with her photo, the device's calls listed. */
    @Test
    public void numberContactsAndCallRecords() throws Exception {
        JSONObject me = Session.signIn("13800002701", "pw2701");
        FamilyHome.box(me, "box2701", "小明的故事机");
        final Launcher launcher = FamilyHome.openModule(me, "亲情电话");
        final Activity phone = launcher.current;
        // The box name is filled from the backend, so it is awaited.
        Launcher.waitFor(() -> "小明的故事机".equals(text(phone, R.id.family_phone_device_name)), 5000);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.family_phone_contact_add).getVisibility());
        // With no contacts and no calls yet, the add entry and the empty-calls notice are visible.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.family_phone_call_empty).getVisibility());

        // the device's own number
        phone.findViewById(R.id.family_phone_change).performClick();
        // The change button opens the nickname editor, which is used here for the box's number.
        FamilyHome.forward(launcher);
        ((EditText) launcher.current.findViewById(R.id.change_nick_edit)).setText("13912345678");
        launcher.current.findViewById(R.id.change_nick_sure).performClick();
        Launcher.waitFor(() -> launcher.current.isFinishing(), 5000);
        FamilyHome.back(launcher, phone);
        // The number shows on the phone screen once it is saved, and it is the number dialled at
        // the end.
        Launcher.waitFor(() -> "13912345678".equals(text(phone, R.id.family_phone_device_phone)), 5000);

        // a contact: 妈妈, a frequent one
        phone.findViewById(R.id.family_phone_contact_more).performClick();
        FamilyHome.forward(launcher);
        final Activity contacts = launcher.current;
        contacts.findViewById(R.id.rightTv).performClick();
        FamilyHome.forward(launcher);
        final Activity info = launcher.current;
        ((EditText) info.findViewById(R.id.contact_info_phone)).setText("13700002701");
        info.findViewById(R.id.contact_info_identity_layout).performClick();
        // Captures the pending pick request so its result can be delivered to info by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        final Activity identity = launcher.follow();
        final RecyclerView names = (RecyclerView) identity.findViewById(R.id.identity_recycler);
        // Six identities are listed. Position 1 is 妈妈, which the saved contact later carries as
        // nicknameId 2.
        Launcher.waitFor(() -> names.getChildCount() == 6, 5000);
        names.getChildAt(1).performClick();
        // Robolectric does not return the result by itself, so identity's result code and intent
        // are handed to info.
        shadowOf(info).receiveResult(pick.intent, shadowOf(identity).getResultCode(), shadowOf(identity).getResultIntent());
        assertEquals("妈妈", text(info, R.id.contact_info_identity));
        ((com.kyleduo.switchbutton.SwitchButton) info.findViewById(R.id.contact_info_sb)).setChecked(true);
        // her photo: taken with the camera, cropped, uploaded through Qiniu
        info.findViewById(R.id.contact_info_head_iv).performClick();
        // The head image opens a dialog, and capture starts a camera intent whose output URI
        // receives a 640 px picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo_capture).performClick();
        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        picture(info.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 640);
        // Returning RESULT_OK makes info start a crop, and the crop's output file then gets a 100
        // px picture.
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        File cut = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture(new FileOutputStream(cut), 100);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // the upload's answer is handed to the screen, which keeps the new address for saving
        final java.lang.reflect.Field icon = ContactInfoActivity.class.getDeclaredField("userIcon");
        icon.setAccessible(true);
        // Reads the private userIcon field by reflection. It is set only when the upload answers,
        // so it is polled for up to 10000 ms.
        Launcher.waitFor(() -> icon.get(info) != null, 10000);
        info.findViewById(R.id.contact_info_btn).performClick();
        // Points the launcher at info, so the wait and the back step below use it.
        launcher.current = info;
        Launcher.waitFor(() -> info.isFinishing(), 5000);
        FamilyHome.back(launcher, contacts);
        // The saved frequent contact is listed first.
        Launcher.waitFor(() -> "妈妈".equals(text(contacts, R.id.call_log_no1_name)), 5000);
        assertEquals("13700002701", text(contacts, R.id.call_log_no1_phone));
        // The newest contact is the last one kept.
        JSONObject added = FamilyEndpoints.contacts.get(FamilyEndpoints.contacts.size() - 1);
        assertEquals("box2701", added.getString("deviceId"));
        assertEquals(2, added.getInt("nicknameId"));
        // Removes the backend's files/ prefix to get the stored key, which is named after the box.
        String key = added.getString("icon").substring((StandIns.backend().url() + "files/").length());
        assertTrue(key.startsWith("image/icon/phoneheader_box2701_"));
        // The fetched bytes equal the cropped file, so the crop's output is what was uploaded.
        assertTrue(Arrays.equals(Files.readAllBytes(cut.toPath()), FamilyHome.fetch(added.getString("icon"))));

        // the device missed a call from 妈妈, then called her back, in the afternoon
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        afternoon.set(Calendar.MINUTE, 30);
        afternoon.set(Calendar.SECOND, 0);
        // Both calls fall before 15:30 today. The first comes ten minutes earlier with flag 0. The
        // second runs from 60 s to 5 s before with flag 1, which makes it 55 s long.
        long t = afternoon.getTimeInMillis();
        FamilyEndpoints.deviceCall("box2701", "13700002701", 0, t - 600000, t - 600000);
        FamilyEndpoints.deviceCall("box2701", "13700002701", 1, t - 60000, t - 5000);
        contacts.finish();
        FamilyHome.back(launcher, phone);
        Launcher.waitFor(() -> "妈妈".equals(text(phone, R.id.family_phone_contact_name)), 5000);
        // 55000 ms shows as 00分55秒, and the time shown is the later call's start, 15:29:00.
        assertEquals("00分55秒", text(phone, R.id.family_phone_contact_dur));
        assertTrue(text(phone, R.id.family_phone_contact_time).endsWith(" 15:29:00"));
        phone.findViewById(R.id.family_phone_call_log_more).performClick();
        FamilyHome.forward(launcher);
        final RecyclerView days = (RecyclerView) launcher.current.findViewById(R.id.call_records_all_recyclerview);
        // Both calls fall on one day, so there is a single day group, and 妈妈's two calls appear
        // together as 妈妈(2).
        Launcher.waitFor(() -> days.getChildCount() == 1, 5000);
        Launcher.idle(100);
        RecyclerView calls = (RecyclerView) days.getChildAt(0).findViewById(R.id.item_call_records_recyclerview);
        assertEquals("妈妈(2)", ((TextView) calls.getChildAt(0).findViewById(R.id.item_call_records_name)).getText().toString());
        calls.getChildAt(0).performClick();
        Activity records = FamilyHome.forward(launcher);
        final RecyclerView log = (RecyclerView) launcher.current.findViewById(R.id.contact_log_recycler);
        // The contact's log lists both calls.
        Launcher.waitFor(() -> log.getChildCount() == 2, 5000);
        assertEquals("13700002701", text(launcher.current, R.id.contact_log_phone));
        launcher.current.finish();
        records.finish();
        FamilyHome.back(launcher, phone);

        // dialling the device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.findViewById(R.id.family_phone_call).performClick();
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());
    }

    /** A contact needs a phone and an identity; a deleted one leaves the list the stand-in returns; Job 27: with no top contacts the add entry opens a new contact. */
    @Test
    public void incompleteContactIsRefusedAndDeletedOneIsGone() throws Exception {
        JSONObject me = Session.signIn("13800002711", "pw2711");
        FamilyHome.box(me, "box2711", "小红的故事机");
        // Adds a frequent contact with nicknameId 3 directly through the backend; the list shows
        // it as 爷爷.
        FamilyHome.call(me, "POST", "api/app/familyContacts", new JSONObject().put("deviceId", "box2711")
                .put("icon", "").put("isCommon", true).put("nicknameId", 3).put("phoneNumber", "13600002711").toString());
        final Launcher launcher = FamilyHome.openModule(me, "亲情电话");
        launcher.current.findViewById(R.id.family_phone_contact_more).performClick();
        FamilyHome.forward(launcher);
        final Activity contacts = launcher.current;
        Launcher.waitFor(() -> "爷爷".equals(text(contacts, R.id.call_log_no1_name)), 5000);
        // The backend call count is taken before the incomplete save; if it is unchanged
        // afterwards, nothing was sent.
        int calls = StandIns.backend().calls.size();

        contacts.findViewById(R.id.rightTv).performClick();
        FamilyHome.forward(launcher);
        ((EditText) launcher.current.findViewById(R.id.contact_info_phone)).setText("13600002712");
        // Only a phone number is set and no identity, so the save is refused with a toast.
        launcher.current.findViewById(R.id.contact_info_btn).performClick();
        assertEquals("请输入联系人身份和电话", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, StandIns.backend().calls.size());
        launcher.current.finish();
        FamilyHome.back(launcher, contacts);

        contacts.findViewById(R.id.call_log_no1_layout).performClick();
        FamilyHome.forward(launcher);
        launcher.current.findViewById(R.id.contact_info_delete).performClick();
        // Confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_sure).performClick();
        Launcher.waitFor(() -> launcher.current.isFinishing(), 5000);
        JSONObject left = FamilyHome.call(me, "GET", "api/app/familyContacts/box2711", null);
        // After the delete, the backend's data holds empty topContacts and contacts lists.
        assertEquals("{\"topContacts\":[],\"contacts\":[]}", left.getString("data"));
        FamilyHome.back(launcher, contacts);
        // With no frequent contact left, the add entry appears.
        Launcher.waitFor(() -> contacts.findViewById(R.id.call_log_contact_add).getVisibility() == View.VISIBLE, 5000);
        contacts.findViewById(R.id.call_log_contact_add).performClick();
        Intent add = shadowOf(contacts).getNextStartedActivity();
        // A missing intent compares as null and fails the assertion instead of throwing.
        assertEquals(ContactInfoActivity.class.getName(), add == null ? null : add.getComponent().getClassName());
        // The type extra is true when a new contact is opened.
        assertTrue(add.getBooleanExtra("type", false));
    }
}

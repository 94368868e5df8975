/*
 * Shows the bound device's phone number, the latest family call and up to two top contacts,
 * fetched for the device id of the application's current device item. initData prepares
 * circle-cropped Glide options. onResume calls getFamilyPhoneInfo each time the screen returns, so
 * data changed elsewhere shows up. checkAppResult fills the three sections and keeps the latest
 * call and the first contact in fields; the click handlers serialize these to JSON for the detail
 * screens. The call button dials the device number, asking for CALL_PHONE first and retrying from
 * onRequestPermissionsResult once it is granted.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyPhoneInfoBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FamilyPhoneActivity extends BaseActivity {
    @BindView(R.id.family_phone_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.family_phone_call_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.family_phone_call_layout)
    LinearLayout callLayout;
    @BindView(R.id.family_phone_contact_time)
    TextView contactTime;
    @BindView(R.id.family_phone_contact_dur)
    TextView contactDur;
    @BindView(R.id.family_phone_contact_image)
    ImageView contactImage;
    @BindView(R.id.family_phone_contact_status)
    ImageView contactStatus;
    @BindView(R.id.family_phone_contact_name)
    TextView contactName;
    @BindView(R.id.family_phone_contact_phone)
    TextView contactPhone;
    @BindView(R.id.family_phone_contact_add)
    LinearLayout addLayout;
    @BindView(R.id.family_phone_contact_layout)
    LinearLayout contactLayout;
    @BindView(R.id.family_phone_contact_no1_icon)
    ImageView no1Icon;
    @BindView(R.id.family_phone_contact_no1_name)
    TextView no1Name;
    @BindView(R.id.family_phone_contact_no1_phone)
    TextView no1Phone;
    @BindView(R.id.family_phone_contact_no2_icon)
    ImageView no2Icon;
    @BindView(R.id.family_phone_contact_no2_name)
    TextView no2Name;
    @BindView(R.id.family_phone_contact_no2_phone)
    TextView no2Phone;
    @BindView(R.id.family_phone_device_image)
    ImageView deviceImage;
    @BindView(R.id.family_phone_device_name)
    TextView deviceName;
    @BindView(R.id.family_phone_device_phone)
    TextView devicePhone;
    @BindView(R.id.family_phone_contact_no1_layout)
    LinearLayout no1Layout;
    @BindView(R.id.family_phone_contact_no2_layout)
    LinearLayout no2Layout;
    /**
     * Shared Glide options for every avatar: fit-center, the circle transform, and icon_tx01 while
     * loading or on error.
     */
    private RequestOptions options;
    /**
     * Request code sent with the CALL_PHONE request and matched in onRequestPermissionsResult to
     * recognise its answer.
     */
    private int MY_PERMISSIONS_RECORD_CALL_PHONE = 1349;
    /**
     * Stays null until a response carries a latest call; callLog does nothing while it is null.
     */
    FamilyPhoneInfoBean.LatelyFamilyPhoneBean latelyFamilyPhoneBean = null;
    /**
     * First top contact from the last response, passed on by clickNo1Layout.
     */
    FamilyPhoneInfoBean.TopContactsBean listBeanNo1;

    @Override
    public int initContentView() {
        return R.layout.activity_family_phone;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.family_phone_layout);
        titleBar.setOnItemClickListener(this);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter().placeholder(R.drawable.icon_tx01).error(R.drawable.icon_tx01);
        // transform returns the options with the circle transform added, and these are kept for
        // all later loads.
        options = requestOptions.transform(new GlideCircleTransform());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume, rather than once in initData, shows data changed in the
        // screens launched from here when the user comes back.
        getFamilyPhoneInfo();
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @OnClick(R.id.family_phone_call_log_more)
    void callLogMore() {
        startActivity(new Intent(this, CallRecordsActivity.class));
    }
    @OnClick(R.id.family_phone_contact_more)
    void contactMore() {
        startActivity(new Intent(this, CallLogActivity.class));
    }
    @OnClick(R.id.family_phone_call_layout)
    void callLog() {
        // Opens the call detail screen only after a latest call has loaded, passing it as JSON
        // under "listBean".
        if(latelyFamilyPhoneBean != null) {
            Intent intent = new Intent(this, ContactLogActivity.class);
            intent.putExtra("listBean", JSON.toJSONString(latelyFamilyPhoneBean));
            startActivity(intent);
        }
    }
    public void getFamilyPhoneInfo() {
        // The request is keyed by the device id of the application's current device item; the
        // response is handled on the main thread.
        HttpDataManager.getInstance().getFamilyPhoneInfo(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                checkAppResult(message);
            }
        });
    }

    private void checkAppResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(FamilyPhoneActivity.this, message);
        if (resultItem.getStatusCode() == 0) {
            // A success with no data body leaves every section as it was.
            if (TextUtils.isEmpty(resultItem.getData())) {
                return;
            }
            FamilyPhoneInfoBean familyPhoneInfoBean = JSON.parseObject(resultItem.getData(), FamilyPhoneInfoBean.class);
            // The device section updates only when present; an empty icon URL keeps whatever image
            // the view already shows.
            if (familyPhoneInfoBean.getDevice() != null) {
                if (!TextUtils.isEmpty(familyPhoneInfoBean.getDevice().getIconUrl())) {
                    Glide.with(MainApplication.getInstance()).load(familyPhoneInfoBean.getDevice().getIconUrl()).apply(options).into(deviceImage);
                }
                deviceName.setText(familyPhoneInfoBean.getDevice().getDeviceName());
                devicePhone.setText(familyPhoneInfoBean.getDevice().getPhoneNumber());
            }
            // With a latest call the call row replaces the empty placeholder; without one the
            // placeholder is shown instead.
            if (familyPhoneInfoBean.getLatelyFamilyPhone() != null) {
                callLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                latelyFamilyPhoneBean = familyPhoneInfoBean.getLatelyFamilyPhone();
                contactTime.setText(Utils.messageTime(latelyFamilyPhoneBean.getStartCallTime()));
                // Times are in milliseconds. For example, start 1,000,000 and end 1,065,000 give
                // (65,000) / 1000 = 65 seconds, which returnTime2 formats for display.
                contactDur.setText(Utils.returnTime2((latelyFamilyPhoneBean.getEndCallTime() - latelyFamilyPhoneBean.getStartCallTime()) / 1000));
                if (!TextUtils.isEmpty(familyPhoneInfoBean.getLatelyFamilyPhone().getIcon())) {
                    Glide.with(MainApplication.getInstance()).load(familyPhoneInfoBean.getLatelyFamilyPhone().getIcon()).apply(options).into(contactImage);
                }
                contactName.setText(familyPhoneInfoBean.getLatelyFamilyPhone().getNickName());
                contactPhone.setText(familyPhoneInfoBean.getLatelyFamilyPhone().getPhoneNumber());
                // Type 0, 1 and 2 pick icon_missed, icon_exhale and icon_incoming; any other value
                // leaves the previous icon in place.
                switch (familyPhoneInfoBean.getLatelyFamilyPhone().getType()) {
                    case 0:
                        contactStatus.setImageResource(R.drawable.icon_missed);
                        break;
                    case 1:
                        contactStatus.setImageResource(R.drawable.icon_exhale);
                        break;
                    case 2:
                        contactStatus.setImageResource(R.drawable.icon_incoming);
                        break;
                }
            } else {
                callLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // A null or empty list shows the add prompt instead of the contact rows.
            if (familyPhoneInfoBean.getTopContacts() != null && !familyPhoneInfoBean.getTopContacts().isEmpty()) {
                contactLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
                // The local variable shadows the field; the next line stores it so clickNo1Layout
                // can send it.
                FamilyPhoneInfoBean.TopContactsBean listBeanNo1 = familyPhoneInfoBean.getTopContacts().get(0);
                this.listBeanNo1 = listBeanNo1;
                if(!TextUtils.isEmpty(listBeanNo1.getIcon())) {
                    Glide.with(MainApplication.getInstance()).load(listBeanNo1.getIcon()).apply(options).into(no1Icon);
                }
                no1Name.setText(listBeanNo1.getNickName());
                no1Phone.setText(listBeanNo1.getPhoneNumber());
                // The second row is shown only when the list has at least two entries; entries
                // after the second are never displayed.
                if (familyPhoneInfoBean.getTopContacts().size() > 1) {
                    no2Layout.setVisibility(View.VISIBLE);
                    FamilyPhoneInfoBean.TopContactsBean listBeanNo2 = familyPhoneInfoBean.getTopContacts().get(1);
                    if(!TextUtils.isEmpty(listBeanNo2.getIcon())) Glide.with(MainApplication.getInstance()).load(listBeanNo2.getIcon()).apply(options).into(no2Icon);
                    no2Name.setText(listBeanNo2.getNickName());
                    no2Phone.setText(listBeanNo2.getPhoneNumber());
                } else {
                    no2Layout.setVisibility(View.GONE);
                }
            } else {
                contactLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.family_phone_contact_no1_layout)
    void clickNo1Layout() {
        Intent intent = new Intent(this, ContactInfoActivity.class);
        // Sends the stored first top contact as JSON under "listBean".
        intent.putExtra("listBean", JSON.toJSONString(listBeanNo1));
        startActivity(intent);
    }
    @OnClick(R.id.family_phone_change)
    void changePhone() {
        Intent intent = new Intent(this, ChangeNickActivity.class);
        // Passes nick_flag 3 and the device number currently shown in devicePhone, so the value
        // comes from the last response displayed.
        intent.putExtra("nick_flag", 3);
        intent.putExtra("device_name", devicePhone.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.family_phone_call)
    void clickPhone() {
        callPhone();
    }

    @SuppressLint("MissingPermission")
    private void callPhone() {
        // With no number shown there is nothing to dial.
        if (TextUtils.isEmpty(devicePhone.getText().toString())) return;
        // Without CALL_PHONE the permission is requested and the call stops here;
        // onRequestPermissionsResult calls callPhone again after a grant.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_RECORD_CALL_PHONE);
            return;
        }
        // ACTION_CALL places the call directly instead of opening the dialler, which is why the
        // permission check comes first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + devicePhone.getText().toString()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only this screen's request code is handled here; other codes go to the superclass.
        if (requestCode == MY_PERMISSIONS_RECORD_CALL_PHONE) {
            // An interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                // On denial a toast is shown and no call is made.
                Utils.customShowToast(getString(R.string.str_getpermissions_failed));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

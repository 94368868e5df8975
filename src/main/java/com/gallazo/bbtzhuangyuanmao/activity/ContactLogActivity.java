/*
 * Shows one family contact's avatar, name, phone number and call records for the current device.
 * initData reads the contact from the "listBean" intent extra, a JSON string, and sets up the
 * image options and list. onResume then requests the records, and checkAppResult fills the views
 * on the main thread. The contact held in listBean is shared by three steps: the request uses its
 * id, the result handler updates its phone number, and the header click sends it on to
 * ContactInfoActivity.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.PhoneRecordInfoAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyPhoneBean;
import com.gallazo.bbtzhuangyuanmao.bean.PhoneRecordInfoBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContactLogActivity extends BaseActivity {
    @BindView(R.id.contact_log_titleBar) SimpleTitleBar titleBar;
    @BindView(R.id.contact_log_image)ImageView headImage;
    @BindView(R.id.contact_log_name)TextView nameTv;
    @BindView(R.id.contact_log_phone)TextView phoneTv;
    @BindView(R.id.contact_log_recycler)RecyclerView recyclerView;

    PhoneRecordInfoAdapter adapter;
    /**
     * Glide options built once in initData and reused for every avatar load.
     */
    private RequestOptions options;
    /**
     * Contact decoded from the intent; its id keys the record request, and its phone number is
     * refreshed by each successful response.
     */
    FamilyPhoneBean.ContactsBean listBean;

    @Override
    public int initContentView() {
        return R.layout.activity_contact_log;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.contact_log_layout);
        titleBar.setOnItemClickListener(this);
        String listBeanId = getIntent().getStringExtra("listBean");
        // Without the extra there is no contact to query, so the screen closes at once.
        if (TextUtils.isEmpty(listBeanId)){
            finish();
            return;
        }
        listBean = JSONObject.parseObject(listBeanId, FamilyPhoneBean.ContactsBean.class);
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.bbzl_icon_touxiang)
                .error(R.drawable.bbzl_icon_touxiang);
        // The circle transform is added after fit-center, and the same default head drawable
        // serves as placeholder and error image, so a slow or failed icon still shows the default
        // head.
        this.options = options.transform(new GlideCircleTransform());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PhoneRecordInfoAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, not just once, so the header and records reload after
        // returning from ContactInfoActivity.
        getFamilyPhoneRecord();
    }

    @OnClick(R.id.contact_log_head) void toInfoActivity(){
        Intent intent = new Intent(this,ContactInfoActivity.class);
        // The contact goes out as a JSON string under the same "listBean" key this screen reads,
        // including any phone number updated by the last response.
        intent.putExtra("listBean", JSON.toJSONString(listBean));
        startActivity(intent);
    }

    public void getFamilyPhoneRecord(){
        // The call runs on the io scheduler, and the result Message is delivered on the main
        // thread because checkAppResult touches views. The device id comes from the application's
        // current user device.
        HttpDataManager.getInstance().getFamilyPhoneRecordInfo( MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(),listBean.getContactsId()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message msg) {
                checkAppResult(msg);
            }
        });
    }

    private void checkAppResult(Message msg) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(this, msg);
        // Only status code 0 is handled; any other result leaves the views as they were.
        if (result.getStatusCode()==0){
            PhoneRecordInfoBean infoBean = JSONObject.parseObject(result.getData(), PhoneRecordInfoBean.class);
            if (infoBean != null){
                if (infoBean.getFamilyContacts() != null){
                    // An empty icon skips the load, so the avatar keeps what it showed before.
                    if (!TextUtils.isEmpty(infoBean.getFamilyContacts().getIcon())){
                        Glide.with(MainApplication.getInstance())
                                .load(infoBean.getFamilyContacts().getIcon())
                                .apply(options)
                                .into(headImage);
                    }
                    phoneTv.setText(infoBean.getFamilyContacts().getPhoneNumber());
                    nameTv.setText(infoBean.getFamilyContacts().getNickName());
                    // Keeping listBean's phone number in step with the server lets toInfoActivity
                    // pass the latest value.
                    listBean.setPhoneNumber(infoBean.getFamilyContacts().getPhoneNumber());
                }
                if (infoBean.getFamilyPhoneRecords() != null){
                    // A null record list leaves the previous records showing; otherwise the
                    // adapter's list is replaced.
                    adapter.setArraylist(infoBean.getFamilyPhoneRecords());
                }
            }
        }
    }
}

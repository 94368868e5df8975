/*
 * Shows the device's family contacts: up to two top contacts in fixed slots and a contacts list in
 * a two-column grid. onResume fetches the data for the current user's device. familyPhoneResult
 * then switches between the top-contact section and the add entry and fills each slot. The
 * contacts placed in the slots are kept in listBeanNo1 and listBeanNo2 so the click handlers can
 * pass them as JSON to ContactInfoActivity. The add entry and the title bar's right button both
 * open that screen with the type extra instead.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.gallazo.bbtzhuangyuanmao.adapter.CallLogAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyPhoneBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CallLogActivity extends BaseActivity {

    @BindView(R.id.call_log_titleBar)
    SimpleTitleBar titleBar;

    @BindView(R.id.call_log_contact_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.call_log_no1_layout)
    LinearLayout no1Layout;

    @BindView(R.id.call_log_no2_layout)
    LinearLayout no2Layout;

    @BindView(R.id.call_log_contact_add)
    LinearLayout layoutAdd;

    @BindView(R.id.call_log_no1_icon)
    ImageView no1Icon;

    @BindView(R.id.call_log_no1_name)
    TextView no1Name;

    @BindView(R.id.call_log_no1_phone)
    TextView no1Phone;

    @BindView(R.id.call_log_contact_text)
    TextView contactText;

    @BindView(R.id.call_log_contact_layout)
    LinearLayout contactLayout;

    @BindView(R.id.call_log_no2_icon)
    ImageView no2Icon;

    @BindView(R.id.call_log_no2_name)
    TextView no2Name;

    @BindView(R.id.call_log_no2_phone)
    TextView no2Phone;

    CallLogAdapter adapter;


    private RequestOptions options;


    @Override
    public int initContentView() {
        return R.layout.activity_call_log;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // The title bar's right button shares the add path with the add entry's click handler.
        clickAdd();
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.call_log_layout);
        titleBar.setOnItemClickListener(this);

        // Placeholder and error both use the default avatar, so a loading or failed image still
        // shows it; the circle transform is applied on top of these options.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.bbzl_icon_touxiang)
                .error(R.drawable.bbzl_icon_touxiang);

        options = requestOptions.transform(new GlideCircleTransform());

        // Two columns; the adapter's data arrives later through familyPhoneResult.
        GridLayoutManager linearLayoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new CallLogAdapter(this);
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the contacts every time the screen returns
        // to the foreground, such as after coming back from ContactInfoActivity.
        getFamilyPhone();
    }

    private void getFamilyPhone(){
        HttpDataManager.getInstance().getFamilyPhone(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        familyPhoneResult(message);
                    }
                });
    }

    private void familyPhoneResult(Message message){
        ResultItem item=HttpDataManager.getInstance().deCodeResult(this,message);

        // Any non-zero status code leaves all views as they were.
        if(item.getStatusCode()==0){
            FamilyPhoneBean familyPhoneBean=JSON.parseObject(item.getData(),FamilyPhoneBean.class);
            // Example: two or more top contacts fill both slots and hide the add entry; exactly
            // one fills slot one and hides slot two; none or null shows the add entry and hides
            // the contact section. Entries past index 1 are never shown in a slot.
            if(familyPhoneBean.getTopContacts()!=null&&familyPhoneBean.getTopContacts().size()>0){
                contactText.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.VISIBLE);
                layoutAdd.setVisibility(View.GONE);

                listBeanNo1=familyPhoneBean.getTopContacts().get(0);
                // An empty icon URL skips the load, so the image view keeps whatever it showed
                // before.
                if(!TextUtils.isEmpty(listBeanNo1.getIcon())){
                    // Loading through the application context ties the image request to the app's
                    // lifetime rather than to this activity.
                    Glide.with(MainApplication.getInstance())
                            .load(listBeanNo1.getIcon())
                            .apply(options)
                            .into(no1Icon);
                }
                no1Name.setText(listBeanNo1.getNickName());
                no1Phone.setText(listBeanNo1.getPhoneNumber());

                if(familyPhoneBean.getTopContacts().size()>1){
                    no2Layout.setVisibility(View.VISIBLE);
                    listBeanNo2=familyPhoneBean.getTopContacts().get(1);
                    if(!TextUtils.isEmpty(listBeanNo2.getIcon())) {
                        Glide.with(MainApplication.getInstance())
                                .load(listBeanNo2.getIcon())
                                .apply(options)
                                .into(no2Icon);
                    }
                    no2Name.setText(listBeanNo2.getNickName());
                    no2Phone.setText(listBeanNo2.getPhoneNumber());
                }else {
                    no2Layout.setVisibility(View.GONE);
                }
            }else {
                layoutAdd.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.GONE);
            }
            // A null contacts list leaves the grid's previous data in place.
            if(familyPhoneBean.getContacts()!=null)
                adapter.setArraylist(familyPhoneBean.getContacts());
        }
    }


    @OnClick(R.id.call_log_contact_add)
    void clickAdd(){
        Intent intent=new Intent(CallLogActivity.this,ContactInfoActivity.class);
        // Add mode passes only the boolean extra type; the slot handlers pass listBean instead.
        intent.putExtra("type",true);
        startActivity(intent);
    }

    @OnClick(R.id.call_log_no1_layout)
    void clickNo1(){
        Intent intent=new Intent(CallLogActivity.this,ContactInfoActivity.class);
        // The slot's contact is serialised with fastjson under the listBean key.
        intent.putExtra("listBean", JSON.toJSONString(listBeanNo1));
        startActivity(intent);
    }

    @OnClick(R.id.call_log_no2_layout)
    void clickNo2(){
        Intent intent=new Intent(CallLogActivity.this,ContactInfoActivity.class);
        intent.putExtra("listBean", JSON.toJSONString(listBeanNo2));
        startActivity(intent);
    }

    /**
     * Set by familyPhoneResult from top-contact indexes 0 and 1; read by clickNo1 and clickNo2.
     */
    FamilyPhoneBean.ContactsBean listBeanNo1;
    FamilyPhoneBean.ContactsBean listBeanNo2;

}

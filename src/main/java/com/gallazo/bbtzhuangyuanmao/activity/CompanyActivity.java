/*
 * Shows the company details for the user's current device. initData wires the title bar and calls
 * getCompanyInfo, which requests the record for the device ID and passes the reply to
 * onCompanyResult. Status 0 fills the four SimpleCompanyView rows from the parsed CompanyBean,
 * status 6701 closes the screen, and any other status leaves the rows as they were.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.CompanyBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleCompanyView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CompanyActivity extends BaseActivity {
    @BindView(R.id.company_titleBar)
    SimpleTitleBar titleBar;

    @BindView(R.id.company_name)
    SimpleCompanyView company_name;
    @BindView(R.id.company_tel)
    SimpleCompanyView company_tel;
    @BindView(R.id.company_email)
    SimpleCompanyView company_email;
    @BindView(R.id.company_address)
    SimpleCompanyView company_address;

    @Override
    public int initContentView() {
        return R.layout.activity_company;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.company_layout);
        titleBar.setOnItemClickListener(this);
        getCompanyInfo();
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button closes the screen.
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    public void getCompanyInfo() {
        // The request runs on the io scheduler and its callback on the main thread, because
        // onCompanyResult writes to views.
        HttpDataManager.getInstance().getCompany(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                onCompanyResult(message);
            }
        });
    }

    private void onCompanyResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        if (resultItem.getStatusCode() == 0) {
            // The reply's data string is parsed as JSON into CompanyBean, and each field becomes
            // the right-hand text of its row.
            CompanyBean companyBean = JSON.parseObject(resultItem.getData(), CompanyBean.class);
            company_name.setRightText(companyBean.getCompanyName());
            company_tel.setRightText(companyBean.getContactPhone());
            company_email.setRightText(companyBean.getContactEmail());
            company_address.setRightText(companyBean.getCompanyAddress());
        } else if (resultItem.getStatusCode() == 6701) {
            finish();
        }
    }
}

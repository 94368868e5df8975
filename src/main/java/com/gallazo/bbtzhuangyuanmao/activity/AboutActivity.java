/*
 * Shows the installed app version, asks the server whether a newer build exists, and lets the user
 * open an update dialog, the user agreement page or the contact page. initData fills the version
 * text and starts getNewAppVersion. Its RxJava request runs on an IO thread and hands the reply
 * Message to checkAppResult on the main thread. checkAppResult stores the parsed AppUpdateBean in
 * a field that clickUpdate and showUpdateDialog read later. A tap before a good reply arrives
 * therefore gets the "already latest" toast.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.AppUpdateBean;
import com.gallazo.bbtzhuangyuanmao.dialog.UpdateDialog;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.BaseDownLoadApk;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.about_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.about_version)
    TextView tvVersion;
    @BindView(R.id.about_update)
    SimpleItemView updateItemView;
    private UpdateDialog dialog;
    /**
     * Set only when the version check returns status 0. Until then it is null, which clickUpdate
     * treats the same as being on the latest version.
     */
    AppUpdateBean appUpdateBean;

    @Override
    public int initContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.about_layout);

        titleBar.setOnItemClickListener(this);

        tvVersion.setText(Utils.getVersion(this));

        getNewAppVersion();
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Sends the numeric version code, not the version name shown in tvVersion. The reply is
     * observed on the main thread because checkAppResult writes to views.
     */
    public void getNewAppVersion() {

        HttpDataManager.getInstance().checkAppVersion(Utils.getVersionCode(this))
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        checkAppResult(message);
                    }
                });
    }

    private void checkAppResult(Message message) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(this, message);

        // A non-zero status code leaves both appUpdateBean and the item text unchanged.
        if (result.getStatusCode() == 0) {
            appUpdateBean = JSON.parseObject(result.getData(), AppUpdateBean.class);
            if (appUpdateBean != null) {
                if (appUpdateBean.isLatestVersion()) {
                    updateItemView.setRightText(getString(R.string.str_is_new_version));
                } else {
                    // When a newer build exists, the item shows the firmware name from the reply
                    // instead of the up-to-date string.
                    updateItemView.setRightText(appUpdateBean.getFirmwareName());
                }
            }
        }
    }

    @OnClick(R.id.about_update)
    void clickUpdate() {
        // The dialog opens only when a reply has been parsed and that reply reports a newer build.
        if (appUpdateBean != null && !appUpdateBean.isLatestVersion()) {
            showUpdateDialog(appUpdateBean.getVersionDescription());
        } else {
            Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.about_user_agreement)
    void clickUserAgreement() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getString(R.string.str_user_agreement));
        // The URL is relative and carries MainApplication.appType as the type query parameter, for
        // example UserAgreement.html?type= followed by that value.
        intent.putExtra("webview_url", "UserAgreement.html?type=" + MainApplication.appType);
        startActivity(intent);
    }

    @OnClick(R.id.about_contact_us)
    void clickContactUs() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getString(R.string.str_contact_us));
        intent.putExtra("webview_url", "ContactUs.html?type=" + MainApplication.appType);
        startActivity(intent);
    }

    private void showUpdateDialog(String msg) {

        // The dialog is built once and reused, so its message text is fixed by the first call.
        // Later calls with a different msg still show the first text.
        if (dialog == null) {
            dialog = new UpdateDialog(this, R.string.str_have_new_version, msg, R.string.sure, R.string.cancel,
                    new UpdateDialog.UpdateDialogListener() {

                        @Override
                        public void onClickSure() {
                            // A download starts only when the reply holds a non-empty URL. The
                            // version and the force flag are passed along with it.
                            if (!TextUtils.isEmpty(appUpdateBean.getFirmwareUrl())) {

                                new BaseDownLoadApk(AboutActivity.this, appUpdateBean.getFirmwareUrl(), appUpdateBean.getVersion(), appUpdateBean.isForceUpgradeMode()).start();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        // The flag passed is the inverse of force-upgrade mode, so a forced update is shown with
        // false.
        dialog.showDialog(!appUpdateBean.isForceUpgradeMode());
    }

}

/*
 * Shows the user's profile screen: avatar, nickname, device count, a cache-size entry, and links
 * to the account, device list, message center and about screens. Three entries open
 * DevicesListActivity with device_flag 0, 1 or 2. initData prepares the circular avatar options
 * and reads the cache size once. onResume refreshes the avatar, name, device count and message dot
 * each time the screen becomes visible. Clearing the cache goes through a confirmation dialog and
 * re-reads the size one second later.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.cache.DataCleanManager;

import java.io.File;

/**
 * 我的相关
 */
public class MineActivity extends BaseActivity {

    @BindView(R.id.mine_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.mine_clean_cache)
    SimpleItemView cleanCache;
    @BindView(R.id.mine_user_name)
    TextView tvName;
    @BindView(R.id.mine_user_info)
    TextView tvInfo;
    @BindView(R.id.mine_message_center)
    SimpleItemView messageCenter;
    @BindView(R.id.mine_head_iamge)
    ImageView headImage;

    /**
     * Glide options built in initData, with a placeholder, an error image and a circle crop;
     * onResume uses them when loading the avatar.
     */
    private RequestOptions options;
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @OnClick(R.id.mine_head_layout)
    void clickHeadLayout() {
        startActivity(new Intent(MineActivity.this, AccountCenterActivity.class));
    }

    @OnClick(R.id.mine_add_device)
    void clickAddDevice() {
        Intent intent = new Intent(MineActivity.this, DevicesListActivity.class);
        intent.putExtra("device_flag", 0);
        startActivity(intent);
    }

    @OnClick(R.id.mine_user_help)
    void clickHelp() {
        Intent intent = new Intent(MineActivity.this, DevicesListActivity.class);
        intent.putExtra("device_flag", 1);
        startActivity(intent);
    }

    @OnClick(R.id.mine_message_center)
    void clickMessageCenter() {
        startActivity(new Intent(MineActivity.this, MessageCenterActivity.class));
    }

    @OnClick(R.id.mine_feed_back)
    void clickFeedBack() {
        Intent intent = new Intent(MineActivity.this, DevicesListActivity.class);
        intent.putExtra("device_flag", 2);
        startActivity(intent);
    }

    @OnClick(R.id.mine_clean_cache)
    void cleanCache() {
        // Opens the dialog only when the displayed size text differs from "0.0MB": "2.5MB" opens
        // it, while exactly "0.0MB" does nothing.
        if (!cleanCache.getRigthText().equals("0.0MB")) {
            showCleanCacheDailog();
        }
    }

    @OnClick(R.id.mine_about)
    void clickAbout() {
        startActivity(new Intent(MineActivity.this, AboutActivity.class));
    }

    /**
     * On confirm, clears the databases, app data and external cache. When a user is logged in, it
     * then recreates the folder named by the user id under the app directory, so that folder
     * exists again afterwards.
     */
    private void showCleanCacheDailog() {
        BaseNormalDialog dialog = new BaseNormalDialog(this, R.string.str_clean_cache,
                getString(R.string.tips_clean_cache), 0, 0, new BaseNormalDialog.NormalDialogListener() {
            @Override
            public void onClickSure() {
                DataCleanManager.cleanDatabases(MineActivity.this);
                DataCleanManager.cleanAppBases();
                DataCleanManager.cleanExternalCache(MineActivity.this);
                if (MainApplication.getInstance().getUserInfo() != null) {
                    File file = new File(FileUtil.getAppDir(), MainApplication.getInstance().getUserInfo().getUserId());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }

                // After one second the size label is refreshed unless the activity is finishing,
                // and the application's database is set up again; setupDatabase runs even when the
                // screen is gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            refreshCacheSize();
                        }
                        MainApplication.getInstance().setupDatabase();
                    }
                }, 1000);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.showDialog(true);
    }

    /**
     * Reads the cache size text and shows it only if it is non-empty; any exception from the read
     * is logged and the label keeps its old value.
     */
    private void refreshCacheSize() {
        try {
            String anchor = DataCleanManager.getDateSize(this);
            if (!TextUtils.isEmpty(anchor)) {
                cleanCache.setRightText(anchor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.mine_layout);
        titleBar.setOnItemClickListener(this);
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.bbzl_icon_touxiang)
                .error(R.drawable.bbzl_icon_touxiang);
        // The circle transform is applied to the options built just above, and the result is kept
        // in the field.
        this.options = options.transform(new GlideCircleTransform());
        refreshCacheSize();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The avatar loads only when a user is logged in and the icon URL is non-empty; otherwise
        // headImage keeps whatever it showed before.
        if (MainApplication.getInstance().getUserInfo() != null) {
            if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().getUserIcon()))
            Glide.with(MainApplication.getInstance())
                    .load(MainApplication.getInstance().getUserInfo().getUserIcon())
                    .apply(options)
                    .into(headImage);

        }

        if (MainApplication.getInstance().getUserInfo() != null) {
            tvName.setText(MainApplication.getInstance().getUserInfo().getNickName());
        }
        // Fills the info string with the device count held in MainApplication.numDev, read again
        // on every resume.
        tvInfo.setText(String.format(getString(R.string.str_mine_user_info), MainApplication.numDev));

        // Counts device messages whose IS_SHOW column equals "1"; the cursor is closed right after
        // counting.
        Cursor query = MainApplication.getInstance().getDb().query(MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                " IS_SHOW = ? ", new String[]{"1"}, null, null, null);

        int count = query.getCount();
        query.close();
        boolean hasNewMessage = SharedPrefsUtil.getValue(getApplicationContext(), "message_status", false);
        // The dot is hidden only when there are no such messages and the message_status flag is
        // false; for example, a count of 0 with the flag true still shows it.
        if (count == 0 && !hasNewMessage) {
            messageCenter.setDotVisibility(false);
        }else {
            messageCenter.setDotVisibility(true);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_mine;
    }


}

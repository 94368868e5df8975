/*
 * Shows the account page: the user's avatar and nickname, a device count, the cache size and an
 * unread-message dot, and opens the account, device list, message center and about screens on tap.
 * onCreate builds the Glide options once. onCreateView binds the views through ButterKnife and
 * reads the cache size. onResume refreshes the profile, avatar and message dot each time the page
 * comes back. Three entries open the same device list screen and differ only by the "device_flag"
 * extra: 0, 1 or 2.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.AboutActivity;
import com.gallazo.bbtzhuangyuanmao.activity.AccountCenterActivity;
import com.gallazo.bbtzhuangyuanmao.activity.DevicesListActivity;
import com.gallazo.bbtzhuangyuanmao.activity.MessageCenterActivity;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.cache.DataCleanManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * <pre>
 * Desc: 我的
 * </pre>
 */

public class MineFragment extends Fragment {

    /**
     * 状态栏标题
     */
    @BindView(R.id.mine_titleBar)
    SimpleTitleBar titleBar;

    /**
     * 清除缓存
     */
    @BindView(R.id.mine_clean_cache)
    SimpleItemView cleanCache;

    /**
     * 用户名
     */
    @BindView(R.id.mine_user_name)
    TextView tvName;

    /**
     * 用户信息
     */
    @BindView(R.id.mine_user_info)
    TextView tvInfo;

    /**
     * 消息中心
     */
    @BindView(R.id.mine_message_center)
    SimpleItemView messageCenter;

    /**
     * 用户头像
     */
    @BindView(R.id.mine_head_iamge)
    ImageView headImage;

    /**
     * Built in onCreate and applied in onResume; onCreate always runs first, so the field is set
     * when the avatar loads.
     */
    private RequestOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder and error use the same default avatar, so a missing or failed image looks
        // like one still loading.
        RequestOptions options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.bbzl_icon_touxiang)
                .error(R.drawable.bbzl_icon_touxiang);
        // The circle transform is added to these options, so the avatar that onResume loads with
        // them is cropped round.
        this.options = options.transform(new GlideCircleTransform());
    }

    /**
     * Shows the size of the app's stored data as the right-hand text of the clear-cache row. An
     * empty result keeps the earlier text, and any exception is printed and swallowed so the page
     * still opens. It writes to cleanCache, so it must run only after the views are bound.
     */
    private void refreshCacheSize(){
        try {
            String cacheSize = DataCleanManager.getDateSize(MainApplication.getInstance());
            if (!TextUtils.isEmpty(cacheSize)){
                cleanCache.setRightText(cacheSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.mine_head_layout)
    void clickHeadLayout(){
        startActivity(new Intent(getActivity(), AccountCenterActivity.class));
    }

    @OnClick(R.id.mine_add_device)
    void clickAddDevice(){
        Intent intent = new Intent(getActivity(), DevicesListActivity.class);
        // Flag 0 opens the shared list screen for adding a device; clickHelp sends 1 and
        // clickFeedBack sends 2.
        intent.putExtra("device_flag",0);
        startActivity(intent);
    }

    @OnClick(R.id.mine_user_help)
    void clickHelp(){
        Intent intent = new Intent(getActivity(),DevicesListActivity.class);
        intent.putExtra("device_flag",1);
        startActivity(intent);
    }

    @OnClick(R.id.mine_message_center)
    void clickMessageCenter(){
        startActivity(new Intent(getActivity() , MessageCenterActivity.class));
    }

    @OnClick(R.id.mine_feed_back)
    void clickFeedBack(){
        Intent intent = new Intent(getActivity(), DevicesListActivity.class);
        intent.putExtra("device_flag",2);
        startActivity(intent);
    }

    @OnClick(R.id.mine_clean_cache)
    void cleanCache(){
        // The dialog is skipped only when the row reads exactly "0.0MB"; any other text opens it.
        if (!cleanCache.getRigthText().equals("0.0MB"))
            showCleanCacheDailog();

    }
    @OnClick(R.id.mine_about)
    void clickAbout(){
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    private void showCleanCacheDailog(){

        // onCancel does nothing, so dismissing the dialog leaves all data as it was.
        BaseNormalDialog dialog = new BaseNormalDialog(getActivity(), R.string.str_clean_cache,
                getString(R.string.tips_clean_cache), 0,0 , new BaseNormalDialog.NormalDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClickSure() {
                // All three clean calls finish before the user folder is made again below, so the
                // wipe cannot undo that mkdirs.
                DataCleanManager.cleanDatabases(MainApplication.getInstance());
                DataCleanManager.cleanAppBases();
                DataCleanManager.cleanExternalCache(MainApplication.getInstance());
                // When user info exists, the folder named by the user id under the app dir is
                // created again after the wipe, so later file access there finds it.
                if (MainApplication.getInstance().getUserInfo() != null) {
                    File dirFolder = new File(FileUtil.getAppDir(),
                            MainApplication.getInstance().getUserInfo().getUserId());
                    if (!dirFolder.exists()) {
                        dirFolder.mkdirs();
                    }
                }
                // The refresh waits one second on a Handler for the current thread's looper. It
                // then rereads the size shown in the row and calls setupDatabase after
                // cleanDatabases has run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshCacheSize();
                        MainApplication.getInstance().setupDatabase();
                    }
                },1000);
            }
        });
        dialog.showDialog(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the span while
        // this fragment is resumed.
        MobclickAgent.onPageStart(MineFragment.class.getName());

        // The avatar loads only when user info exists and its icon URL is not empty; otherwise the
        // image view keeps what it already shows.
        if (MainApplication.getInstance().getUserInfo() != null
                && !TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().getUserIcon()))
        Glide.with(MainApplication.getInstance())
                .load(MainApplication.getInstance().getUserInfo().getUserIcon())
                .apply(options)
                .into(headImage);

        if (MainApplication.getInstance().getUserInfo() != null)
        tvName.setText(MainApplication.getInstance().getUserInfo().getNickName());

        // The device count comes from the static MainApplication.numDev, formatted into the
        // user-info string resource.
        tvInfo.setText(String.format(getString(R.string.str_mine_user_info) , MainApplication.numDev));

        // Counts device message rows whose IS_SHOW column equals "1". Only the count is used, so
        // the cursor is closed right away.
        Cursor cursor = MainApplication.getInstance().getDb().query(
                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns()
                , " IS_SHOW = ? ",new String[]{"1"},null,null,null);
        int count = cursor.getCount();
        cursor.close();
        boolean isMessage = SharedPrefsUtil.getValue(MainApplication.getInstance(),"message_status",
                false);

        // The dot is hidden only when there are no such rows and the stored "message_status" flag
        // is false, which is its default. For example, a count of 0 with the flag true still shows
        // the dot.
        if (count == 0 && !isMessage){
            messageCenter.setDotVisibility(false);
        }else{
            messageCenter.setDotVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MineFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine , container , false);
        ButterKnife.bind(this , view);
        // Must come after bind, because refreshCacheSize writes to the bound cleanCache row.
        refreshCacheSize();
        return view;
    }
}

/*
 * Runs the app's main screen: four tabs, a round now-playing image in the centre, an app update
 * check and the MQTT notification subscriptions. initData builds shared Glide options, installs a
 * default device record, prepares the four tab fragments and shows the main tab, then loads the
 * current track icon and checks for a newer version. The centre image is kept current from three
 * sources: the server's current-music reply, RxBus events received between onResume and onStop,
 * and a main-thread Handler fed by those events. Tab clicks swap fragments in one container by
 * hiding and showing them, and restyle all four tab labels. MQTT messages are logged and may set a
 * shared-preferences flag.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.gallazo.bbtzhuangyuanmao.bean.AppUpdateBean;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.dialog.UpdateDialog;
import com.gallazo.bbtzhuangyuanmao.fragment.BabyFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.EnglishFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.MainNewFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.MineFragment;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.DeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.BaseDownLoadApk;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainAppNewActivity extends BaseActivity {

    /**
     * Page shown by the main tab; like the other three tab fragments, it is created in initData
     * and handed to changePage on click.
     */
    Fragment mainNewFragment;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    /**
     * Centre image. It shows the current track icon through the circular options, or the
     * placeholder drawable, and rotates while playing. Clicking it opens a player screen.
     */
    @BindView(R.id.main_center_iv)
    ImageView simpleDraweeView;


    /**
     * The four tab labels carry their icon as a top compound drawable; each click handler sets the
     * selected icon and colour on one of them and the normal ones on the other three.
     */
    @BindView(R.id.main_mainTabImg)
    TextView mainTab;

    @BindView(R.id.main_deviceTabImg)
    TextView deviceTab;

    @BindView(R.id.main_englishTabImg)
    TextView englishTab;

    @BindView(R.id.main_babyTabImg)
    TextView babyTab;

    /**
     * Fragment now visible in the container; changePage compares against it to skip redundant
     * transactions and to know which fragment to hide.
     */
    private Fragment currentFragment = null;
    private Fragment mineFragment = null;
    private Fragment englishFragment = null;
    private Fragment babyFragment = null;
    private UpdateDialog dialog;
    /**
     * Last parsed update reply. The update dialog's listener reads it when clicked, so it always
     * uses the newest reply, not the one present when the dialog was built.
     */
    private AppUpdateBean appUpdateBean;










    @Override
    protected void onResume() {
        super.onResume();


        ELog.w("robo ="+ MainApplication.getInstance().robotTrackIds);
        // The icon is restored from locally cached robot tracks only for a device whose program id
        // is 3 and when the cached list exists; other devices rely on mCurrPlayMusic and the
        // events below.
        if(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3 && MainApplication.getInstance().robotMusics!=null){
            ELog.w("robo ="+ MainApplication.getInstance().robotTrackIds+":"+MainApplication.getInstance().robotMusics.size());

            // getPostion returns -1 when the cached track id is not in robotMusics, which the next
            // check guards.
            int postion =  MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
            BabyPlayDateItem  item  =  null;
            if(postion != -1){
                // An unknown track leaves item null, so the icon is not restored, but the RxBus
                // subscription below still runs.
                item  =  MainApplication.getInstance().robotMusics.get(postion);
            }

            if ( item != null) {
                if(!TextUtils.isEmpty(item.getTrackIcon())) {
                    // Spaces are percent-encoded so the icon URL loads, for example "a b.png"
                    // becomes "a%20b.png".
                    String trackUrl = item.getTrackIcon().replace(" ", "%20");
                    Glide.with(MainApplication.getInstance()).load(trackUrl).apply(options).into(simpleDraweeView);
                }
                // Rotation follows the player's current state, so returning to the screen
                // mid-playback resumes spinning.
                if( MusicService.instance().getIsPlaying()){
                    Utils.mStartRotatingAnimatiion(this,simpleDraweeView,R.anim.anim_rotaing);
                }else{
                    Utils.mStopRotatingAnimatiion(simpleDraweeView);

                }
            }
        }


        // Subscribed on every resume and released in onStop, so events are only handled while the
        // activity is visible. A subscription still held from a resume without a stop is released
        // first, so handlers do not stack and each event runs once.
        if(rxSubscription != null && !rxSubscription.isUnsubscribed()){
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().toObservableRxEvent()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent event) {
                        switch (event.event) {
                            // play status
                            case 7913:
                                if (event.argString.equals("playing")) {
                                    Utils.mStartRotatingAnimatiion(getApplicationContext(),simpleDraweeView,R.anim.anim_rotaing);
                                } else {
                                    Utils.mStopRotatingAnimatiion(simpleDraweeView);
                                }
                                break;
                            // refresh current music
                            case 7936:
                                mCurrPlayMusic();
                                break;
                            // switch message
                            case 7922:
                                // The icon load for this event goes through mHandler, which runs
                                // it on the main thread; event.obj must be a SwitchMessageBean or
                                // the cast in handleMessage fails.
                                Message message = new Message();
                                message.what = 1;
                                message.obj = event.obj;
                                mHandler.sendMessage(message);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ELog.e("Throwable throwable DeviceMainActivity = "+throwable);
                    }
                });
    }

    /**
     * Created during activity construction, so it is bound to the main looper and handleMessage
     * runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SwitchMessageBean bean = (SwitchMessageBean) msg.obj;
                // A switch message with no tracks resets the image to the placeholder; one whose
                // first track has an empty icon leaves the current image as it is.
                if (bean.getTracks() != null && bean.getTracks().size() > 0) {
                    String icon = bean.getTracks().get(0).getTrackIcon();
                    if (!TextUtils.isEmpty(icon)) {
                        icon = icon.replace(" ", "%20");
                        Glide.with(MainApplication.getInstance()).load(icon).apply(options).into(simpleDraweeView);
                    }
                }else{
                    Glide.with(MainApplication.getInstance()).load((R.drawable.bar_bfq_selector)).apply(options).into(simpleDraweeView);
                }
            }
        }
    };

    /**
     * Time of the last first back press, in milliseconds; 0 means no pending exit.
     */
    long mExitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 ignores auto-repeats from a held key, so only separate presses count.
        // Example: a press at 10000 ms with mExitTime 0 gives 10000 > 2000, shows the toast and
        // stores 10000; a press at 11500 gives 1500, which is not over 2000, so the app exits. A
        // second press after 2000 ms just restarts the wait.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Utils.customShowToast("再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                // The stored device info is cleared before exiting, so the next start does not
                // reuse it.
                SharedPrefsUtil.putValue(MainApplication.getInstance(),"DEVICE_INFO","");
                MainApplication.getInstance().exit();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shared Glide options for every centre-image load; null until initData runs.
     */
    private RequestOptions options;

    @Override
    public void initData() {
        // MQTT connects only when the network is available at startup; the client's own automatic
        // reconnect is never set up otherwise.
        if(Utils.netState(this)) {
            mqtt();
        }

        setTranslucentStatus(R.id.main_layout);
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter();
        requestOptions.placeholder(R.drawable.bar_bfq_selector);
        requestOptions.error(R.drawable.bar_bfq_selector);
        // Centre-image loads use these options plus a circular transform. This must be assigned
        // before clickMain and mCurrPlayMusic run, since they load into the view with it.
        options = requestOptions
                .transform(new GlideCircleTransform());


        // Installs a placeholder device (type id "commonDeviceTypeId", device id "0") so later
        // getUserDeviceItem().getDevice() chains in onResume, mImageViewClick and mCurrPlayMusic
        // find a device object.
        UserDeviceRootBean userDeviceRootBean = new UserDeviceRootBean();
        UserDeviceItem userDeviceItem = new UserDeviceItem();
        DeviceItem deviceItem = new DeviceItem();
        deviceItem.setDeviceTypeId("commonDeviceTypeId");
        userDeviceItem.setDeviceType(deviceItem);
        userDeviceItem.setDeviceId("0");
        userDeviceRootBean.setDevice(userDeviceItem);

        MainApplication.getInstance().setUserDeviceItem(userDeviceRootBean);

        // newPage drops any copy the fragment manager restored under the same class-name tag, so
        // each tab has exactly one live fragment, the one held in these fields.
        mineFragment = newPage(new MineFragment());
        mainNewFragment = newPage(new MainNewFragment());
        englishFragment = newPage(new EnglishFragment());
        babyFragment = newPage(new BabyFragment());

        // Selecting the main tab here adds the first fragment to the container; the other tabs are
        // added lazily on their first click.
        clickMain();
        mCurrPlayMusic();
        getNewAppVersion();

    }
    public void getNewAppVersion(){

        // The version check runs on the IO scheduler and its result is handled on the main thread,
        // because checkAppResult may build and show a dialog.
        HttpDataManager.getInstance().checkAppVersion(Utils.getVersionCode(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        checkAppResult(message);
                    }
                });

    }
    private void checkAppResult(Message message) {

        // deCodeResult turns the raw Message into a status code and a JSON data string; only
        // status 0 is treated as a valid reply.
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this,message);

        if(resultItem.getStatusCode() == 0){
           appUpdateBean = JSON.parseObject(resultItem.getData(),AppUpdateBean.class);

            if(appUpdateBean!=null){
                // The dialog appears only when the server says this build is not the latest.
                if(!appUpdateBean.isLatestVersion()){

                    showUpdateDialog(appUpdateBean.getVersionDescription());

                }
            }
        }

    }

    private void showUpdateDialog(String versionDescription) {
        // Built once and reused, so the description text comes from the first reply that needed
        // it; later calls only show it again.
        if(dialog == null){
            dialog = new UpdateDialog(this, R.string.str_have_new_version, versionDescription, R.string.sure,
                    R.string.cancel, new UpdateDialog.UpdateDialogListener() {
                @Override
                public void onClickSure() {
                    // Without a download URL, confirming does nothing; otherwise BaseDownLoadApk
                    // gets the URL, the version and the force flag.
                    if(!TextUtils.isEmpty(appUpdateBean.getFirmwareUrl())){
                        BaseDownLoadApk baseDownLoadApk = new BaseDownLoadApk(MainAppNewActivity.this,appUpdateBean.getFirmwareUrl(),appUpdateBean.getVersion(),appUpdateBean.isForceUpgradeMode());
                        baseDownLoadApk.start();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Passes false in force-upgrade mode and true otherwise.
        dialog.showDialog(appUpdateBean.isForceUpgradeMode()?false:true);
    }

    private Subscription rxSubscription;

    @Override
    protected void onStop() {
        super.onStop();
        // Ends RxBus handling while the activity is not visible; onResume subscribes again.
        if(rxSubscription != null && !rxSubscription.isUnsubscribed()){
            rxSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size here; without bounds the icon would have zero size and not appear.
     */
    private Drawable getTextDrawable(int id){
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        return drawable;
    }
    /**
     * Main tab: shows mainNewFragment with the plain colour background and marks only the main tab
     * as selected.
     */
    @OnClick(R.id.main_mainTabImg)
    void clickMain() {

        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);

        changePage(mainNewFragment);
        mainTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_jqr_sel),null,null);
        deviceTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_wd_nor),null,null);
        englishTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_english_nor),null,null);
        mainTab.setTextColor(ContextCompat.getColor(this,R.color.title_bar_bg_color));
        deviceTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        englishTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        babyTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_baby_nor),null,null);
        babyTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
    }

    /**
     * English tab: same background as the main tab, shows englishFragment and marks only the
     * English tab.
     */
    @OnClick(R.id.main_englishTabImg)
    void clickEnglish() {
        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);
        changePage(englishFragment);
        mainTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_jqr_nor),null,null);
        deviceTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_wd_nor),null,null);
        englishTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_english_sel),null,null);
        mainTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        deviceTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        englishTab.setTextColor(ContextCompat.getColor(this,R.color.title_bar_bg_color));
        babyTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_baby_nor),null,null);
        babyTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
    }

    /**
     * Baby tab: same background, shows babyFragment and marks only the baby tab.
     */
    @OnClick(R.id.main_babyTabImg)
    void clickBaby() {
        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);
        changePage(babyFragment);
        mainTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_jqr_nor),null,null);
        deviceTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_wd_nor),null,null);
        englishTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_english_nor),null,null);
        mainTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        deviceTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        englishTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        babyTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_baby_sel),null,null);
        babyTab.setTextColor(ContextCompat.getColor(this,R.color.title_bar_bg_color));
    }


    /**
     * The device tab shows mineFragment and is the only tab that switches the layout background to
     * a drawable instead of the colour.
     */
    @OnClick(R.id.main_deviceTabImg)
    void clickDeviceCenter() {
        mainLayout.setBackgroundResource(R.drawable.bg_grzx01);
        changePage(mineFragment);
        mainTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_jqr_nor),null,null);
        deviceTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_wd_sel),null,null);
        englishTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_english_nor),null,null);
        mainTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        deviceTab.setTextColor(ContextCompat.getColor(this,R.color.title_bar_bg_color));
        englishTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
        babyTab.setCompoundDrawables(null,getTextDrawable(R.drawable.nav_baby_nor),null,null);
        babyTab.setTextColor(ContextCompat.getColor(this,R.color.text_main_gray_font));
    }



    /**
     * Fragments are hidden rather than replaced, so each keeps its view and state between tab
     * switches. A fragment's first visit adds it under its class name, the same tag newPage
     * searches for.
     */
    private void changePage(Fragment to) {
        if (currentFragment != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (to.isAdded()) {
                transaction.show(to);
            } else {
                transaction.add(R.id.main_container, to, to.getClass().getName());
            }
            transaction.commit();
            currentFragment = to;
        }
    }

    /**
     * Only clears stale fragments; the new page is not added here but on its first changePage.
     */
    private Fragment newPage(Fragment page) {
        Fragment old = getSupportFragmentManager().findFragmentByTag(page.getClass().getName());
        if (old != null) {
            // Removed at once, before the restored copy creates its view in onStart.
            getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        }
        return page;
    }


    @OnClick(R.id.main_center_iv)
    void mImageViewClick() {
        // A program id of 3 always opens the robot player; any other device opens PlayActivity
        // only when Utils.isCanNetDevice() allows it, otherwise the click does nothing.
        if(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
            Intent intent = new Intent(this, RobotPlayActivity.class);
            intent.putExtra("DeviceMainActivity","DeviceMainActivity");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
        }else{
            if(Utils.isCanNetDevice()){
                Intent intent = new Intent(this, PlayActivity.class);
                intent.putExtra("DeviceMainActivity","DeviceMainActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
            }
        }

    }

    @Override
    public int initContentView() {
        return R.layout.activity_new_main;
    }

    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // isDelete set elsewhere skips one refresh of the current track when returning to this
        // screen; it is reset right after, so the following restart refreshes again.
        if(!MainApplication.getInstance().isDelete){
            mCurrPlayMusic();
        }
        MainApplication.getInstance().isDelete =false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState,
                                    PersistableBundle outPersistentState) {

    }

    public void mCurrPlayMusic() {
        // When the device cannot be reached, no request is made: the image resets to the
        // placeholder and rotation stops.
        if(!Utils.isCanNetDevice(false)){
            Glide.with(MainApplication.getInstance()).load((R.drawable.bar_bfq_selector)).apply(options).into(simpleDraweeView);
            Utils.mStopRotatingAnimatiion(simpleDraweeView);
            return;
        }
        // The request for the current device's track runs on the IO scheduler, and the reply
        // updates the image on the main thread.
        HttpDataManager.getInstance().currPlayMusic(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(MainAppNewActivity.this, message);
                        ELog.w("icon status "+resultItem.getData());
                        if (resultItem.getStatusCode() == 0 && !TextUtils.isEmpty(resultItem.getData())) {
                            CurrMusicResult  currMusicResult = JSON.parseObject(resultItem.getData(),CurrMusicResult.class);
                            // A successful reply with no tracks, or whose first track has an empty
                            // icon, leaves the image unchanged; only a failed status or empty data
                            // resets it to the placeholder.
                            if (currMusicResult != null && currMusicResult.getTracks() != null && currMusicResult.getTracks().size() > 0) {
                                String icon = currMusicResult.getTracks().get(0).getTrackIcon();
                                if (!TextUtils.isEmpty(icon)) {
                                    icon = icon.replace(" ","%20");
                                    Glide.with(MainApplication.getInstance()).load(icon).apply(options).into(simpleDraweeView);
                                }
                            }

                        }else{
                            Glide.with(MainApplication.getInstance()).load((R.drawable.bar_bfq_selector)).apply(options).into(simpleDraweeView);
                        }

                        resultItem.getStatusCode();
                    }
                });
    }

    private void mqtt() {
        // The callback must be set before connect so reconnect events are delivered.
        // connectComplete resubscribes only on reconnects, because the first connection subscribes
        // in onSuccess below.
        MainApplication.getMqttAndroidClient().setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                if (reconnect) {
                    setNormalsubscribeToNotifition();
                }
            }

            @Override
            public void connectionLost(Throwable cause) {

            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {

            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        // With automatic reconnect and a persistent session, the broker keeps the client's session
        // across drops, and the client reconnects by itself.
        options.setCleanSession(false);
        try {
            MainApplication.getMqttAndroidClient().connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    setNormalsubscribeToNotifition();

                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {

                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void setNormalsubscribeToNotifition() {
        try {
            // QoS 0 subscription to the system topic with an action listener; the next call
            // subscribes to the same topic with the message listener that handles payloads.
            MainApplication.getMqttAndroidClient().subscribe("storybox/server/system/app", 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                }
            });

            MainApplication.getMqttAndroidClient().subscribe("storybox/server/system/app", 0, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    ELog.w("MainAppActivity system message =" + new String(message.getPayload()));

                    // The "switch_system" preference, true by default, decides whether a system
                    // message marks "message_status" as having unread messages.
                    if (SharedPrefsUtil.getValue(getApplicationContext(), "switch_system", true)) {
                        SharedPrefsUtil.putValue(getApplicationContext(), "message_status", true);
                    }
                }
            });


            // The per-user topic is built from the user id, so it is subscribed only when user
            // info is loaded; otherwise only system messages arrive.
            if (MainApplication.getInstance().getUserInfo() != null) {
                MainApplication.getMqttAndroidClient().subscribe("storybox/" + MainApplication.getInstance().getUserInfo().getUserId() + "/server/user", 0, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    }
                });

                MainApplication.getMqttAndroidClient().subscribe("storybox/" + MainApplication.getInstance().getUserInfo().getUserId() + "/server/user", 0, new IMqttMessageListener() {
                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        ELog.w("MainAppActivity family message =" + new String(message.getPayload()));

                        // Family messages are gated by the "swithc_family" preference, true by
                        // default, and set the same "message_status" flag as system messages.
                        if (SharedPrefsUtil.getValue(getApplicationContext(), "swithc_family", true)) {
                            SharedPrefsUtil.putValue(getApplicationContext(), "message_status", true);
                        }
                    }
                });

            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}

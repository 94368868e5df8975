/*
 * Runs a multi-step device-binding flow in one activity: each step is a fragment swapped into one
 * container by changePage, and the integer flag records which step is showing. Steps advance when
 * RxBus events reach action1, which dispatches on the event code. The back key and the title bar's
 * left button both go through onLeftClick, which maps the current flag to the previous step.
 * deivceProgramId, read from the launching intent, chooses the fragment used for the Wi-Fi config
 * and device-search steps. The subscription made in onResume hands events to action1, which
 * initData creates, so initData has to have run first.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.WifiContent;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceCodeFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceInfo2Fragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceInfoFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceLinkedWifiFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceOtherTypeFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceSelectTypeFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceSelectWIFIFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceWifiConfigFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.XT4GDeviceConfigFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.XiaoHaiBleBindDeviceWifiConfigFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.XiaoTeng4GBindDeviceByBTFragment;
import com.gallazo.bbtzhuangyuanmao.service.NetworkConnectChangedReceiver;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.utils.WifiUtils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class BindDeviceByWifiActivity extends BaseActivity {
    @BindView(R.id.bind_device_wifi_titleBar)
    SimpleTitleBar titleBar;

    /**
     * The fragment changePage last showed. It is compared by identity, so asking for the same
     * instance again does nothing, and it is the one hidden when another is shown.
     */
    private Fragment currentFragment = null;
    Fragment bindDeviceLinkedWifiFragment;//显示已关联的Wifi
    Fragment bindDevieeInfoFragment;//wifi联网
    Fragment bindDeviceSelectWifiFragment;//选择wifi
    Fragment bindDeviceWifiConfigFragment;//wifi联网配置
    Fragment xt4gDeviceConfigFragment;//4G设备wifi联网配置
    Fragment xiaoHaiBleBindDeviceWifiConfigFragment;//蓝牙连接wifi
    Fragment bindDeviceInfo2Fragment;//二维码联网
    Fragment bindDeviceCodeFragment;//扫描二维码
    Fragment bindDevciceSelectTypeFragment;//查找设备
    Fragment btFragment;//蓝牙配置
    Fragment bindDeviceOtherTypeFragment;
    /**
     * 当前页面，0:显示已连接Wifi
     */
    int flag = 0;


    String title;//title
    String deviceTypeId;//设备类型id
    String deviceIcon;
    /**
     * Defaults to 1 when the intent lacks it. Only the values 2 and 5 take their own branches;
     * every other value uses the generic fragments.
     */
    int deivceProgramId;//设备联网添加方案
    /**
     * Counts the rechecks mHandler makes while no Wi-Fi is found. Every outcome except a retry
     * resets it to 0.
     */
    private int wifiLinkNum;
    private Subscription rxSubscription;
    private NetworkConnectChangedReceiver mNetworkChangeListener;
    private Action1<RxEvent> action1;

    @Override
    public void initData() {
        setTranslucentStatus(R.id.bind_device_layout);
        titleBar.setOnItemClickListener(this);
        title = getIntent().getStringExtra("device_title");
        deviceTypeId = getIntent().getStringExtra("deviceTypeId");
        deviceIcon = getIntent().getStringExtra("deviceIcon");
        deivceProgramId = getIntent().getIntExtra("deivceProgramId", 1);
        if (!TextUtils.isEmpty(title))
            titleBar.setCenterTv(title);
        // The fragments built here are kept for the whole activity and only shown or hidden. The
        // select-Wi-Fi, Bluetooth, select-type, other-type and BLE config fragments are instead
        // rebuilt each time their step is entered, after the old instance is removed.
        bindDeviceLinkedWifiFragment = new BindDeviceLinkedWifiFragment();
        //通过类型区分布局
        bindDevieeInfoFragment = BindDeviceInfoFragment.newInstance(deviceTypeId);
        bindDeviceInfo2Fragment = BindDeviceInfo2Fragment.newInstance(deviceTypeId);
        bindDeviceWifiConfigFragment = new BindDeviceWifiConfigFragment();
        bindDeviceCodeFragment = BindDeviceCodeFragment.newInstance(deviceTypeId, deviceIcon);
        xt4gDeviceConfigFragment = new XT4GDeviceConfigFragment();
        // The flow starts on the linked-Wi-Fi page while flag is still 0.
        changePage(bindDeviceLinkedWifiFragment);
        mNetworkChangeListener = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // onDestroy unregisters this receiver, so the register and unregister calls must stay
        // paired.
        registerReceiver(mNetworkChangeListener, filter);
        action1 = new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                // Codes 6 and 7 both close the activity. Codes 9 and 14 reach the default branch
                // and are ignored. Codes 2, 4 and 11 expect rxEvent.obj to be a WifiContent.
                switch (rxEvent.event) {
                    case 0://二维码联网
                        clickToBinder();
                        break;
                    case 1://选择wifi
                        clickInfoToNext();
                        break;
                    case 2://跳转wifi配置
                        clickToWifiConfig((WifiContent) rxEvent.obj);
                        break;
                    case 3: //网络配置完成
                        wifiOk();
                        break;
                    case 4://查找设备
                        WifiContent wifiContent = (WifiContent) rxEvent.obj;
                        clickToVoice(wifiContent.getSsid(), wifiContent.getBssid(), wifiContent.getPwd(), wifiContent.getWifiInfo());
                        break;
                    case 5://跳到wifi联网
                        clickToWifi();
                        break;
                    case 6:
                        finish();
                        break;
                    case 7:
                        finish();
                        break;
                    case 8://扫描二维码
                        clickBindToNext();
                        break;
                    case 10:
                        // bindDeviceSelectWifiFragment is set only once clickInfoToNext has run,
                        // and flag 2 means that fragment is the page on screen.
                        if (flag == 2) {
                            ((BindDeviceSelectWIFIFragment) bindDeviceSelectWifiFragment).reSetWifiName();
                        }
                        break;
                    case 11://蓝牙配置
                        WifiContent wifiContent2 = (WifiContent) rxEvent.obj;
                        clickToBt(wifiContent2.getSsid(), wifiContent2.getPwd());
                        break;
                    case 12://切换wifi
                        clickToWifi();
                        break;
                    case 13://返回
                        titleBar.clickLeft();
                        break;
                    case 15:
                        ELog.i("===>>>LINK_WIFI_RESULT_FAILED");
                        break;
                    case 16:
                        ELog.i("===>>>LINK_WIFI_RESULT_SUCCESS");
                        clickBindToNext();
                        break;
                    case 17://蓝牙连接wifi成功
                        ((XiaoHaiBleBindDeviceWifiConfigFragment) xiaoHaiBleBindDeviceWifiConfigFragment).bleSuccess();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Mirrors the window focus; the subscription's filter reads it to decide whether to deliver or
     * hold an event.
     */
    private boolean hasFocus;
    /**
     * Holds the latest event that arrived while the window lacked focus. Only the last one is
     * kept, so earlier events from the same unfocused period are dropped.
     */
    RxEvent rxEvent1 = null;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Set before the resend below, so the filter sees focus and lets the resent event through.
        this.hasFocus = hasFocus;
        super.onWindowFocusChanged(hasFocus);
        // Clears any event that was saved and already resent during an earlier unfocused period,
        // so it is not sent twice.
        if (!hasFocus) {
            rxEvent1 = null;
        }
        if (rxEvent1 != null && hasFocus) {
            // The resend goes back through the bus and reaches action1 through the normal filter
            // path.
            RxBus.getDefault().send(rxEvent1);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a second subscription from being added on each resume. The
        // subscription is only unsubscribed in onDestroy, so while paused it stays live and relies
        // on the focus filter.
        if (rxSubscription == null)
            rxSubscription = RxBus.getDefault().toObservableRxEvent()
                    .onBackpressureBuffer()
                    .filter(new Func1<RxEvent, Boolean>() {
                        @Override
                        public Boolean call(RxEvent o) {
                            // This runs before observeOn, so it executes on whatever thread
                            // delivers the event, not necessarily the main thread.
                            if (hasFocus) {
                                return true;
                            } else {
                                // 无焦点时保存事件，获得焦点后重新发送
                                rxEvent1 = o;
                                return false;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(action1, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ELog.e("Throwable throwable BindDeviceByWifiActivity = " + throwable);
                            // An error ends the subscription. Nulling the field lets the next
                            // onResume subscribe again.
                            rxSubscription = null;
                        }
                    });

    }

    @Override
    public void onLeftClick(View view) {
        // Back navigation by step. 0 closes the activity. 1 and 4 return to the linked-Wi-Fi page
        // (flag 0). 2 returns to the Wi-Fi info page (1). 3, 6 and 7 return to Wi-Fi selection (2)
        // with cleanup. 5 returns to the QR info page (4).
        switch (flag) {
            case 0:
                finish();
                break;
            case 1:
                clickSelectWifi();
                break;
            case 2:
                clickToWifi();
                break;
            case 3:
                clickInfoToNext();
                // The generic config fragment is always created in initData, so stopSCLib runs for
                // every program id.
                if (bindDeviceWifiConfigFragment != null) {
                    BindDeviceWifiConfigFragment bindDeviceWifiConfigFragment1 = (BindDeviceWifiConfigFragment) bindDeviceWifiConfigFragment;
                    bindDeviceWifiConfigFragment1.stopSCLib();
                }
                // The program-5 fragment is removed because clickToWifiConfig and clickToVoice
                // build a fresh one the next time the step is entered.
                if (deivceProgramId == 5 && xiaoHaiBleBindDeviceWifiConfigFragment != null) {
                    try {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(xiaoHaiBleBindDeviceWifiConfigFragment);
                        transaction.commitAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
                break;
            case 4:
                clickSelectWifi();
                break;
            case 5:
                titleBar.setRightTvVisibile(false);
                clickToBinder();
                break;
            case 6:
                // Removes whichever search fragment clickToVoice created for this program id, so
                // it does not stay attached under the page that clickInfoToNext shows next.
                if (deivceProgramId == 2) {
                    if (bindDevciceSelectTypeFragment != null) {
                        try {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(bindDevciceSelectTypeFragment);
                            transaction.commitAllowingStateLoss();
                        } catch (Exception e) {
                        }
                    }
                } else if (deivceProgramId == 5) {
                    if (xiaoHaiBleBindDeviceWifiConfigFragment != null) {
                        try {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(xiaoHaiBleBindDeviceWifiConfigFragment);
                            transaction.commitAllowingStateLoss();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    if (bindDeviceOtherTypeFragment != null) {
                        try {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(bindDeviceOtherTypeFragment);
                            transaction.commitAllowingStateLoss();
                        } catch (Exception e) {
                        }
                    }
                }
                clickInfoToNext();
                break;
            case 7:
                clickInfoToNext();
                break;

            // Any flag value outside 0 to 7 closes the activity.
            default:
                finish();
                break;
        }
    }

    @Override
    public void onRightClick(View view) {
        // The right button is shown only as "cancel" on the QR scan step (flag 5); pressing it
        // ends the whole flow.
        finish();
    }


    /**
     * Hides the current fragment, then shows the target if it is already added or adds it to the
     * container, all in one transaction. Unlike the removals elsewhere, this uses commit(), which
     * throws IllegalStateException if called after the activity state is saved.
     */
    private void changePage(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // Kept fragments are re-shown here, while each freshly built instance is not yet added
            // and goes through add.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.bind_device_wifi_container, fragment);
            }
            transaction.commit();
            currentFragment = fragment;
        }
    }

    /**
     * 布局
     */
    @Override
    public int initContentView() {
        return R.layout.activity_bind_device_by_wifi;
    }

    /**
     * 跳到wifi联网（flag = 1）
     */
    public void clickToWifi() {
        flag = 1;
        if (!TextUtils.isEmpty(title))
            titleBar.setCenterTv(title);
        changePage(bindDevieeInfoFragment);
    }

    /**
     * 跳到二维码联网（flag = 4）
     */
    public void clickToBinder() {
        flag = 4;
        if (!TextUtils.isEmpty(title))
            titleBar.setCenterTv(title);
        changePage(bindDeviceInfo2Fragment);
    }

    /**
     * 跳转蓝牙配置（flag = 7）
     */
    public void clickToBt(String ssid, String pwd) {
        // changePage only hides fragments, so without this removal each earlier instance would
        // stay in the container. The removal is committed in its own transaction before the new
        // page is shown.
        if (btFragment != null) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(btFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
        // A new instance is built each time so it carries the current ssid and pwd.
        btFragment = XiaoTeng4GBindDeviceByBTFragment.newInstance(ssid, pwd);
        flag = 7;
        if (!TextUtils.isEmpty(title))
            titleBar.setCenterTv(title);
        changePage(btFragment);
    }

    /**
     * 跳转查找设备（flag = 6）
     */
    public void clickToVoice(String ssid, String bssid, String pwd, ScanResult scanResult) {
        flag = 6;
        titleBar.setCenterTv(R.string.link_network_voice);
        if (deivceProgramId == 2) {
            bindDevciceSelectTypeFragment = BindDeviceSelectTypeFragment.newInstance(ssid, bssid, pwd, scanResult);
            changePage(bindDevciceSelectTypeFragment);
        } else if (deivceProgramId == 5) {
            // Overrides the title set just above for this program only.
            titleBar.setCenterTv(R.string.str_ble_net_title);
            xiaoHaiBleBindDeviceWifiConfigFragment = XiaoHaiBleBindDeviceWifiConfigFragment.newInstance(ssid, bssid, pwd, true);
            changePage(xiaoHaiBleBindDeviceWifiConfigFragment);
        } else {
            bindDeviceOtherTypeFragment = BindDeviceOtherTypeFragment.newInstance(ssid, bssid, pwd, scanResult);
            changePage(bindDeviceOtherTypeFragment);
        }
    }

    /**
     * 跳转到选择wifi页面(flag = 2, 返回时 flag = 1)
     */
    public void clickInfoToNext() {
        flag = 2;
        titleBar.setCenterTv(getString(R.string.str_select_wifi));
        // Same remove-and-rebuild pattern as clickToBt, so the list is rebuilt with the current
        // deviceTypeId and deivceProgramId.
        if (bindDeviceSelectWifiFragment != null) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(bindDeviceSelectWifiFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
        bindDeviceSelectWifiFragment  = BindDeviceSelectWIFIFragment.newInstance(deviceTypeId, deivceProgramId);
        changePage(bindDeviceSelectWifiFragment);
    }

    /**
     * wifi配置（flag = 3）
     */
    public void clickToWifiConfig(WifiContent wifiContent) {
        flag = 3;
        if (!TextUtils.isEmpty(title))
            titleBar.setCenterTv(title);
        if (deivceProgramId == 2) {
            // The 4G config fragment is reused, so the chosen network is passed by a method call
            // after it is shown rather than as creation arguments.
            changePage(xt4gDeviceConfigFragment);
            XT4GDeviceConfigFragment xt4GDeviceConfigFragment = (XT4GDeviceConfigFragment) xt4gDeviceConfigFragment;
            xt4GDeviceConfigFragment.setWifiConfig(wifiContent.getSsid(), wifiContent.getBssid(), wifiContent.getPwd());
        } else if (deivceProgramId == 5) {
            if (xiaoHaiBleBindDeviceWifiConfigFragment != null) {
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(xiaoHaiBleBindDeviceWifiConfigFragment);
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
            // Built the same way as in clickToVoice except that the last argument is false here
            // and true there.
            xiaoHaiBleBindDeviceWifiConfigFragment = XiaoHaiBleBindDeviceWifiConfigFragment.newInstance(wifiContent.getSsid(), wifiContent.getBssid(), wifiContent.getPwd(), false);
            changePage(xiaoHaiBleBindDeviceWifiConfigFragment);
        } else {
            changePage(bindDeviceWifiConfigFragment);
            BindDeviceWifiConfigFragment bindDeviceWifiConfigFragment1 = (BindDeviceWifiConfigFragment) bindDeviceWifiConfigFragment;
            bindDeviceWifiConfigFragment1.setWifiConfig(wifiContent.getSsid(), wifiContent.getBssid(), wifiContent.getPwd());
        }
    }

    /**
     * wifi联网成功
     */
    public void wifiOk() {
        // A finished network config leads to the same QR step as event 0.
        clickToBinder();
    }

    /**
     * 扫描二维码 (flag = 5, 返回时 flag = 4)
     */
    public void clickBindToNext() {
        flag = 5;
        // Shows the right button as "cancel"; onLeftClick case 5 hides it again when leaving this
        // step.
        titleBar.setRightTvVisibile(true);
        titleBar.setRightTv(R.string.cancel);
        changePage(bindDeviceCodeFragment);
    }
    /**
     * Returns to the linked-Wi-Fi page that initData shows first and resets flag to 0.
     */
    public void clickSelectWifi(){
        flag = 0;
        if (!TextUtils.isEmpty(title))
            titleBar.setCenterTv(title);
        changePage(bindDeviceLinkedWifiFragment);
    }

    /**
     * 返回键交给标题栏左键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is routed to the title bar; held-key repeats are passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            titleBar.clickLeft();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Ends the bus subscription so action1 no longer runs on a destroyed activity.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        // Pairs with registerReceiver in initData; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mNetworkChangeListener);
        super.onDestroy();
    }


    /**
     * 切换wifi后检查当前连接的wifi，未连上时重试
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                WifiContent wifiContent = (WifiContent) msg.obj;
                WifiUtils util = WifiUtils.getInstance(MainApplication.getInstance());
                String ssid = util.getNetName(MainApplication.getInstance());
                // The expected SSID is wrapped in double quotes before comparing, so it matches
                // only a name reported in quotes, e.g. Home matches "Home" with the quotes. On a
                // match the handler shows the generic Wi-Fi config step, as clickToWifiConfig does
                // for other program ids.
                if (ssid.equals("\"" + wifiContent.getSsid() + "\"")) {
                    Utils.dismissLoading();
                    wifiLinkNum = 0;
                    flag = 3;
                    if (!TextUtils.isEmpty(title))
                        titleBar.setCenterTv(title);
                    changePage(bindDeviceWifiConfigFragment);
                    BindDeviceWifiConfigFragment bindDeviceWifiConfigFragment1 = (BindDeviceWifiConfigFragment) bindDeviceWifiConfigFragment;
                    bindDeviceWifiConfigFragment1.setWifiConfig(wifiContent.getSsid(), wifiContent.getBssid(), wifiContent.getPwd());
                }else if(ssid.equals("未找到WIFI")){
                    // The first miss makes wifiLinkNum 1 and the second makes it 2, and each
                    // reschedules a check one second later. The third miss makes it 3, so at most
                    // three checks run before failure is reported.
                    wifiLinkNum++;
                    if(wifiLinkNum<3){
                        Message msg1 = mHandler.obtainMessage();
                        msg1.what = 291;
                        msg1.obj = wifiContent;
                        mHandler.sendMessageDelayed(msg1, 1000);
                    }else {
                        wifiLinkNum = 0;
                        Utils.dismissLoading();
                        Utils.showToast(BindDeviceByWifiActivity.this, "切换WIFI失败");
                    }
                } else {
                    wifiLinkNum = 0;
                    Utils.dismissLoading();
                    Utils.showToast(BindDeviceByWifiActivity.this, "切换WIFI失败");

                }
            }
        }
    };
}

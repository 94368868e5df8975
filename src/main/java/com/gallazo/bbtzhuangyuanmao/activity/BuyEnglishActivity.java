/*
 * Hosts the course purchase screen and runs a three-step payment chain. initData places
 * BuyFragment in R.id.frg and subscribes to RxBus. An event with code 0x10107 starts a
 * course-order request. payIdResult turns the returned out-trade number into a request for payment
 * details, and payToGetNoResult hands the resulting biz content to the payment SDK on a new
 * thread. The SDK result returns through mHandler on the main thread, where a success status opens
 * PaySuccessActivity and finishes this screen. Each step moves on only when the decoded status
 * code is 0.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.BuyFragment;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.example.englishlearn.model.AuthResult;
import com.example.englishlearn.model.CoursePayBean;
import com.example.englishlearn.model.OutTradeNoBean;
import com.example.englishlearn.model.PackageBean;
import com.example.englishlearn.model.PayResult;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BuyEnglishActivity extends BaseActivity {

    FragmentManager mFragmentManager;

    /**
     * 购买fragment
     */
    BuyFragment buyFragment;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    /**
     * Message what codes for mHandler; the payment thread in payToGetNoResult sends SDK_PAY_FLAG,
     * which selects the payment-result branch in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Holds only the RxBus subscription made in initData so onDestroy can end it; the HTTP
     * subscriptions are not stored anywhere.
     */
    private Subscription rxSubscription;

    /** Test-only seam at the payment SDK boundary, set only from src/test; the app pays through PayTask. */
    static PayTaskSeam payTaskSeam;

    /**
     * Replacement for the payment call: it receives the same biz content string PayTask gets and
     * must return the same kind of map, because handleMessage wraps the result in PayResult either
     * way.
     */
    interface PayTaskSeam {
        Map<String, String> payV2(String orderInfo);
    }


    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so it is tied to that thread's Looper; the payment thread posts here so that toasts,
     * startActivity and finish run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, or by the seam, in payToGetNoResult.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(BuyEnglishActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(BuyEnglishActivity.this, PaySuccessActivity.class));
                        // Finishing after starting PaySuccessActivity removes this screen from the
                        // back stack, so going back from the success screen does not return here.
                        finish();
                    } else {
                        // Any other status lands here, including a null one, since
                        // TextUtils.equals(null, "9000") is false.
                        Toast.makeText(BuyEnglishActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(BuyEnglishActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(BuyEnglishActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public int initContentView() {
        return R.layout.act_english_main;
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void initData() {
        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);
        setTranslucentStatus(R.id.main_layout);
        mFragmentManager = getSupportFragmentManager();
        String s = getIntent().getStringExtra("argString");
        // After a configuration change the fragment manager can already hold a BuyFragment in
        // R.id.frg; reusing it avoids adding a second copy.
        buyFragment = (BuyFragment) mFragmentManager.findFragmentById(R.id.frg);
        if (buyFragment == null) {
            buyFragment = new BuyFragment();
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A reused fragment is already added, so it is only shown; a new one is added into the frg
        // container.
        if (buyFragment.isAdded()) {
            mFragmentTransaction.show(buyFragment);
        } else {
            mFragmentTransaction.add(R.id.frg, buyFragment);
        }
        mFragmentTransaction.commit();

        // Every event on the default bus reaches this callback, but only code 0x10107 is acted on;
        // its obj must be a PackageBean or the cast throws.
        rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                if (rxEvent.event == 0x10107) {
                    PackageBean packageBean = (PackageBean) rxEvent.obj;
                    // The order request uses the signed-in user's phone number, the event's argInt
                    // and the package id; it runs on the io scheduler and its reply is observed on
                    // the main thread.
                    HttpDataManager.getInstance().getCourseorder(MainApplication.getInstance().getUserInfo().getPhoneNumber(), rxEvent.argInt,
                            packageBean.getPackageId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Message>() {
                                @Override
                                public void call(Message message) {
                                    payIdResult(message);
                                }
                            });
                }
            }
        });
    }

    private void payIdResult(Message message) {

        ResultItem item = HttpDataManager.getInstance().deCodeResult(this, message);
        // A non-zero status code ends the chain here and nothing further is requested.
        if (item.getStatusCode() == 0) {
            // The out-trade number parsed from this reply and the same reply's message.arg1
            // together form the payment-details request.
            CoursePayBean coursePayBean = JSON.parseObject(item.getData(), CoursePayBean.class);

            /**
             * 去获取支付详情
             */
            HttpDataManager.getInstance().getCourseorderPay(coursePayBean.getOutTradeNo(), message.arg1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            payToGetNoResult(message);
                        }
                    });

        }

    }

    private void payToGetNoResult(Message message) {
        ResultItem item = HttpDataManager.getInstance().deCodeResult(this, message);
        if (item.getStatusCode() == 0) {
            // bizContent is passed unchanged as the order string to the payment call.
            OutTradeNoBean bizContentBean = JSON.parseObject(item.getData(), OutTradeNoBean.class);

            final Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // When payTaskSeam is set it replaces PayTask entirely; otherwise a new
                    // PayTask bound to this activity makes the call.
                    Map<String, String> result = payTaskSeam != null ? payTaskSeam.payV2(bizContentBean.getBizContent())
                            : new PayTask(BuyEnglishActivity.this).payV2(bizContentBean.getBizContent(), true);
                    // This runs on payThread, so the result is handed to mHandler rather than
                    // touching views directly.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus delivery after destruction, so a later 0x10107 event cannot start an order for
        // this destroyed activity.
        rxSubscription.unsubscribe();
    }
}

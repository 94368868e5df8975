/*
 * Hosts a PaySuccessFragment in the frg container of a shared layout. A fragment the manager
 * already holds there is reused rather than adding a second copy on top of it.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.PaySuccessFragment;

import rx.Subscription;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
   PaySuccessFragment teacherFragment;
    private Subscription  rxSubscription;

    FragmentManager mFragmentManager;

    @Override
    public int initContentView() {
        return R.layout.act_english_main;
    }

    @Override
    public void initData() {
        // This screen sets its own background colour on the shared layout.
        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);
        setTranslucentStatus(R.id.main_layout);
        mFragmentManager = getSupportFragmentManager();
        String argString = getIntent().getStringExtra("argString");

        // Checking the container first keeps a fragment the manager restored; a new one is created
        // only when frg is empty.
        teacherFragment = (PaySuccessFragment) mFragmentManager.findFragmentById(R.id.frg);
        if (teacherFragment == null) {
            teacherFragment = new PaySuccessFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An already added fragment is just shown, otherwise it is added to frg; commit schedules
        // the change instead of running it at once.
        if (teacherFragment.isAdded())
            transaction.show(teacherFragment);
        else
            transaction.add(R.id.frg, teacherFragment);
        transaction.commit();

    }

    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }

}

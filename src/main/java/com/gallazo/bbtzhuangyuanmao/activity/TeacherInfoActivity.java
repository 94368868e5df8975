/*
 * Hosts a fragment inside the act_english_main layout. initData colours the root layout with the
 * title-bar colour and applies the translucent status bar. It then puts a TeacherFragment, built
 * from the intent's argString, into the frg container. Both title-bar click handlers do nothing.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.TeacherFragment;

import rx.Subscription;

/**
 * 老师详情
 */
public class TeacherInfoActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    private Subscription rxSubscription;
    Fragment teacherFragment;
    FragmentManager mFragmentManager;

    @Override
    public int initContentView() {
        return R.layout.act_english_main;
    }

    @Override
    public void initData() {
        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);
        setTranslucentStatus(R.id.main_layout);



        mFragmentManager = getSupportFragmentManager();
       String argString = getIntent().getStringExtra("argString");


        // A fragment restored after recreation is reused; otherwise a new one is created from
        // argString. The value is null when the extra is absent.
        teacherFragment = mFragmentManager.findFragmentById(R.id.frg);
        if (teacherFragment == null) {
            teacherFragment = TeacherFragment.newInstance(argString);
        }
        FragmentTransaction beginTransaction2 = getSupportFragmentManager().beginTransaction();
        // A restored fragment is already attached and only needs showing, because adding it a
        // second time would throw. A new one goes in through add on the frg container.
        if (teacherFragment.isAdded()) {
            beginTransaction2.show(teacherFragment);
        } else {
            beginTransaction2.add(R.id.frg, teacherFragment);
        }
        // commit only schedules the transaction, which is carried out later on the main thread
        // rather than before initData returns.
        beginTransaction2.commit();



    }

    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }



}

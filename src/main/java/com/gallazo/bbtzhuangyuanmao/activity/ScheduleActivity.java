/*
 * Shows ScheduleFragment inside the R.id.frg container and sends the back key to
 * MainAppNewActivity instead of the previous screen. initData reuses a fragment the manager
 * already holds in that container, showing it if it is added and adding a new one otherwise, so an
 * existing fragment is not added twice.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.ScheduleFragment;

import rx.Subscription;

public class ScheduleActivity extends BaseActivity {


    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    ScheduleFragment scheduleFragment;
    private Subscription rxSubscription;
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
        getIntent().getStringExtra("argString");
        // Looks for a fragment already in the container, for example one restored by the manager,
        // before creating a new one.
        scheduleFragment = (ScheduleFragment) mFragmentManager.findFragmentById(R.id.frg);
        if (scheduleFragment == null) {
            scheduleFragment = new ScheduleFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (scheduleFragment.isAdded()) {
            transaction.show(scheduleFragment);
        } else {
            transaction.add(R.id.frg, scheduleFragment);
        }
        // commit is asynchronous, so the fragment is attached on a later main-thread pass, not by
        // the time initData returns.
        transaction.commit();
    }

    @Override
    public void onLeftClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press opens MainAppNewActivity and finishes this one;
        // auto-repeat events from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, MainAppNewActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

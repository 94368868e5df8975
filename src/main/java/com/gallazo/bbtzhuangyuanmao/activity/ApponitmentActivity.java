/*
 * Hosts AppointmentFragment in the R.id.frg container of a shared layout, after setting the
 * title-bar background colour and the translucent status bar. initData reuses an
 * AppointmentFragment already in the container or builds one from the launching Intent's
 * "argString" extra. It then shows or adds that fragment in one committed transaction, and both
 * title-bar click handlers do nothing.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.AppointmentFragment;

import rx.Subscription;

public class ApponitmentActivity extends BaseActivity {
    AppointmentFragment appointmentFragment;
    FragmentManager mFragmentManager;
    private Subscription rxSubscription;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @Override
    public int initContentView() {

        return R.layout.act_english_main;
    }


    @Override
    public void initData() {
        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);
        setTranslucentStatus(R.id.main_layout);
        mFragmentManager = getSupportFragmentManager();
        // instanceof is false for null too, so a new fragment is built both when the container is
        // empty and when a different fragment type occupies it.
        if (mFragmentManager.findFragmentById(R.id.frg) instanceof AppointmentFragment) {
            appointmentFragment = (AppointmentFragment) mFragmentManager.findFragmentById(R.id.frg);
        } else {
            // If the Intent has no "argString" extra, getStringExtra returns null and that null is
            // what newInstance receives.
            appointmentFragment = AppointmentFragment.newInstance(getIntent().getStringExtra("argString"));
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // show is used only if the fragment is already attached; otherwise
        // it is added into R.id.frg.
        if (appointmentFragment.isAdded()) {
            fragmentTransaction.show(appointmentFragment);
        } else {
            fragmentTransaction.add(R.id.frg, appointmentFragment);
        }
        // commit only schedules the transaction, so the fragment attaches later on the main
        // thread.
        fragmentTransaction.commit();
    }


    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }

}

/*
 * Hosts a single MyTeacherFragment in the frg container of the act_english_main layout, with the
 * title bar colour as the background. initData reuses a fragment already found in the container or
 * creates a new one, then shows or adds it in one committed transaction. Both title bar click
 * handlers do nothing.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.MyTeacherFragment;

import rx.Subscription;

public class MyTeacherActivity extends BaseActivity {
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    private Subscription rxSubscription;
    FragmentManager mFragmentManager;

    Fragment myTeacherFragment;


    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public int initContentView() {
        return R.layout.act_english_main;
    }

    @Override
    public void initData() {

        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);
        setTranslucentStatus(R.id.main_layout);
        mFragmentManager = getSupportFragmentManager();
        String what = getIntent().getStringExtra("argString");
            // A fragment restored into the container is reused; otherwise a new instance is created
            // and the add branch runs.
            myTeacherFragment = mFragmentManager.findFragmentById(R.id.frg);
            if (myTeacherFragment == null) {
                myTeacherFragment = new MyTeacherFragment();
            }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // show is enough for a fragment that is already attached. A newly created instance is not
        // yet added, so it must be added to the container.
        if (myTeacherFragment.isAdded()) {
            fragmentTransaction.show(myTeacherFragment);
        } else {
            fragmentTransaction.add(R.id.frg, myTeacherFragment);
        }
        fragmentTransaction.commit();
    }

}

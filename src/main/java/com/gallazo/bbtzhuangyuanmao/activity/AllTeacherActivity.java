/*
 * Hosts AllTeacherFragment in the R.id.frg container of a shared layout, after setting the
 * title-bar background colour and the translucent status bar. initData reuses a fragment already
 * in the container or creates a new one, then shows or adds it in one committed transaction. Both
 * title-bar click handlers do nothing.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.AllTeacherFragment;

import rx.Subscription;

public class AllTeacherActivity extends BaseActivity {
    /**
     * Typed as the base Fragment, so whatever fragment already sits in R.id.frg is reused even if
     * it is not an AllTeacherFragment.
     */
    Fragment allTeacherFragment;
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
        // The background is set on the same root that setTranslucentStatus receives next.
        mainLayout.setBackgroundResource(R.color.title_bar_bg_color);
        setTranslucentStatus(R.id.main_layout);

        mFragmentManager = getSupportFragmentManager();
        // A fragment restored after recreation is reused and shown; otherwise a new one is
        // created and the add branch runs.
        allTeacherFragment = mFragmentManager.findFragmentById(R.id.frg);
        if (allTeacherFragment == null) {
            allTeacherFragment = new AllTeacherFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (allTeacherFragment.isAdded()) {
            fragmentTransaction.show(allTeacherFragment);
        } else {
            fragmentTransaction.add(R.id.frg, allTeacherFragment);
        }
        // commit only schedules the transaction, so the fragment is attached later on the main
        // thread, not when commit returns.
        fragmentTransaction.commit();
    }


    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }

}

package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate asks the subclass for its layout (initContentView, which may
 * still call requestWindowFeature), sets it, binds the ButterKnife fields and then calls
 * initData. Each screen is kept in MainApplication's activity list while it exists, so
 * MainApplication.exit() can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity implements SimpleTitleBar.OnItemClickListener {

    /**
     * @return the layout id of this screen
     */
    public abstract int initContentView();

    /**
     * Runs once the layout is set and the views are bound.
     */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        ButterKnife.bind(this);
        if (MainApplication.getInstance() != null) {
            MainApplication.getInstance().addActivity(this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        if (MainApplication.getInstance() != null) {
            MainApplication.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }

    /**
     * 沉浸式状态栏: the status bar becomes translucent and the view with this id (the root
     * layout) is padded at the top by the status-bar height, so its content starts below it.
     */
    public void setTranslucentStatus(int viewId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = findViewById(viewId);
        if (view != null) {
            //顶部状态栏高度
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public void showLoading(boolean cancelable) {
        Utils.showLoading(this, cancelable);
    }

    public void dismissLoading() {
        Utils.dismissLoading();
    }
}

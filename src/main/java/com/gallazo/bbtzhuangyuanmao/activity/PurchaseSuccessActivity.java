/*
 * Shows the pay mode passed by the launching intent on a purchase-success screen. The title bar's
 * back action finishes the activity. Views are bound in onCreate through ButterKnife.bind.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

/**
 * 购买成功界面
 */
public class PurchaseSuccessActivity extends BaseActivity {
    @BindView(R.id.purchase_success_titleBar)
    SimpleTitleBar  titleBar;
    @BindView(R.id.purchase_success_ll)
    LinearLayout    purchaseSuccessLl;
    @BindView(R.id.purchase_success_view)
    View            purchaseSuccessView;
    @BindView(R.id.purchase_pay_mode_tv)
    TextView        purchasePayModeTv;
    @BindView(R.id.purchase_pay_mode_data_tv)
    TextView        purchasePayModeDataTv;
    @BindView(R.id.purchase_view_order)
    Button  purchaseViewOrder;

    @Override
    public int initContentView() {
        return R.layout.activity_purchase_success;
    }

    @Override
    public void initData() {
        // Registers this activity so onLeftClick and onRightClick receive title bar taps.
        titleBar.setOnItemClickListener(this);
        String payMode = getIntent().getStringExtra("payMode");
        // The payMode extra is shown exactly as the launching intent gave it.
        purchasePayModeDataTv.setText(payMode);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks views up in the window, so it must follow super.onCreate, and the
        // content view has to be set by then.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.purchase_view_order)
    public void onViewClicked() {

    }
}

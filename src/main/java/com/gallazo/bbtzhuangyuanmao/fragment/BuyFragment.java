/*
 * Shows the course packages fetched from the server as a list, lets the user pick one, shows its
 * total price and opens payment or the record screen. onCreateView finds the views and subscribes
 * to getCoursepackage on the IO scheduler, handing the result to buyResult on the main thread;
 * buyResult decodes it and setInfo builds the adapter. The adapter's callback writes the chosen
 * position into curPayId, which the buy button later reads to pick the package passed to
 * PayFragment.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.RecordActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.example.englishlearn.adapter.BuyAdapter;
import com.example.englishlearn.adapter.SpaceItemDecoration;
import com.example.englishlearn.model.PackageBean;

import java.util.List;

import net.qiujuer.genius.ui.Ui;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BuyFragment extends Fragment implements View.OnClickListener {
    RecyclerView course;
    ImageView back;
    Button buy_now;
    TextView record, needBuy;
    Context context;
    BuyAdapter buyAdapter;
    List<PackageBean> packageBeans;
    /**
     * Position of the chosen package in packageBeans, or -1 when none is chosen.
     */
    int curPayId = -1;
    FragmentManager mFragmentManager;
    private Subscription subscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the layout manager and adapter in setInfo.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_buy, container, false);
        initView(view);
        //初始化fragmentManager
        mFragmentManager = getActivity().getSupportFragmentManager();
        // Kept in a field so onDestroyView can cancel the request if the view goes away first.
        subscription = HttpDataManager.getInstance().getCoursepackage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        buyResult(message);
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is destroyed stops buyResult from touching views that no
        // longer exist.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }

    private void buyResult(Message message) {
        ResultItem item = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        // Only status code 0 fills the list; any other code leaves it empty.
        if (item.getStatusCode() == 0) {
            setInfo(JSON.parseArray(item.getData(), PackageBean.class));
        }
    }

    void initView(View view) {
        course = view.findViewById(R.id.course);
        back = view.findViewById(R.id.back);
        buy_now = view.findViewById(R.id.buy_now);
        record = view.findViewById(R.id.record);
        needBuy = view.findViewById(R.id.need_pay);
        back.setOnClickListener(this);
        buy_now.setOnClickListener(this);
        record.setOnClickListener(this);
        // The price label starts at 0 until a package is chosen.
        needBuy.setText(getString(R.string.need_pay, 0));
    }

    public void setInfo(List<PackageBean> packageBeans) {
        this.packageBeans = packageBeans;
        try {
            // Skips building the list when the activity is finishing; any exception here is
            // printed and ignored.
            if (!getActivity().isFinishing()) {
                course.setLayoutManager(new LinearLayoutManager(context));
                // 20 dp between items, converted to pixels for the decoration.
                course.addItemDecoration(new SpaceItemDecoration((int) Ui.dipToPx(getResources(), 20)));
                buyAdapter = new BuyAdapter(context, packageBeans, callback);
                course.setAdapter(buyAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BuyAdapter.BuyCallback callback = new BuyAdapter.BuyCallback() {
        @Override
        public void buy(int curPayId) {
            BuyFragment.this.curPayId = curPayId;
            // Example: curPayId 2 shows the total price of the third package, while -1 resets the
            // label to 0.
            if (curPayId == -1) {
                needBuy.setText(getString(R.string.need_pay, 0));
            } else {
                needBuy.setText(getString(R.string.need_pay, packageBeans.get(curPayId).getTotalPrice()));
            }
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.buy_now) {
            // Without a chosen package only a toast is shown.
            if (curPayId != -1) {
                PackageBean packageBean = packageBeans.get(curPayId);
                PayFragment.show(mFragmentManager,packageBean);
            } else {
                Utils.showToast(getActivity(), "请选择要购买的套餐");
            }
        } else if (v.getId() == R.id.record) {
            startActivity(new Intent(getActivity(), RecordActivity.class));
        }
    }
}

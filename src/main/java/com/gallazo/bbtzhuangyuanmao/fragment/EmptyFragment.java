/*
 * Shows the fragment_empty layout, reports page start and end to analytics on resume and pause,
 * and on a tap of empty_device opens DevicesListActivity with device_flag set to 0.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.DevicesListActivity;
import com.umeng.analytics.MobclickAgent;

public class EmptyFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(EmptyFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(EmptyFragment.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        // Binding attaches the empty_device click handler that calls addDevice.
        ButterKnife.bind(this, view);
        return view;

    }


    /**
     * DevicesListActivity receives device_flag as the int 0.
     */
    @OnClick(R.id.empty_device)
    void addDevice() {
        Intent intent = new Intent(getActivity(), DevicesListActivity.class);
        intent.putExtra("device_flag", 0);
        startActivity(intent);
    }
}

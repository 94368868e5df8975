/*
 * Base for fragments that inflate the layout id returned by getLayout, bind annotated views to the
 * inflated root and keep that root in root.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    public View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    abstract protected void initViews();

    abstract protected int getLayout();

    abstract protected void initEvents();

    abstract protected void initData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity is created, after onCreateView has bound the views, in the
        // fixed order initViews, initEvents, initData.
        initViews();
        initEvents();
        initData();
    }


}

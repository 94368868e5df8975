/*
 * Shows a text view that opens EditEvaluationActivity with the album name when tapped. initData
 * copies the album id, the device id and "trackListName" from the arguments. onCreateView binds
 * the text view through ButterKnife on the view that BaseFragment creates, and onDestroyView
 * releases that binding.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.EditEvaluationActivity;

public class AppRaiseFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.text)
    TextView text;
    private String deviceId;
    String trackListName;
    private int tracklistid = -1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_raise_app;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tracklistid = bundle.getInt("trackListId");
            deviceId = bundle.getString("deviceId");
            // A missing key leaves trackListName null, and null is then sent as the extra.
            trackListName = bundle.getString("trackListName");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
       unbinder= ButterKnife.bind(this,view);
         return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown; unbinder is set only in onCreateView, so a view must have
        // been created first.
        unbinder.unbind();
    }

    @OnClick(R.id.text)
    public void onViewClicked() {
        // The Intent is built with the application context, but startActivity goes through the
        // fragment, so the new screen starts from the host activity.
        Intent intent=new Intent(MainApplication.appContext,EditEvaluationActivity.class);
        intent.putExtra("trackListName",trackListName);
        startActivity(intent);
    }
}

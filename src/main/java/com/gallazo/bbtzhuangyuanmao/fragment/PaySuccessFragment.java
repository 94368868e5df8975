/*
 * Shows the payment success screen with three buttons that all end the host activity. The fragment
 * itself is the click listener for all of them. The back and go_main buttons just finish the
 * activity, while the appointment button first opens AllTeacherActivity, so going back from there
 * does not return to this screen.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.AllTeacherActivity;

public class PaySuccessFragment extends Fragment implements View.OnClickListener {
    Button appointment;
    ImageView back;
    Button go_main;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_pay_suc, container, false);
        initView(inflate);
        return inflate;
    }

    void initView(View inflate) {
        back = inflate.findViewById(R.id.back);
        back.setOnClickListener(this);
        go_main = inflate.findViewById(R.id.go_main);
        go_main.setOnClickListener(this);
        appointment = inflate.findViewById(R.id.appointment);
        appointment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // One listener serves all three buttons, so the click is dispatched by view id.
        if (view.getId() == R.id.back) {
            getActivity().finish();
        } else if (view.getId() == R.id.go_main) {
            getActivity().finish();
        } else if (view.getId() == R.id.appointment) {
            startActivity(new Intent(getActivity(), AllTeacherActivity.class));
            getActivity().finish();
        }
    }
}

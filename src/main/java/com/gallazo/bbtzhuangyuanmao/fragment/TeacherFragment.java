/*
 * Shows one teacher's profile and lets the user open the booking screen for that teacher. The id
 * arrives through the arguments bundle from newInstance, is read in onCreate and is sent with the
 * profile request in onCreateView. The response fills the name, introduction, reservation count
 * and header image. The request is unsubscribed in onDestroyView, so a late response does not
 * reach a view that has been removed.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ApponitmentActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.englishlearn.model.TeacherInfoBean;
import com.jianxi.me.utillibrary.util.ScreenUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TeacherFragment extends Fragment implements View.OnClickListener {
    ImageView back;
    ImageView ivHeader;
    TextView tvReservedtimes, tvIntroduction, tvName;
    RequestOptions options;

    Context context;
    /**
     * Id used for the profile request. teacherId is filled from the response and is what the
     * appointment button sends; until the response arrives the button sends argString.
     */
    private String argString; //老师id
    /**
     * Stays null until a non-null profile is decoded, so the appointment button falls back to
     * argString until then.
     */
    String teacherId;
    /**
     * Kept so onDestroyView can cancel the request.
     */
    Subscription teacherInfoSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Creates the fragment with the teacher id stored under "argString", which onCreate reads
     * back.
     */
    public static TeacherFragment newInstance(String argString) {
        TeacherFragment fragment = new TeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("argString", argString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, argString stays null and that is the id sent with the profile
        // request.
        Bundle args = getArguments();
        if (args != null) {
            argString = args.getString("argString");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_teacher, container, false);
        initView(view);
        // The response is delivered on the main thread after onCreateView returns, so options is
        // already set when setInfo hands it to Glide.
        teacherInfoSubscription = HttpDataManager.getInstance().getTeacherInfo(argString).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        teacherResult(message);
                    }
                });
        // The teacher_a drawable is shown while the image loads and also if loading fails.
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.teacher_a)
                .error(R.drawable.teacher_a);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops teacherResult from being called after the views have been released.
        if (teacherInfoSubscription != null) {
            teacherInfoSubscription.unsubscribe();
            teacherInfoSubscription = null;
        }
        super.onDestroyView();
    }

    private void teacherResult(Message message) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        if (result.getStatusCode() == 0) {
            TeacherInfoBean data = JSON.parseObject(result.getData(), TeacherInfoBean.class);
            setInfo(data);
        }
    }

    void initView(View view) {
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);

        tvName = (TextView) view.findViewById(R.id.frag_teacher_name);
        ivHeader = (ImageView) view.findViewById(R.id.teacher_icon);
        tvIntroduction = (TextView) view.findViewById(R.id.frag_teacher_introduction);
        tvReservedtimes = (TextView) view.findViewById(R.id.frag_teacher_reservedtimes);
        view.findViewById(R.id.appointment).setOnClickListener(this);

        // Shows 0 until the profile response replaces it.
        tvReservedtimes.setText(String.format(getString(R.string.discount), 0));
        // Sizes the header image to a square as wide as the screen.
        int argInt = ScreenUtils.getScreenWidth(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(argInt, argInt);
        ivHeader.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.appointment) {
            Intent intent = new Intent(getActivity(), ApponitmentActivity.class);
            // The id from the server response is preferred and the argument id is used only before
            // the response arrives.
            intent.putExtra("argString", teacherId != null ? teacherId : argString);
            startActivity(intent);
        }
    }

    /**
     * An empty introduction, or a null bean, shows a fixed Chinese text saying no introduction is
     * available; any exception thrown here, for example when getActivity() is null, is caught and
     * only printed.
     */
    public void setInfo(TeacherInfoBean bean) {
        try {
            if (!getActivity().isFinishing()) {
                if (bean != null) {
                    teacherId = bean.getId();
                    tvName.setText(bean.getName());
                    if (!TextUtils.isEmpty(bean.getIntroduction())) {
                        tvIntroduction.setText(bean.getIntroduction());
                    } else {
                        tvIntroduction.setText("暂无介绍内容");
                    }
                    tvReservedtimes.setText(String.format(getString(R.string.discount), bean.getTeacherCourseCount().getToBeReservedTimes()));

                    // Glide is called only when there is an image URL; otherwise the placeholder
                    // set in the layout stays.
                    if (!TextUtils.isEmpty(bean.getIntroductionImgUrl())) {
                        Glide.with(context)
                                .load(bean.getIntroductionImgUrl())
                                .apply(options)
                                .into(ivHeader);
                    }
                } else {
                    tvIntroduction.setText("暂无介绍内容");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

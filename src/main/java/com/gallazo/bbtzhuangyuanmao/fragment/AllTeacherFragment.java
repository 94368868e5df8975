/*
 * Lists every teacher in a vertical list with 8 dp spacing and opens an appointment or info screen
 * for the chosen one. onCreateView binds the views with ButterKnife, and initView starts the
 * request. The reply is decoded on the main thread, parsed into TeacherBean items and passed to
 * setInfo, which builds the adapter with callback. The callback indexes teachers, the list given
 * to that adapter, and sends the chosen teacher's id as "argString". The subscription is kept so
 * that onDestroyView can cancel it before the views go away.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ApponitmentActivity;
import com.gallazo.bbtzhuangyuanmao.activity.TeacherInfoActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.example.englishlearn.adapter.SpaceItemDecoration;
import com.example.englishlearn.adapter.TeacherAdapter;
import com.example.englishlearn.model.TeacherBean;

import java.util.List;

import net.qiujuer.genius.ui.Ui;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//全部老师
public class AllTeacherFragment extends Fragment {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.my_teacher)
    RecyclerView my_teacher;
    @BindView(R.id.frag_my_teacher_title)
    TextView tvTitle;
    TeacherAdapter myTeacherAdapter;


    List<TeacherBean> teachers;
    private Subscription teachersSubscription;
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager and the adapter, which are created after attach.
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_teacher, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a late reply from calling setInfo on views that are being torn
        // down.
        if (teachersSubscription != null) {
            teachersSubscription.unsubscribe();
            teachersSubscription = null;
        }
        super.onDestroyView();
    }

    void initView(View view) {
        my_teacher.setLayoutManager(new LinearLayoutManager(context));
        // 8 dp is converted to pixels for the current screen density before it is used as item
        // spacing.
        my_teacher.addItemDecoration(new SpaceItemDecoration((int) Ui.dipToPx(getResources(), 8)));
        tvTitle.setText(R.string.reserve);
        teachersSubscription = HttpDataManager.getInstance().getAllegteachers().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message mMessage) {
                        allegteachersResult(mMessage);
                    }
                });
    }
    private void allegteachersResult(Message mMessage){
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(getActivity(), mMessage);
        // A non-zero status or a null parse leaves the list without an adapter.
        if (resultItem.getStatusCode() == 0) {
            List<TeacherBean> teacherBeans=JSON.parseArray(resultItem.getData(),TeacherBean.class);
            if(teacherBeans!=null)
                setInfo(teacherBeans);
        }
    }

    @OnClick(R.id.back)
    void clickBack() {
        // Back closes the whole hosting activity, not only this fragment.
        getActivity().finish();
    }

    /**
     * Each call replaces the stored list and builds a new adapter, so the positions passed to
     * callback refer to this list.
     */
    public void setInfo(List<TeacherBean> teachers) {
        this.teachers = teachers;
        myTeacherAdapter = new TeacherAdapter(context, this.teachers, callback);
        my_teacher.setAdapter(myTeacherAdapter);
    }


    TeacherAdapter.TeacherCallback callback = new TeacherAdapter.TeacherCallback() {

        @Override
        public void appointment(int pos) {
            Intent apponitment = new Intent(getActivity(), ApponitmentActivity.class);
            apponitment.putExtra("argString",teachers.get(pos).getId());
            startActivity(apponitment);
        }

        @Override
        public void info(int pos) {
            Intent info = new Intent(getActivity(), TeacherInfoActivity.class);
            info.putExtra("argString",teachers.get(pos).getId());
            startActivity(info);
        }
    };
}

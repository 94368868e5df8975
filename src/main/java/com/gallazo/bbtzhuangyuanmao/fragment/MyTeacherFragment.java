/*
 * Shows the user's teachers fetched from the network, or an empty notice when there are none.
 * onCreateView builds the views and subscribes to the request on the IO scheduler, with the result
 * handled on the main thread. onDestroyView unsubscribes, so no result reaches views that are
 * gone. A status code of 0 with non-empty data is parsed as a JSON array of MyTeacherBean and
 * passed to setInfo, which sets a new adapter. Row taps come back through myTeacherCallback as an
 * index into that same list, which gives the teacher id for the next screen.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ApponitmentActivity;
import com.gallazo.bbtzhuangyuanmao.activity.TeacherInfoActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.example.englishlearn.adapter.MyTeacherAdapter;
import com.example.englishlearn.adapter.SpaceItemDecoration;
import com.example.englishlearn.model.MyTeacherBean;

import java.util.List;

import net.qiujuer.genius.ui.Ui;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyTeacherFragment extends Fragment {

    ImageView back ;
    RecyclerView my_teacher ;
    /**
     * The callback reads teacher ids from this list by index, so it must be the same list the
     * adapter shows; setInfo keeps the two in step.
     */
    List<MyTeacherBean> myTeacherBeans ;
    MyTeacherAdapter myTeacherAdapter;
    /**
     * Set in onAttach, which runs before onCreateView uses it for the layout manager and the
     * adapter.
     */
    Context context ;
    TextView empty ;
    Subscription myTeachersSubscription ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_teacher ,container , false);
        initView(view);
        myTeachersSubscription = HttpDataManager.getInstance().getMyTeachers().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                            myTeachersResult(msg);
                    }
                });
        return view ;
    }

    @Override
    public void onDestroyView() {
        if (myTeachersSubscription != null) {
            myTeachersSubscription.unsubscribe();
            myTeachersSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * 网络数据返回
     */
    private void myTeachersResult(Message msg) {
        // A non-zero status code leaves the views unchanged; only code 0 leads to either the list
        // or the empty notice.
        ResultItem rs = HttpDataManager.getInstance().deCodeResult(getActivity() ,msg);
        if (rs.getStatusCode() == 0){
            // Empty data shows the empty notice directly. Data that parses to an empty list
            // reaches the same state through setInfo.
            if (!TextUtils.isEmpty(rs.getData())){
                setInfo(JSON.parseArray(rs.getData() , MyTeacherBean.class));
            }else{
                empty.setVisibility(View.VISIBLE);
                my_teacher.setVisibility(View.GONE);
            }
        }
    }

    void initView(View view){
        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        my_teacher = view.findViewById(R.id.my_teacher);
        my_teacher.setLayoutManager(new LinearLayoutManager(context));

        // 8 dp converted to pixels for the screen density; for example, 16 px at a density of 2.
        int space = (int) Ui.dipToPx(getResources() , 8f);
        my_teacher.addItemDecoration(new SpaceItemDecoration(space));
        empty = view.findViewById(R.id.empty);
    }

    public void setInfo(List<MyTeacherBean> myTeacherBeans){
        this.myTeacherBeans = myTeacherBeans ;
        // A null or empty list hides the list and shows the empty notice. Otherwise a new adapter
        // replaces any earlier one.
        if (this.myTeacherBeans != null && this.myTeacherBeans.size() > 0){
            myTeacherAdapter = new MyTeacherAdapter(context ,myTeacherBeans ,myTeacherCallback);
            my_teacher.setAdapter(myTeacherAdapter);

            my_teacher.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);

        }else{
            empty.setVisibility(View.VISIBLE);
            my_teacher.setVisibility(View.GONE);
        }
    }

    /**
     * Set when the fragment is constructed, so it exists before setInfo passes it to the adapter.
     * Both actions send the teacher id under "argString" and differ only in the screen they open.
     */
    MyTeacherAdapter.MyTeacherCallback myTeacherCallback = new MyTeacherAdapter.MyTeacherCallback() {
        @Override
        public void appointment(int index) {
            Intent intent = new Intent(getActivity() , ApponitmentActivity.class);
            intent.putExtra("argString",myTeacherBeans.get(index).getTeacherId());
            startActivity(intent);
        }

        @Override
        public void info(int index) {
            Intent intent = new Intent(getActivity() , TeacherInfoActivity.class);
            intent.putExtra("argString",myTeacherBeans.get(index).getTeacherId());
            startActivity(intent);
        }
    };

}

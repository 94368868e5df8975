/*
 * Shows the English-course screen: a rotating banner of bulletins, the student's course validity
 * and remaining lessons, a non-scrolling teacher list, and buttons that open other screens.
 * onCreateView binds the views, sets up the list and banner, and writes placeholder texts.
 * onResume, and onHiddenChanged when the fragment becomes visible, call getNetData. getNetData
 * fires three independent requests whose replies reach studentsResult, allegteachersResult and
 * getBannerResult on the main thread. The teacher and banner lists stay in fields so click
 * callbacks can turn a position back into an id. The call button goes through a confirm dialog and
 * a runtime CALL_PHONE check before dialing.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.AllTeacherActivity;
import com.gallazo.bbtzhuangyuanmao.activity.ApponitmentActivity;
import com.gallazo.bbtzhuangyuanmao.activity.BuyEnglishActivity;
import com.gallazo.bbtzhuangyuanmao.activity.MyTeacherActivity;
import com.gallazo.bbtzhuangyuanmao.activity.ScheduleActivity;
import com.gallazo.bbtzhuangyuanmao.activity.TeacherInfoActivity;
import com.gallazo.bbtzhuangyuanmao.activity.WebViewActivity;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideImageLoader;
import com.example.englishlearn.adapter.TeacherAdapter;
import com.example.englishlearn.model.BulletinBean;
import com.example.englishlearn.model.StudentsBean;
import com.example.englishlearn.model.TeacherBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnglishFragment extends Fragment implements OnBannerListener {

    /**
     * Set in onAttach and later handed to TeacherAdapter, so it is only valid once the fragment is
     * attached.
     */
    Context context;
    @BindView(R.id.teacher_recycler)
    RecyclerView teacher_recycler;
    TeacherAdapter teacherAdapter;

    @BindView(R.id.buy)
    TextView buy;
    @BindView(R.id.reserve)
    TextView reserve;
    @BindView(R.id.schedule)
    TextView schedule;
    @BindView(R.id.teacher)
    TextView teacher;
    @BindView(R.id.frag_english_validity)
    TextView englishValidity;
    @BindView(R.id.frag_english_surplus)
    TextView englishSurplus;
    @BindView(R.id.frag_english_banner)
    Banner banner;


    /**
     * The list last passed to setTeacherList; the adapter callback indexes into it by position, so
     * it must be the same list the adapter shows.
     */
    List<TeacherBean> teachers;

    /**
     * Cleared and refilled on every banner reply and passed to the banner; OnBannerClick reads
     * bulletin ids from it by position.
     */
    ArrayList<BulletinBean> bannerList = new ArrayList<>();

    /**
     * Mirrors the last hidden flag from onHiddenChanged; while true, onResume skips the reload, so
     * a hidden fragment does not fetch data.
     */
    boolean isHint = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_english, container, false);
        // Binding must come first because initData and the banner setup below use the bound
        // fields.
        ButterKnife.bind(this, view);

        initData();
        banner.setImageLoader(new GlideImageLoader());
        // 3000 ms between banner slides.
        banner.setDelayTime(3000);
        banner.setOnBannerListener(this);
        banner.setIndicatorGravity(7);
        // Placeholders until studentsResult arrives: "---" for validity and 0 remaining lessons.
        englishValidity.setText(String.format(getString(R.string.validity), "---"));
        englishSurplus.setText(String.format(getString(R.string.surplus), 0));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ELog.e("onresume");
        if (!isHint) {
            getNetData();
        }
    }

    /**
     * Each request runs on the io scheduler and delivers on the main thread because the handlers
     * update views; the three replies are independent and may arrive in any order.
     */
    private void getNetData() {

        HttpDataManager.getInstance().getStudents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        studentsResult(message);
                    }
                });

        HttpDataManager.getInstance().getAllegteachers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        allegteachersResult(message);
                    }
                });

        HttpDataManager.getInstance().getBanner("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        getBannerResult(message);
                    }
                });
    }

    private void getBannerResult(Message message){
        // Only a message with what == 0 is decoded, and only a status of 0 with non-empty data is
        // parsed; anything else leaves the current banner untouched.
        if (message.what == 0){
            ResultItem deCodeResult = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
            if (deCodeResult.getStatusCode() == 0 && !TextUtils.isEmpty(deCodeResult.getData())){
                decodeBannerResult(deCodeResult.getData());
            }
        }
    }

    /**
     * Parses a JSON array string; each element is read back as a string and mapped by fastjson to
     * a BulletinBean. The list is cleared first, so on a JSONException it keeps only the items
     * parsed before the bad element; an array of three objects gives three banner pages.
     */
    private void decodeBannerResult(String beData){

        try {
            bannerList.clear();
            JSONArray songsData = new JSONArray(beData);
            for (int i = 0; i < songsData.length(); i++) {
                BulletinBean bulletinBean = JSON.parseObject(songsData.getString(i), BulletinBean.class);
                bannerList.add(bulletinBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the banner always restarts with whatever bannerList
        // now holds, possibly nothing.
        banner.setImages(bannerList);
        banner.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ELog.e("hidden =" + hidden);
        isHint = hidden;
        if (!hidden) {
            getNetData();
        }
        super.onHiddenChanged(hidden);
    }

    private void studentsResult(Message message) {
        ResultItem deCodeResult = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        // A non-zero status is ignored, so the placeholder texts remain.
        if (deCodeResult.getStatusCode() == 0) {
            StudentsBean studentsBean = JSON.parseObject(deCodeResult.getData(), StudentsBean.class);
            // The null check skips a reply whose data maps to no object.
            if (studentsBean != null) {
                setStudents(studentsBean);
            }
        }
    }

    private void allegteachersResult(Message message) {
        ResultItem deCodeResult = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        if (deCodeResult.getStatusCode() == 0) {
            // The data is expected to be a JSON array of teacher objects; a null result leaves the
            // current list in place.
            List<TeacherBean> statusCode = JSON.parseArray(deCodeResult.getData(), TeacherBean.class);
            if (statusCode != null) {
                setTeacherList(statusCode);
            }
        }
    }

    /**
     * Gives the teacher list a vertical layout manager with scrolling turned off, so the list
     * never scrolls on its own.
     */
    void initData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        teacher_recycler.setLayoutManager(linearLayoutManager);
    }

    public void setStudents(StudentsBean studentsBean) {
        // An empty validity string falls back to "---", as in the placeholder.
        englishValidity.setText(String.format(getString(R.string.validity), TextUtils.isEmpty(studentsBean.getCourseValidity()) ? "---" : studentsBean.getCourseValidity()));
        englishSurplus.setText(String.format(getString(R.string.surplus), studentsBean.getRemainingCourses()));
    }

    public void setTeacherList(List<TeacherBean> teachers) {
        // Builds a fresh adapter on every reply instead of updating the old one; the field and the
        // adapter share the same list, so callback positions line up.
        this.teachers = teachers;
        teacherAdapter = new TeacherAdapter(context, teachers, callback);
        teacher_recycler.setAdapter(teacherAdapter);
    }

    /**
     * Both actions open a screen for the teacher at the given position and pass that teacher's id
     * under the extra key "argString".
     */
    TeacherAdapter.TeacherCallback callback = new TeacherAdapter.TeacherCallback() {
        @Override
        public void appointment(int position) {
            Intent intent = new Intent(getActivity(), ApponitmentActivity.class);
            intent.putExtra("argString", teachers.get(position).getId());
            startActivity(intent);

        }

        @Override
        public void info(int position) {
            Intent intent = new Intent(getActivity(), TeacherInfoActivity.class);
            intent.putExtra("argString", teachers.get(position).getId());
            startActivity(intent);
        }
    };

    @OnClick(R.id.buy)
    void buy() {
        Intent intent = new Intent(getActivity(), BuyEnglishActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.reserve)
    void reserve() {
        Intent intent = new Intent(getActivity(), AllTeacherActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.schedule)
    void schedule() {
        Intent intent = new Intent(getActivity(), ScheduleActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.teacher)
    void teacher() {
        Intent intent = new Intent(getActivity(), MyTeacherActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.telphone)
    void telphone() {
        dialogTips();
    }

    @OnClick(R.id.discounts)
    void discounts() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // Passes a relative page path carrying the current user's id and type=1 to
        // WebViewActivity.
        intent.putExtra("webview_url", "education/order.html?userId=" + MainApplication.getInstance().getUserInfo().getUserId() + "&type=" + 1);
        startActivity(intent);
    }


    /**
     * 拨打电话
     */
    public void dialogTips() {
        BaseNormalDialog normalDialog = new BaseNormalDialog(getActivity(), R.string.str_call_phone, "000-00000000", R.string.call_phone, 0, new BaseNormalDialog.NormalDialogListener() {
            @Override
            public void onClickSure() {
                // Dials at once when CALL_PHONE is already granted; otherwise it asks for it and
                // the call continues in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Uses the Fragment's requestPermissions so the result comes back to this
                    // fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_RECORD_CALL_PHONE);
                }else {
                    callPhone();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        normalDialog.showDialog(true);

    }

    //申请拨打电话权限
    private int MY_PERMISSIONS_RECORD_CALL_PHONE = 1349;

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, so it needs CALL_PHONE;
     * both callers check or obtain that permission first.
     */
    @SuppressLint("MissingPermission")
    private void callPhone() {

        Intent intent = new Intent(Intent.ACTION_CALL);// 用intent启动拨打电话
        Uri data = Uri.parse("tel:" + "000-00000000");

        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only this request code is handled here; any other code goes to super. An empty
        // grantResults, as with a cancelled request, counts as denied and shows a toast.
        if (requestCode == MY_PERMISSIONS_RECORD_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Utils.customShowToast(getString(R.string.str_getpermissions_failed));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // Opens the bulletin's page, keyed by the id of the banner item at the clicked position.
        intent.putExtra("webview_url", "Advertising.html?bulletinId=" + bannerList.get(position).getBulletinId());
        startActivity(intent);
    }
}

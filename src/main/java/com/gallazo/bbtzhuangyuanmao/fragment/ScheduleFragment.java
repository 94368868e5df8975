/*
 * Shows a student's courses in one of three tabs, as a paged list with per-tab count labels above
 * it. onCreateView starts two requests, one for the counts and one for page 1 of the current tab;
 * their responses arrive on the main thread and fill the labels and the list. The fields curTag
 * and pageNum are shared by the tab buttons, the load-more handler and the cancel flow. Each list
 * response is applied only if the tab and page it asked for are still current. Cancelling a course
 * reloads both the counts and page 1.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ApponitmentActivity;
import com.gallazo.bbtzhuangyuanmao.activity.MainAppNewActivity;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.example.englishlearn.adapter.CourseAdapter;
import com.example.englishlearn.adapter.SpaceItemDecoration;
import com.example.englishlearn.model.ClassCountBean;
import com.example.englishlearn.model.StudentCourseBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.Ui;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ScheduleFragment extends Fragment implements View.OnClickListener {
    ImageView back;
    Context context;
    TextView lesson_1, lesson_2, lesson_3;
    RecyclerView schedule;
    CourseAdapter courseAdapter;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    TextView empty;
    /**
     * mList collects every page loaded for the current tab and is cleared when page 1 comes back;
     * list is given the same reference in setInfo, so the adapter callbacks index into it.
     */
    List<StudentCourseBean.ListBean> list, mList = new ArrayList<>();

    /**
     * Holds the page count the server last reported, compared with pageNum to decide whether
     * load-more may fetch again.
     */
    private int total;
    private int pageSize = 20;
    /**
     * The next page to request: it is reset to 1 on a tab switch, refresh or cancel, and increased
     * after each applied response.
     */
    private int pageNum = 1;
    /**
     * The tab whose courses are requested; "1", "2" and "3" belong to lesson_1, lesson_2 and
     * lesson_3.
     */
    private String curTag = "1";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_schedule, container, false);
        initView(view);
        // The counts request and the first page request run independently, so the labels and the
        // list can be filled in either order.
        HttpDataManager.getInstance().getStudentcourseTotal().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        getStudentcourseTotalResult(message);
                    }
                });
        getStudentcourseData();
        return view;
    }

    private void studentcourseResult(Message message) {
        // The refresh or load-more spinner is closed before decoding, so it stops even when the
        // status code is not 0.
        ptrClassicFrameLayout.refreshComplete();
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        if (result.getStatusCode() == 0) {
            StudentCourseBean data = JSON.parseObject(result.getData(), StudentCourseBean.class);
            if (data != null) {
                total = data.getPages();
                // For pages after the first, the scroll position is saved before setInfo installs
                // a new adapter and restored afterwards, so appending a page does not jump back to
                // the top.
                Parcelable listState = pageNum == 1 ? null : schedule.getLayoutManager().onSaveInstanceState();
                if(pageNum==1){
                    mList.clear();
                }
                mList.addAll(data.getList());
                // Example: with 3 pages, page 1 makes pageNum 2 and page 3 makes it 4, after which
                // load-more stops because total (3) is less than 4.
                pageNum += 1;
                setInfo(mList);
                if (listState != null) {
                    schedule.getLayoutManager().onRestoreInstanceState(listState);
                }
            }
        }
    }

    private void getStudentcourseTotalResult(Message message) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        if (result.getStatusCode() == 0) {
            ClassCountBean data = JSON.parseObject(result.getData(), ClassCountBean.class);
            setTextInfo(data);
        }
    }

    void initView(View view) {
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);

        lesson_1 = (TextView) view.findViewById(R.id.lesson_1);
        lesson_1.setOnClickListener(this);
        lesson_2 = (TextView) view.findViewById(R.id.lesson_2);
        lesson_2.setOnClickListener(this);
        lesson_3 = (TextView) view.findViewById(R.id.lesson_3);
        lesson_3.setOnClickListener(this);

        schedule = (RecyclerView) view.findViewById(R.id.schedule);
        schedule.setLayoutManager(new LinearLayoutManager(context));
        // Adds 8dp of spacing between rows, converted to pixels for this screen.
        schedule.addItemDecoration(new SpaceItemDecoration((int) Ui.dipToPx(getResources(), 8)));

        // The labels show 0 until the counts response replaces them in setTextInfo.
        lesson_1.setText(getString(R.string.lesson_one, 0));
        lesson_2.setText(getString(R.string.lesson_two, 0));
        lesson_3.setText(getString(R.string.lesson_three, 0));


        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.frag_schedule_pcfl);
        empty = (TextView) view.findViewById(R.id.empty);
        ptrClassicFrameLayout.setDurationToCloseHeader(1500);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is offered only once the list cannot scroll any further up.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // total >= pageNum means the page to be requested exists; otherwise the
                        // footer is closed and a toast tells the user there is no more data.
                        if (total >= pageNum) {
                            getStudentcourseData();
                        } else {
                            ptrClassicFrameLayout.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }
                    }
                }, 100);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 is requested, which makes studentcourseResult clear mList before
                        // adding the new rows.
                        pageNum = 1;
                        getStudentcourseData();
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false turns off pull-to-refresh, so onRefreshBegin does not start from
                // a pull.
                return false;
            }

        });
    }

    /**
     * Builds a new adapter over the whole list on every response, or shows the empty text in place
     * of the list when nothing has loaded.
     */
    public void setInfo(List<StudentCourseBean.ListBean> mList) {
        this.list = mList;
        try {
            if (!getActivity().isFinishing()) {
                if (mList != null && mList.size() > 0) {
                    // courseCallback receives a row position, and this list is the one it is
                    // looked up in.
                    courseAdapter = new CourseAdapter(context, mList, courseCallback);
                    schedule.setAdapter(courseAdapter);
                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    ptrClassicFrameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the three labels with the counts of not-yet-held, held and cancelled classes, in that
     * order.
     */
    public void setTextInfo(ClassCountBean bean) {
        try {
            // If getActivity() is null after the fragment is detached, the exception is caught and
            // only printed.
            if (!getActivity().isFinishing()) {
                lesson_1.setText(getString(R.string.lesson_one, bean.getNoClassedCount()));
                lesson_2.setText(getString(R.string.lesson_two, bean.getClassedCount()));
                lesson_3.setText(getString(R.string.lesson_three, bean.getCanceledCount()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //预约
    CourseAdapter.CourseCallback courseCallback = new CourseAdapter.CourseCallback() {
        // Looks up the row's course id and asks for confirmation before cancelling.
        @Override
        public void appointment(int argInt) {
            dialogTips(list.get(argInt).getStCourseId());
        }

        @Override
        public void reAppointment(int argInt) {
            // Passes the row's teacher id to the booking screen under the key "argString".
            Intent intent = new Intent(getActivity(), ApponitmentActivity.class);
            intent.putExtra("argString", list.get(argInt).getTeacherId());
            startActivity(intent);
        }

        @Override
        public void reason(int argInt) {
            dialogReason(list.get(argInt).getRemark());
        }
    };

    //取消课程弹窗提示
    public void dialogTips(int argInt) {
        // A cancel request is sent only when the user confirms; onCancel does nothing.
        new BaseNormalDialog(getActivity(),
                R.string.str_cancel_class, getString(R.string.str_cancel_class_sure),
                0, 0, new BaseNormalDialog.NormalDialogListener() {
            @Override
            public void onClickSure() {
                HttpDataManager.getInstance().cancelCoursepackage(argInt).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                cancelCoursepackageResult(message);
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        }).showDialog(true);
    }

    /**
     * On success the tab resets to page 1 and both the counts and the list are reloaded, because
     * the cancelled course moves to another count and tab.
     */
    private void cancelCoursepackageResult(Message message) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        if (result.getStatusCode() == 0) {
            Utils.showToast(getActivity(), "取消成功");
            pageNum = 1;
            final String reqTag = curTag;
            final int reqPage = pageNum;
            HttpDataManager.getInstance().getStudentcourseTotal().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            getStudentcourseTotalResult(message);
                        }
                    });

            // Repeats the guard in getStudentcourseData: the response is dropped if the user
            // changed tab or loaded another page first.
            HttpDataManager.getInstance().getStudentcourse(reqTag, pageSize, reqPage).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            if (reqTag.equals(curTag) && reqPage == pageNum) {
                                studentcourseResult(message);
                            }
                        }
                    });
        }
    }

    //取消课程弹窗原因
    public void dialogReason(String showString) {
        new BaseNormalDialog(getActivity(),
                R.string.str_cancel_class, showString,
                0, 0, false, new BaseNormalDialog.NormalDialogListener() {
            @Override
            public void onClickSure() {
            }

            @Override
            public void onCancel() {
            }
        }).showDialog(true);
    }

    /**
     * The back button opens MainAppNewActivity and finishes the current activity instead of going
     * back in the stack.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            startActivity(new Intent(getActivity(), MainAppNewActivity.class));
            getActivity().finish();
        } else if (v.getId() == R.id.lesson_1) {
            setLessonDrawable(R.drawable.shape_lesson, R.drawable.shape_white, R.drawable.shape_white);
            setLessonText(R.color.title, android.R.color.darker_gray, android.R.color.darker_gray);
            // The highlight is applied on every tap, but data is requested only when the tab
            // actually changes; tapping the current tab again does not reload.
            if (!curTag.equals("1")) {
                curTag = "1";
                pageNum = 1;
                getStudentcourseData();
            }
        } else if (v.getId() == R.id.lesson_2) {
            setLessonDrawable(R.drawable.shape_white, R.drawable.shape_lesson, R.drawable.shape_white);
            setLessonText(android.R.color.darker_gray, R.color.title, android.R.color.darker_gray);
            if (!curTag.equals("2")) {
                curTag = "2";
                pageNum = 1;
                getStudentcourseData();
            }
        } else if (v.getId() == R.id.lesson_3) {
            setLessonDrawable(R.drawable.shape_white, R.drawable.shape_white, R.drawable.shape_lesson);
            setLessonText(android.R.color.darker_gray, android.R.color.darker_gray, R.color.title);
            if (!curTag.equals("3")) {
                curTag = "3";
                pageNum = 1;
                getStudentcourseData();
            }
        }
    }

    /**
     * Requests one page of size pageSize for the current tab and hands the response to
     * studentcourseResult.
     */
    private void getStudentcourseData() {
        // The tag and page are captured at send time so the callback can tell whether they are
        // still current when the response arrives.
        final String reqTag = curTag;
        final int reqPage = pageNum;
        HttpDataManager.getInstance().getStudentcourse(reqTag, pageSize, reqPage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        // Drops stale responses, such as an old tab's page arriving after a
                        // switch, or a second response for a page already applied, since pageNum
                        // has moved on by then.
                        if (reqTag.equals(curTag) && reqPage == pageNum) {
                            studentcourseResult(message);
                        }
                    }
                });
    }

    /**
     * Puts the given drawable under each label, with the selected one showing the active shape.
     */
    void setLessonDrawable(int drawable_1, int drawable_2, int drawable_3) {
        lesson_1.setCompoundDrawables(null, null, null, getTextDrawable(drawable_1));
        lesson_2.setCompoundDrawables(null, null, null, getTextDrawable(drawable_2));
        lesson_3.setCompoundDrawables(null, null, null, getTextDrawable(drawable_3));
    }

    void setLessonText(int color_1, int color_2, int color_3) {
        lesson_1.setTextColor(ContextCompat.getColor(context, color_1));
        lesson_2.setTextColor(ContextCompat.getColor(context, color_2));
        lesson_3.setTextColor(ContextCompat.getColor(context, color_3));
    }

    private Drawable getTextDrawable(int rest) {
        Drawable drawable = getResources().getDrawable(rest);
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set here
        // to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

}

/*
 * Shows a bookable schedule for the identifier passed to newInstance. onCreate reads that
 * identifier from the arguments, and every onResume requests reservations for it on an IO thread
 * and handles the reply on the main thread; onPause cancels any request still pending. A
 * successful reply is parsed into a ReservationBean, and setInfo fills a horizontal day list and a
 * three-column grid of time slots for the first day. Picking a day calls back into info, which
 * swaps the grid to that day's slots, and selection counts come back through listChange. The book
 * button sends the grid's selected slots as JSON and, on success, clears selectList and opens
 * ScheduleActivity.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ScheduleActivity;
import com.gallazo.bbtzhuangyuanmao.adapter.ApponitntmentAdapter;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.englishlearn.adapter.DateAdapter;
import com.example.englishlearn.model.DateInfo;
import com.example.englishlearn.model.ReservationBean;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AppointmentFragment extends android.support.v4.app.Fragment implements ApponitntmentAdapter.IApponitmentListener
        , DateAdapter.DateCallback {
    /**
     * Replaced for each day shown; stays null until a reply with at least one reservation day has
     * arrived.
     */
    ApponitntmentAdapter gridTimeAdapter;
    DateAdapter dateAdapter;
    Button frag_reserve_appointment;
    RecyclerView reserve_date;
    RecyclerView reserve_time;
    TextView tvName;
    TextView tvDiscount;
    ImageView ivHeader;

    ArrayList<DateInfo> dateInfos = new ArrayList<>();
    /**
     * The same list instance is passed to every time-slot adapter built here, and
     * appointmentResult empties it after a successful booking.
     */
    ArrayList<Integer> selectList = new ArrayList<>();

    TextView empty;
    /**
     * Last parsed reply; info indexes its reservations by the position the date list reports.
     */
    ReservationBean reservationBean;
    Context context;
    RequestOptions options;

    ImageView back;

    public AppointmentFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Stores the identifier under "argString", the key onCreate reads back, so it survives the
     * fragment being re-created from its saved arguments.
     */
    public static AppointmentFragment newInstance(String tools) {

        AppointmentFragment fragment = new AppointmentFragment();
        Bundle args = new Bundle();
        args.putString("argString", tools);
        fragment.setArguments(args);
        return fragment;
    }

    private String argString;
    private Subscription reservationsSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            argString = args.getString("argString");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen refetches and rebuilds both lists; the
        // subscription is kept so onPause can cancel it.
        reservationsSubscription = HttpDataManager.getInstance().getReservations(argString).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        reservationsResult(message);
                    }
                });

    }

    @Override
    public void onPause() {
        // Unsubscribing here stops a reply that arrives after pausing from reaching
        // reservationsResult.
        if (reservationsSubscription != null) {
            reservationsSubscription.unsubscribe();
            reservationsSubscription = null;
        }
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reserve, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        // options must exist before setInfo loads the header image; setInfo runs only from a reply
        // requested in onResume, which comes after this method.
        options = new RequestOptions().fitCenter().placeholder(R.drawable.teacher_a)
                .error(R.drawable.teacher_a);
        // Shows the discount text with 0 until a reply supplies getToBeReservedTimes.
        tvDiscount.setText(String.format(getString(R.string.discount), 0));
        return view;
    }

    private void reservationsResult(Message message) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        // Only status code 0 is handled; any other status leaves the screen as it was.
        if (result.getStatusCode() == 0) {
            setInfo(com.alibaba.fastjson.JSON.parseObject(result.getData(), ReservationBean.class));
        }
    }

    void initView(View view) {
        back = view.findViewById(R.id.back);
        reserve_date = view.findViewById(R.id.reserve_date);
        reserve_time = view.findViewById(R.id.reserve_time);
        tvName = view.findViewById(R.id.frag_reserve_name);
        tvDiscount = view.findViewById(R.id.frag_reserve_discount);
        ivHeader = view.findViewById(R.id.teacher_icon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reserve_date.setLayoutManager(linearLayoutManager);
        // Three time slots per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        reserve_time.setLayoutManager(gridLayoutManager);
        empty = view.findViewById(R.id.empty);
        frag_reserve_appointment = view.findViewById(R.id.frag_reserve_appointment);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.frag_reserve_appointment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // gridTimeAdapter is null until data has loaded; the resulting
                    // NullPointerException lands in the catch below and shows the same toast as an
                    // empty selection.
                    String listStr = com.alibaba.fastjson.JSON.toJSONString(gridTimeAdapter.getSelectList());
                    // An empty JSON array "[]" means no slot is selected, so no request is sent.
                    if (!TextUtils.isEmpty(listStr) && !listStr.equals("[]")) {
                        HttpDataManager.getInstance().appointMent(listStr).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Message>() {
                                    @Override
                                    public void call(Message message) {
                                        appointmentResult(message);
                                    }
                                });
                    } else {
                        Utils.showToast(getActivity(), getString(R.string.str_not_appointment));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(getActivity(), getString(R.string.str_not_appointment));
                }

            }
        });
    }

    private void appointmentResult(Message message) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        if (result.getStatusCode() == 0) {
            // Empties selectList, the list handed to each slot adapter, before moving on to
            // ScheduleActivity.
            selectList.clear();
            Utils.showToast(getActivity(), "预约成功");
            startActivity(new Intent(getActivity(), ScheduleActivity.class));
        }
    }

    /**
     * The whole body runs in one try block, so any failure, including a null activity after
     * detaching, is printed and the remaining steps are skipped.
     */
    public void setInfo(ReservationBean bean) {
        this.reservationBean = bean;
        try {
            if (!getActivity().isFinishing() && reservationBean != null) {
                tvName.setText(reservationBean.getName());
                tvDiscount.setText(String.format(getString(R.string.discount), reservationBean.getToBeReservedTimes()));
                // Rebuilt from scratch so repeated replies don't append duplicate days; dateInfos
                // keeps the order of getReservations(), which info relies on to map a tapped
                // position back to its reservation.
                dateInfos.clear();
                if (reservationBean.getReservations() != null) {
                    for (ReservationBean.ReservationsBean b : reservationBean.getReservations()) {
                        DateInfo dateInfo = new DateInfo(b.getDateMd(), b.getWeek());
                        dateInfos.add(dateInfo);
                    }
                }
                dateAdapter = new DateAdapter(context, dateInfos, this);
                reserve_date.setAdapter(dateAdapter);
                // The grid starts on the first day. With no reservation days no new slot adapter
                // is built, so gridTimeAdapter and the grid keep what they held before, which is
                // null on the first load.
                if (reservationBean.getReservations() != null && reservationBean.getReservations().size() > 0) {
                    if (reservationBean.getReservations().get(0).getTimeSlots() != null) {
                        gridTimeAdapter = new ApponitntmentAdapter(context, reservationBean.getReservations().get(0).getTimeSlots(), selectList, this);
                        reserve_time.setAdapter(gridTimeAdapter);
                    } else {
                        // A day with null time slots gets an empty list, so the grid shows no
                        // slots instead of the previous day's.
                        gridTimeAdapter = new ApponitntmentAdapter(context, new ArrayList<ReservationBean.ReservationsBean.TimeSlotsBean>(), selectList, this);
                        reserve_time.setAdapter(gridTimeAdapter);
                    }
                }

                // With zero days the empty view takes the place of both lists.
                if (dateInfos.size() > 0) {
                    empty.setVisibility(View.GONE);
                    reserve_date.setVisibility(View.VISIBLE);
                    reserve_time.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    reserve_date.setVisibility(View.GONE);
                    reserve_time.setVisibility(View.GONE);
                }
                // The header image is requested only for a non-empty URL; options supplies a
                // placeholder and an error image.
                if (!TextUtils.isEmpty(reservationBean.getHeadImgUrl())) {
                    Glide.with(getActivity()).load(reservationBean.getHeadImgUrl()).apply(options).into(ivHeader);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the number of selected slots: 0 shows the plain label, otherwise the count is
     * appended, so 3 gives the label followed by "(3)".
     */
    @Override
    public void listChange(int count) {
        if (count == 0)
            frag_reserve_appointment.setText(R.string.appointment_now);
        else
            frag_reserve_appointment.setText(getString(R.string.appointment_now) + "(" + count + ")");
    }

    /**
     * position indexes reservationBean's reservations directly, which lines up because setInfo
     * built dateInfos from that list in the same order. Each call builds a fresh slot adapter that
     * is given the same selectList.
     */
    @Override
    public void info(int position) {
        if (reservationBean.getReservations().get(position).getTimeSlots() != null) {
            gridTimeAdapter = new ApponitntmentAdapter(context, reservationBean.getReservations().get(position).getTimeSlots(), selectList, this);
            reserve_time.setAdapter(gridTimeAdapter);
        } else {
            gridTimeAdapter = new ApponitntmentAdapter(context, new ArrayList<ReservationBean.ReservationsBean.TimeSlotsBean>(), selectList, this);
            reserve_time.setAdapter(gridTimeAdapter);
        }
    }

}

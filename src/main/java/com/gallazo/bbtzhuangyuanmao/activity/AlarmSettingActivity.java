/*
 * Edits one alarm: its time, its repeat days (seven weekday boxes plus an "all" box), a tip text
 * and a ring sound, then sends it through HttpDataManager. initData fills the form. If an
 * AlarmInfoBean arrives under "alarminfo" it loads that bean and switches to update mode;
 * otherwise it starts a new alarm. The fields time, isAll and curSoundId hold the form state that
 * the listeners write and the submit path reads. The tip text and the sound come back from
 * AlarmTipsActivity and AlarmRingsActivity through onActivityResult. onRightClick picks
 * updateAlarm or addAlarm, and both end in addAlarmResult, which closes the screen only on status
 * code 0.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.AlarmInfoBean;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.TimePickerUIUtil;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlarmSettingActivity extends BaseActivity {

    @BindView(R.id.alarm_add_titleBar)
    SimpleTitleBar titleBar;

    @BindView(R.id.tp_alarm_clock_edit)
    TimePicker timePicker;

    @BindView(R.id.alarm_add_times_all)
    CheckBox ivAll;

    @BindView(R.id.alarm_add_times_mo)
    CheckBox ivMo;

    @BindView(R.id.alarm_add_times_tu)
    CheckBox ivTu;

    @BindView(R.id.alarm_add_times_we)
    CheckBox ivWe;

    @BindView(R.id.alarm_add_times_th)
    CheckBox ivTh;

    @BindView(R.id.alarm_add_times_fr)
    CheckBox ivFr;

    @BindView(R.id.alarm_add_times_sa)
    CheckBox ivSa;

    @BindView(R.id.alarm_add_times_su)
    CheckBox ivSu;

    @BindView(R.id.alarm_add_tips_hint)
    TextView tvTipsHint;

    @BindView(R.id.alarm_add_rings_hint)
    TextView tvRingsHint;

    //是否更新，
    // true 为更新，
    // false 为新增
    private boolean update;

    /**
     * Alarm being edited; null when adding. onRightClick changes this object in place and then
     * sends it, so the caller's intent extra is not what gets edited.
     */
    AlarmInfoBean infoBean;

    private static final int TO_TIPS = 10001;

    private static final int TO_RINGS = 10002;

    /**
     * Mirrors the "all" box; while true, getRepeat returns the full seven-day list whatever the
     * single boxes show.
     */
    boolean isAll = false;

    /**
     * Ring sound id sent with the alarm; 0 until it is loaded from the bean or returned by the
     * rings screen.
     */
    int curSoundId = 0;


    /**
     * Time sent to the server as zero-padded "HH:mm"; initData seeds it and the picker listener
     * keeps it current.
     */
    String time = "";

    @Override
    public int initContentView() {
        return R.layout.activity_alarm_add;
    }

    @SuppressLint({"WrongConstant", "NewApi"})
    @Override
    public void initData() {
        setTranslucentStatus(R.id.alarm_add_layout);
        titleBar.setOnItemClickListener(this);
        infoBean = (AlarmInfoBean) getIntent().getSerializableExtra("alarminfo");
        // 24-hour view keeps the picker's hour in 0–23, the same range written into time.
        timePicker.setIs24HourView(true);
        TimePickerUIUtil.set_timepicker_text_colour(timePicker, this);
        // Each picker change rebuilds time from the selected hour and minute, so submit always
        // uses the last value shown.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Calendar calendar = Calendar.getInstance();
                Date date = new Date();
                calendar.setTime(date);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = selectedHour - date.getHours();
                int minute = selectedMinute - date.getMinutes();
                if (hour > 0) {
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                } else if (hour == 0) {
                    if (minute > 0) {
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, ++day);
                    }
                } else {
                    calendar.set(Calendar.DAY_OF_MONTH, ++day);
                }
                // Pads single digits with a leading zero, e.g. hour 9 and minute 5 give "09:05",
                // and 14:30 stays "14:30".
                StringBuffer sb = new StringBuffer();
                if (selectedHour < 10) {
                    sb.append("0" + selectedHour);
                } else {
                    sb.append(selectedHour);
                }
                sb.append(":");

                if (selectedMinute < 10) {
                    sb.append("0" + selectedMinute);
                } else {
                    sb.append(selectedMinute);
                }
                time = sb.toString();
            }
        });
        // Seeds time from the picker's starting value so that a user who never touches the picker
        // still submits a valid time.
        StringBuffer sb = new StringBuffer();
        if (timePicker.getHour() < 10) {
            sb.append("0" + timePicker.getHour());
        } else {
            sb.append(timePicker.getHour());
        }
        sb.append(":");

        if (timePicker.getMinute() < 10) {
            sb.append("0" + timePicker.getMinute());
        } else {
            sb.append(timePicker.getMinute());
        }
        time = sb.toString();

        // The listener is attached before these calls, so any change events raised by setHour and
        // setMinute also update time to the stored value.
        if (infoBean != null) {
            update = true;
            // Expects "hour:minute"; a value without a colon or with non-numeric parts throws here
            // while the screen opens.
            String[] ts  = infoBean.getTime().split(":");
            timePicker.setHour(Integer.parseInt(ts[0]));
            timePicker.setMinute(Integer.parseInt(ts[1]));
            String repeat = infoBean.getRepeat();
            if (!TextUtils.isEmpty(repeat)) {
                // Day codes run Sunday first: 1 Sunday, 2 Monday … 7 Saturday. Because each code
                // is one digit, contains() can test for single days in a list such as "2,4".
                if (repeat.equals("1,2,3,4,5,6,7")) {
                    ivAll.setChecked(true);
                    // setChecked does not fire the bound click handler, so clickAll is called
                    // directly to check the seven day boxes and set isAll.
                    clickAll();
                } else {
                    if (repeat.contains("1")) {
                        ivSu.setChecked(true);
                    }
                    if (repeat.contains("2")) {
                        ivMo.setChecked(true);
                    }
                    if (repeat.contains("3")) {
                        ivTu.setChecked(true);
                    }
                    if (repeat.contains("4")) {
                        ivWe.setChecked(true);
                    }
                    if (repeat.contains("5")) {
                        ivTh.setChecked(true);
                    }
                    if (repeat.contains("6")) {
                        ivFr.setChecked(true);
                    }
                    if (repeat.contains("7")) {
                        ivSa.setChecked(true);
                    }
                }
            }
            tvTipsHint.setText(infoBean.getSongname());
            curSoundId = infoBean.getClockSound().getSoundId();
            tvRingsHint.setText(infoBean.getClockSound().getSoundName());
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        // Update mode always re-enables the alarm and copies every form value onto the bean before
        // sending it.
        if (update) {
            infoBean.setEnable(true);
            infoBean.setRepeat(getRepeat());
            infoBean.setSongname(tvTipsHint.getText().toString());
            infoBean.setTime(time);
            infoBean.setSoundId(curSoundId);
            updateAlarm(infoBean);
        } else {
            addAlarm();
        }
    }

    /**
     * Builds the comma-separated day codes in Sunday-first order and drops the trailing comma. For
     * example, Monday and Wednesday give "2,4", and no days give "".
     */
    private String getRepeat() {
        if (isAll) {
            return "1,2,3,4,5,6,7";
        }
        StringBuffer sb = new StringBuffer();
        if (ivSu.isChecked()) {
            sb.append("1,");
        }
        if (ivMo.isChecked()) {
            sb.append("2,");
        }
        if (ivTu.isChecked()) {
            sb.append("3,");
        }
        if (ivWe.isChecked()) {
            sb.append("4,");
        }
        if (ivTh.isChecked()) {
            sb.append("5,");
        }
        if (ivFr.isChecked()) {
            sb.append("6,");
        }
        if (ivSa.isChecked()) {
            sb.append("7,");
        }
        String result = sb.toString();
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() -1);
        }
        return result;
    }

    /**
     * 完成闹钟的更改
     *
     * @param infoBean: 闹钟的数据
     */
    public void updateAlarm(AlarmInfoBean infoBean) {
        // Sends the whole bean as JSON under its clock id. The request runs on the io scheduler
        // and the result arrives on the main thread so the UI can react.
        HttpDataManager.getInstance().updateAlarm(infoBean.getClockId(), JSONObject.toJSONString(infoBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        addAlarmResult(message);
                    }
                });
    }

    public void addAlarm() {
        // A new alarm is tied to the device of the application's current user device item.
        HttpDataManager.getInstance().addAlarm(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(),
                getRepeat(), tvTipsHint.getText().toString(), curSoundId, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        addAlarmResult(message);
                    }
                });
    }

    /**
     * Shared by add and update. On a non-zero status the screen stays open with the form intact.
     */
    private void addAlarmResult(Message data) {
        if (HttpDataManager.getInstance().deCodeResult(this, data).getStatusCode() == 0) {
            finish();
        }
    }

    /**
     * The "all" box forces all seven day boxes to its own state.
     */
    @OnClick(R.id.alarm_add_times_all)
    void clickAll() {
        isAll = ivAll.isChecked();
        ivMo.setChecked(isAll);
        ivTu.setChecked(isAll);
        ivWe.setChecked(isAll);
        ivTh.setChecked(isAll);
        ivFr.setChecked(isAll);
        ivSa.setChecked(isAll);
        ivSu.setChecked(isAll);
    }

    /**
     * Any day toggle recomputes isAll, so the "all" box checks itself when all seven days are on
     * and clears when any day is off.
     */
    @OnClick({R.id.alarm_add_times_mo, R.id.alarm_add_times_tu, R.id.alarm_add_times_we,
            R.id.alarm_add_times_th, R.id.alarm_add_times_fr, R.id.alarm_add_times_sa, R.id.alarm_add_times_su})
    void checkItem() {
        isAll = isAllCheck();
        ivAll.setChecked(isAll);
    }

    private boolean isAllCheck() {
        boolean result = false;
        if (ivMo.isChecked() && ivTu.isChecked() && ivWe.isChecked() && ivTh.isChecked()
                && ivFr.isChecked() && ivSa.isChecked() && ivSu.isChecked()) {
            result = true;
        }
        return result;
    }

    @OnClick(R.id.alarm_add_tips_layout)
    void clickTips() {
        Intent intent = new Intent(this, AlarmTipsActivity.class);
        intent.putExtra("tips",tvTipsHint.getText().toString() );
        startActivityForResult(intent, TO_TIPS);
    }

    @OnClick(R.id.alarm_add_rings_layout)
    void clickRings() {
        Intent intent = new Intent(this, AlarmRingsActivity.class);
        // Current sound id goes out under "rings_soundis", the same key read back in
        // onActivityResult.
        intent.putExtra("rings_soundis", curSoundId);
        startActivityForResult(intent, TO_RINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ELog.w("result =" + resultCode);
        // Any result other than RESULT_OK, such as pressing back, leaves the form unchanged.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        if (requestCode == TO_TIPS) {
            String result = data.getStringExtra("tips");
            tvTipsHint.setText(result);
        } else if (requestCode == TO_RINGS) {
            String result = data.getStringExtra("rings");
            // Falls back to sound id 0 if the returned intent has no id.
            curSoundId = data.getIntExtra("rings_soundis", 0);
            tvRingsHint.setText(result);
        }
    }
}

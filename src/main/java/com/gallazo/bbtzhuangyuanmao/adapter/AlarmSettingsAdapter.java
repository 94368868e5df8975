/*
 * Shows the user's alarms and sends the edits made in the list to the server through
 * HttpDataManager. Each row shows time, song name, a readable repeat schedule and sound name. The
 * operate flag switches rows between edit mode, with delete and more icons and row clicks that
 * open AlarmSettingActivity, and normal mode with an enable switch. The three listeners are
 * created once and find their alarm by the view id that onBindViewHolder sets to the row position;
 * a decoded status code of 0 counts as success.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.AlarmSettingActivity;
import com.gallazo.bbtzhuangyuanmao.bean.AlarmInfoBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlarmSettingsAdapter extends RecyclerView.Adapter<AlarmSettingsAdapter.ListViewHolder> {

    ArrayList<AlarmInfoBean> arraylist = new ArrayList<>();
    Context mContext;
    /**
     * True in edit mode; read by onBindViewHolder for visibility and by the row click listener,
     * which does nothing while it is false.
     */
    private boolean operate;

    /**
     * Told after a delete succeeds; when null, success is silent.
     */
    IDeleteAlarmCallback callback;
    View.OnClickListener adapterClickListener;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    View.OnClickListener deleteClickListener;

    public AlarmSettingsAdapter(Context context, IDeleteAlarmCallback callback) {
        this.mContext = context;
        this.callback = callback;

        this.adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows open the editor only in edit mode, passing the bean as the alarminfo extra.
                if (operate) {
                    Intent intent = new Intent(mContext, AlarmSettingActivity.class);
                    AlarmInfoBean bean = arraylist.get(view.getId());
                    intent.putExtra("alarminfo", bean);
                    mContext.startActivity(intent);
                }
            }
        };

        this.checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChan) {
                // The bean is changed before the request so the JSON sent already carries the new
                // enabled state.
                AlarmInfoBean bean = arraylist.get(compoundButton.getId());
                bean.setEnable(isChan);
                switchAlarm(bean, isChan);
            }
        };

        this.deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter never removes the bean itself; only the callback hears of a
                // successful delete.
                deleteAlarm((arraylist.get(view.getId())));
            }
        };
    }

    /**
     * Sends the whole bean as JSON under its clock id; only status 0 redraws the rows.
     */
    public void updateAlarm(AlarmInfoBean bean) {
        HttpDataManager.getInstance().updateAlarm(bean.getClockId(), JSONObject.toJSONString(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {

                    @Override
                    public void call(Message msg) {
                        addAlarmResult(msg);
                    }
                });
    }

    /**
     * enable is the state the switch was moved to, kept so the reply can compare it with the
     * bean's current state.
     */
    private void switchAlarm(final AlarmInfoBean bean, final boolean enable) {
        HttpDataManager.getInstance().updateAlarm(bean.getClockId(), JSONObject.toJSONString(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {

                    @Override
                    public void call(Message msg) {
                        // A non-zero status restores the previous enabled state, unless the
                        // switch was changed again meanwhile.
                        if (HttpDataManager.getInstance().deCodeResult(mContext, msg).getStatusCode() != 0
                                && bean.isEnable() == enable) {
                            bean.setEnable(!enable);
                        }
                        // Rebinds on every reply so the switch shows the bean: turning it on and
                        // getting a non-zero status sets the bean back to false and the switch
                        // moves off.
                        notifyDataSetChanged();
                    }
                });
    }

    private void addAlarmResult(Message msg) {
        if (HttpDataManager.getInstance().deCodeResult(mContext, msg).getStatusCode() == 0) {
            notifyDataSetChanged();
        }
    }

    public void deleteAlarm(AlarmInfoBean bean) {
        HttpDataManager.getInstance().deleteAlarm(bean.getClockId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {

                    @Override
                    public void call(Message msg) {
                        deleteAlarmResult(msg);
                    }
                });
    }

    private void deleteAlarmResult(Message msg) {
        // Only status 0 reaches the callback; other replies end here.
        if (HttpDataManager.getInstance().deCodeResult(mContext, msg).getStatusCode() == 0) {
            if (callback != null) {
                callback.deleteComption();
            }
        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_alarm_setting_title)
        TextView itemIitle;
        @BindView(R.id.item_alarm_setting_delete)
        ImageView itemDelete;
        @BindView(R.id.item_alarm_setting_content)
        TextView itemContent;
        @BindView(R.id.item_alarm_setting_times)
        TextView itemIimes;
        @BindView(R.id.item_alarm_setting_hint)
        TextView itemHint;
        @BindView(R.id.item_alarm_setting_more)
        ImageView itemMore;
        @BindView(R.id.item_alarm_setting_sb)
        SwitchButton itemSB;

        public ListViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_setting,
                parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        AlarmInfoBean bean = arraylist.get(position);
        holder.itemIitle.setText(bean.getTime());

        // Row, delete icon and switch all get the position as id, so each listener can index
        // arraylist with getId.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);

        holder.itemDelete.setId(position);
        holder.itemDelete.setOnClickListener(deleteClickListener);

        boolean status_isOpen = bean.isEnable();
        // detach the listener of a recycled row so binding does not update another alarm
        holder.itemSB.setOnCheckedChangeListener(null);
        holder.itemSB.setChecked(status_isOpen);
        holder.itemSB.setId(position);
        holder.itemSB.setOnCheckedChangeListener(checkedChangeListener);

        //设置闹钟title和内容的颜色
        if (status_isOpen) {
            // Enabled alarms use black title, content color and orange repeat text; disabled ones
            // use the hint color for all three.
            holder.itemIitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.itemContent.setTextColor(ContextCompat.getColor(mContext, R.color.alarm_setting_content_color));
            holder.itemIimes.setTextColor(ContextCompat.getColor(mContext, R.color.alarm_content_orange));
        } else {
            holder.itemIitle.setTextColor(ContextCompat.getColor(mContext, R.color.alarm_content_hint_color));
            holder.itemContent.setTextColor(ContextCompat.getColor(mContext, R.color.alarm_content_hint_color));
            holder.itemIimes.setTextColor(ContextCompat.getColor(mContext, R.color.alarm_content_hint_color));
        }

        String alarm_eitme = bean.getRepeat();
        // A null or empty repeat string means a one-time alarm.
        if (!TextUtils.isEmpty(alarm_eitme)) {
            // Only this exact string shows the every-day text; any other order or subset is
            // converted day by day.
            if (alarm_eitme.equals("1,2,3,4,5,6,7")) {
                holder.itemIimes.setText(R.string.str_alarm_time_all);
            } else {
                // Digits 1 to 7 stand for Sunday to Saturday. No replacement text contains a
                // digit, so later replacements never touch earlier output: 2,4 becomes 周一,周三,
                // commas kept.
                alarm_eitme = alarm_eitme.replace("1", "周日");
                alarm_eitme = alarm_eitme.replace("2", "周一");
                alarm_eitme = alarm_eitme.replace("3", "周二");
                alarm_eitme = alarm_eitme.replace("4", "周三");
                alarm_eitme = alarm_eitme.replace("5", "周四");
                alarm_eitme = alarm_eitme.replace("6", "周五");
                alarm_eitme = alarm_eitme.replace("7", "周六");
                holder.itemIimes.setText(alarm_eitme);
            }
        } else {
            holder.itemIimes.setText(R.string.str_alarm_times_only);
        }
        holder.itemContent.setText(bean.getSongname());

        // Edit mode shows the delete and more icons and hides the switch; normal mode does the
        // reverse.
        if (operate) {
            holder.itemDelete.setVisibility(View.VISIBLE);
            holder.itemMore.setVisibility(View.VISIBLE);
            holder.itemSB.setVisibility(View.GONE);
        } else {
            holder.itemDelete.setVisibility(View.GONE);
            holder.itemMore.setVisibility(View.GONE);
            holder.itemSB.setVisibility(View.VISIBLE);
        }

        // getClockSound must not return null here, or binding throws.
        holder.itemHint.setText(bean.getClockSound().getSoundName());
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Replaces the list by reference and redraws; the listeners later index this same list.
     */
    public void setArraylist(ArrayList<AlarmInfoBean> arraylist) {
        this.arraylist = arraylist;
        notifyDataSetChanged();
    }

    /**
     * Switching modes rebinds every row, so visibility and click behaviour change together.
     */
    public void setOperate(boolean operate) {
        this.operate = operate;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the list's owner to react once the server confirms a delete.
     */
    public interface IDeleteAlarmCallback {
        void deleteComption();
    }
}

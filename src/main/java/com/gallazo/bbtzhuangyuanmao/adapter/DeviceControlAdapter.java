/*
 * Shows a list of device controls and keeps the device's current settings (volume, lightness, baby
 * lock, turn-off time) in adapter fields that every bind reads. getDeviceInfo loads those settings
 * from the server asynchronously, and the public setters overwrite them; each path except
 * setVolume ends in notifyDataSetChanged. A row's behaviour is chosen by its control id: 1 opens
 * the volume popup, 2 is the baby-lock switch, 3 is the lightness switch and 4 opens the turn-off
 * popup. Switch changes are sent through HttpDataManager on the io scheduler, and their replies
 * are handled on the main thread. Rows appear only after setArrayList supplies the list.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.app.Activity;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceInfoBean;
import com.gallazo.bbtzhuangyuanmao.model.DeviceControl;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.NewBottomPopup;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceControlAdapter extends RecyclerView.Adapter<DeviceControlAdapter.ControViewHolder> {

    private List<DeviceControl> mList = new ArrayList<>();
    Activity mContext;
    /**
     * -1 marks the volume as not yet known. getDeviceInfoResult copies the server volume only
     * while it is still -1, so a value set earlier through setVolume or setVolvme wins over the
     * server's value.
     */
    int volume = -1;
    /**
     * 0 means off and 1 means on. Any other value leaves the lightness switch as it is when bound.
     */
    int lightness;
    String deviceId;
    boolean babyLocked;
    String turnOffTime;
    private NewBottomPopup newBottomPopup;


    public DeviceControlAdapter(Activity mContext, String deviceId) {
        this.mContext = mContext;
        this.deviceId = deviceId;
    }

    //获取设备信息
    public void getDeviceInfo() {
        // The request runs asynchronously. The fields change, and the rows refresh, only when the
        // reply arrives.
        getInfo();
    }

    //音量
    public void setVolume(int i)  {
        // Unlike setVolvme, this only stores the value and does not refresh the rows.
        volume = i;
    }

    @Override
    public DeviceControlAdapter.ControViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_simple,parent,false);
        ControViewHolder controViewHolder = new ControViewHolder(view);
        return controViewHolder;
    }



    @Override
    public void onBindViewHolder(final DeviceControlAdapter.ControViewHolder holder, final int position) {
        final DeviceControl deviceControl = mList.get(position);
        // Every bind attaches new listeners and sets the switch state for this one row. Marking
        // the holder non-recyclable keeps these views from being reused for another position.
        holder.setIsRecyclable(false);
        ELog.d("deviceControl = " + deviceControl.getDeviceControlName());
        // Index 1 is leftTv, as fixed by the binding order.
        holder.textViews.get(1).setText(deviceControl.getDeviceControlName());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deviceControl.getControlId() == 1){
                    if(Utils.isCanNetDevice()){
                        newBottomPopup = new NewBottomPopup(mContext, 2);
                        // The popup is anchored to the activity's activity_device_control view, so
                        // the hosting activity must contain that id.
                        newBottomPopup.showAtLocation((View) mContext. findViewById(R.id.activity_device_control), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, 0);
                        WindowManager.LayoutParams wl = mContext.getWindow().getAttributes();
                        // The window is dimmed to 0.7 alpha while the popup is open, and the
                        // dismiss listener restores it to 1.
                        wl.alpha = 0.7f;
                        mContext.getWindow().setAttributes(wl);
                        newBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams wl = mContext.getWindow().getAttributes();
                                wl.alpha = 1f;
                                mContext.getWindow().setAttributes(wl);
                                // Reads the "newProgress" preference (default 0), the same key
                                // getDeviceInfoResult writes. It is published on the RxBus under
                                // code 7901 for its subscribers.
                                int currentAudio = SharedPrefsUtil.getValue(mContext, "newProgress", 0);
                                RxBus.getDefault().sendRxEvent(7901, currentAudio);
                            }
                        });
                    }

                }else if(deviceControl.getControlId() == 3){

                }else if(deviceControl.getControlId() == 2){

                }else if(deviceControl.getControlId() == 4){
                    if(Utils.isCanNetDevice()){
                        newBottomPopup = new NewBottomPopup(mContext,3);
                        newBottomPopup.showAtLocation((View) mContext. findViewById(R.id.activity_device_control), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, 0);
                        WindowManager.LayoutParams wl = mContext.getWindow().getAttributes();
                        wl.alpha = 0.7f;
                        mContext.getWindow().setAttributes(wl);
                        newBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams wl = mContext.getWindow().getAttributes();
                                wl.alpha = 1f;
                                mContext.getWindow().setAttributes(wl);
                            }
                        });
                    }
                }
            }
        });
        if(mList.get(position).getControlId() == 1){
            // The volume is shown as a percentage, so a stored 35 is displayed as "35%".
            holder.textViews.get(0).setText(volume + "%");
        }
        if(mList.get(position).getControlId() == 2){
            holder.switchButton.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            if(babyLocked){
                // The checked state is applied without an event, so neither the listener below
                // nor the one of an earlier bind sends it again.
                holder.switchButton.setCheckedImmediatelyNoEvent(true);//设置默认是选中状态的
            }else{
                holder.switchButton.setCheckedImmediatelyNoEvent(false);
            }
            // Set after the checked state is applied, so the state applied above does not reach
            // this listener.
            holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    if(Utils.isCanNetDevice()){
                        // Both checks must pass. Otherwise the switch keeps its new position, but
                        // nothing is sent and babyLocked is not updated.
                        if(Utils.isFastClick()){
                            if(isChecked){
                                // The local flag follows the switch at once, and the babyLocked
                                // subscriber sets it back if the server rejects the change.
                                babyLocked(isChecked);
                                babyLocked = true;
                            }else{
                                babyLocked(isChecked);
                                babyLocked = false;

                            }
                        }
                    }
                }
            });
        }else if(mList.get(position).getControlId() == 3){
            // The state is applied before this bind's listener is attached. Only 0 and 1 change
            // it.
            if(lightness == 0){
                holder.switchButton.setCheckedImmediately(false);
            }else if(lightness == 1){
                holder.switchButton.setCheckedImmediately(true);//设置默认是选中状态的
            }
            holder.switchButton.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    if(Utils.isCanNetDevice()){
                        if(Utils.isFastClick()){
                            if(isChecked){
                                // The request is sent and the field updated without waiting for
                                // the reply. The lightness reply handler does not roll this back.
                                lightness(1);
                                lightness = 1;
                            }else{
                                lightness(0);
                                lightness = 0;
                            }
                        }
                    }
                }
            });
        }else if(mList.get(position).getControlId() == 4){
            if(TextUtils.isEmpty(turnOffTime)){
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ControViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.view_item_simple_ll)
        LinearLayout linearLayout;
        @BindViews({R.id.rightTv, R.id.leftTv})
        List<TextView> textViews;
        @BindView(R.id.rightImg)
        ImageView imageView;
        @BindView(R.id.message_setting_family_sb)
        SwitchButton switchButton;



        public ControViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setArrayList(List<DeviceControl> arrayList) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show up on the
        // next refresh.
        mList = arrayList;
        notifyDataSetChanged();
    }
    //更新音量
    public void setVolvme(int volvme) {
        volume = volvme;
        notifyDataSetChanged();
    }

    public void setLightness(int lightness) {
        this.lightness = lightness;
        notifyDataSetChanged();
    }


    public void setTurnOffTime(String s) {
        turnOffTime = s;
        notifyDataSetChanged();
    }

    //联网获取设备信息信息
    private void getInfo() {
        // The network call runs on the io scheduler, and the reply is delivered on the main thread
        // so that the fields and notifyDataSetChanged are touched there.
        HttpDataManager.getInstance().getDeviceInfo(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        getDeviceInfoResult(message);
                    }
                });
    }

    private void getDeviceInfoResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(mContext,message);
        // Status code 0 is treated as success. For any other code the stored settings stay as they
        // were.
        if(resultItem.getStatusCode() == 0){
            DeviceInfoBean deviceInfoBean = JSON.parseObject(resultItem.getData(),DeviceInfoBean.class);
            if(deviceInfoBean != null){
                // The casts to int drop any fractional part, so a lightness of 1.0 becomes 1.
                lightness = (int)deviceInfoBean.getBoxinfo().getLightness();
                babyLocked = deviceInfoBean.getBoxinfo().isBabyLocked();
                int vo = (int)deviceInfoBean.getBoxinfo().getVolume();
                if(volume == -1){
                    volume = vo;
                }
                turnOffTime = deviceInfoBean.getBoxinfo().getTurnOffTime();
                // Stores the effective volume, not necessarily the server's value, under the key
                // the volume popup's dismiss handler reads.
                SharedPrefsUtil.putValue(mContext,"newProgress", volume);
                ELog.d("babyLocked = " + babyLocked + ",  lightness = "
                        + lightness + ",  volume = " + volume + ",  turnOffTime = " + turnOffTime);
                notifyDataSetChanged();
            }
        }
    }
    //宝宝锁定
    private void babyLocked(final boolean state) {
        if(Utils.isCanNetDevice()){
            // The switch listener has already set babyLocked to the requested state. This call
            // only confirms it with the server.
            HttpDataManager.getInstance().babyLocked(deviceId,state)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(mContext,message);
                            if(resultItem.getStatusCode() != 0){
                                // On a non-zero status the flag is reverted. The rebind then moves
                                // the switch back without firing its listener, because the
                                // baby-lock state is applied with setCheckedImmediatelyNoEvent.
                                babyLocked = !state;
                                notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    private void lightness(final int i) {
        if(Utils.isCanNetDevice()){
            HttpDataManager.getInstance().lightness(deviceId,i)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            // The reply is only decoded. The lightness field keeps the value the
                            // switch listener set, whatever the status is.
                            HttpDataManager.getInstance().deCodeResult(mContext,message);

                        }
                    });
        }
    }

}

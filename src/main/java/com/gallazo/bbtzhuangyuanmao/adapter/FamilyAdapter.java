/*
 * Lists family members and devices, then one final row that opens InvitedJoinMActivity when
 * tapped. Positions below the content count get ITEM_TYPE_HEADER and show a member row; the
 * position after them gets ITEM_TYPE_BOTTOM. For a member row, bind loads a circular avatar, picks
 * which of the two badge icons to show, and wires avatar taps to nickname editing. It also wires
 * remove taps to a confirmation dialog that unbinds the member and posts a refresh event. Whether
 * the remove icon shows depends on currUserId, which is shared across rows, so it depends on the
 * order in which rows are bound.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ChangeNickActivity;
import com.gallazo.bbtzhuangyuanmao.activity.InvitedJoinMActivity;
import com.gallazo.bbtzhuangyuanmao.dialog.DeviceCenterDialog;
import com.gallazo.bbtzhuangyuanmao.model.FamilyDate;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.ListViewHolder> {

    /**
     * May be null; getContentItemCount then reports 0, which leaves only the trailing row to bind.
     */
    List<FamilyDate> Arraylist;
    Activity mContext;
    private RequestOptions options;

    /**
     * 头部view个数
     */
    private int mHeaderCount = 0;

    /**
     * 底部view个数
     */
    private int mBottomCount = 1;

    public static final int ITEM_TYPE_HEADER = 0;
    /**
     * Holds only the most recently opened remove dialog.
     */
    private DeviceCenterDialog deviceCenterDialog;

    /**
     * 获取内容元素的个数
     */
    public int getContentItemCount() {
        return Arraylist != null ? Arraylist.size() : 0;
    }

    /**
     * True for the trailing row. With 3 members and mHeaderCount 0, that is position 3.
     */
    public boolean isBottomView(int position) {
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    @Override
    public int getItemViewType(int position) {
        // Every content position returns ITEM_TYPE_HEADER. With 3 members, positions 0 to 2 are
        // ITEM_TYPE_HEADER and position 3 is ITEM_TYPE_BOTTOM.
        int numHeaders = getContentItemCount();
        if (mBottomCount != 0 && position >= (mHeaderCount + numHeaders)) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_HEADER;
    }

    View.OnClickListener adapterClickListener;
    public static final int ITEM_TYPE_BOTTOM = 1;
    public FamilyAdapter(final Activity context, List<FamilyDate> list) {
        mContext = context;
        Arraylist = list;
        options = new RequestOptions().fitCenter().placeholder(R.drawable.bbzl_icon_touxiang).error(R.drawable.bbzl_icon_touxiang);
        options = RequestOptions.bitmapTransform(new GlideCircleTransform());
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view id holds the position stored during bind, and its type is
                // recomputed against the current list. Only the trailing row reacts to the tap.
                int viewType = getItemViewType(v.getId());
                if(viewType == ITEM_TYPE_BOTTOM){
                    // The Activity passed to the constructor starts the screen, so no new-task
                    // flag is needed.
                    Intent intent = new Intent(context, InvitedJoinMActivity.class);
                    context.startActivity(intent);
                }
            }
        };
    }
    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row types inflate the same layout and differ only in how bind fills it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_family_item, parent, false);
        ListViewHolder viewHolder = new ListViewHolder(view);
        return viewHolder;
    }


    /**
     * Shared by every row, not kept per row. It holds whichever user id was written last, by an
     * admin row's bind.
     */
    private String currUserId;
    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == ITEM_TYPE_HEADER){
            // Content positions index Arraylist directly because mHeaderCount is 0.
            final FamilyDate familyDate = Arraylist.get(position);
            // Resets both badges on every bind because holders are recycled: remove icon shown,
            // group badge hidden. The later branches override these.
            holder.imageViews.get(0).setVisibility(View.VISIBLE);
            holder.imageViews.get(1).setVisibility(View.GONE);
            if (!familyDate.getIsDevice()) {
                holder.itemIitle.setText(familyDate.getNickName());
                RequestOptions optionRef = new RequestOptions().fitCenter().placeholder(R.drawable.abaose).error(R.drawable.abaose);
                optionRef = optionRef.transform(new GlideCircleTransform());

                if (!TextUtils.isEmpty(familyDate.getFamilyMemberIcon())) {
                    Glide.with(MainApplication.getInstance()).load(familyDate.getFamilyMemberIcon()).apply(optionRef).into(holder.simpleDraweeView);
                } else {
                    // With no icon URL, the default avatar is set directly and Glide is not
                    // called.
                    holder.simpleDraweeView.setImageResource(R.drawable.bbzl_icon_touxiang);
                    ELog.d("familyDate.getFamilyMemberIcon() = " + familyDate.getFamilyMemberIcon());
                }
            } else {//设备头像
                holder.itemIitle.setText(familyDate.getNickName());
                RequestOptions optionRef = new RequestOptions().fitCenter().placeholder(R.drawable.bbzl_icon_touxiang).error(R.drawable.bbzl_icon_touxiang);
                optionRef = optionRef.transform(new GlideCircleTransform());

                if (!TextUtils.isEmpty(familyDate.getFamilyMemberIcon())) {
                    Glide.with(MainApplication.getInstance()).load(familyDate.getFamilyMemberIcon()).apply(optionRef).into(holder.simpleDraweeView);
                } else {
                    holder.simpleDraweeView.setImageResource(R.drawable.bbzl_icon_touxiang);
                    ELog.d("familyDate.getFamilyMemberIcon() = " + familyDate.getFamilyMemberIcon());
                }
                // Device rows show the device badge in slot 1 and hide the remove icon.
                holder.imageViews.get(1).setImageResource(R.drawable.wl_sb);
                holder.imageViews.get(1).setVisibility(View.VISIBLE);
                holder.imageViews.get(0).setVisibility(View.GONE);
            }
            // This check runs after the device branch, so an admin row shows the admin badge even
            // if it is also a device.
            if(familyDate.getIsAdmin()){//是管理员
                // Rows bound before the admin row see the value currUserId held at that time. On
                // the first pass that is null, so their remove icons stay hidden.
                currUserId = familyDate.getUser().getUserId();
                holder.imageViews.get(1).setImageResource(R.drawable.wl_gl);
                holder.imageViews.get(1).setVisibility(View.VISIBLE);
                holder.imageViews.get(0).setVisibility(View.GONE);
            }
            // The remove icon stays only when the signed-in user equals currUserId. Comparing
            // against a null currUserId gives false, so the icon is hidden.
            if (!MainApplication.getInstance().getUserInfo().getUserId().equals(currUserId)) {//非管理员 不显示关闭
                holder.imageViews.get(0).setVisibility(View.GONE);
            }
            holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click compares against this row's user when present, else currUserId. The
                    // nickname screen opens only for the signed-in user's own non-device row.
                    String clickedUserId = currUserId;
                    if (familyDate.getUser() != null) {
                        clickedUserId = familyDate.getUser().getUserId();
                    }
                    if (MainApplication.getInstance().getUserInfo().getUserId().equals(clickedUserId) && !familyDate.getIsDevice()) {
                        Intent intent = new Intent(mContext, ChangeNickActivity.class);
                        intent.putExtra("nick_flag", 2);
                        intent.putExtra("device_name", familyDate.getNickName());
                        intent.putExtra("getFamilyMemberId", familyDate.getFamilyMemberId());
                        mContext.startActivity(intent);
                    }

                }
            });
            // The remove action reads familyDate.getUser() for the prompt, so it expects this
            // member to carry a user.
            holder.imageViews.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt is the delete-confirmation string followed by the member's
                    // nickname.
                    deviceCenterDialog = new DeviceCenterDialog(mContext, 0, mContext.getString(R.string.str_delete_family_if) + familyDate.getUser().getNickName(), 0, 0, 1, new DeviceCenterDialog.DeviceDialogListener() {
                        @Override
                        public void onClickSure() {

                            // Calls offBindDevice with the member's user id and the currently
                            // selected device's id. The request runs on an io thread and the reply
                            // is handled on the main thread.
                            HttpDataManager.getInstance().offBindDevice(familyDate.getUserId(), MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Message>() {
                                    @Override
                                    public void call(Message message) {
                                        ELog.d("offBindDevice message = "+message.obj);
                                        // Only status code 0 posts RxBus event 7920 with true and
                                        // shows the success toast. Any other code does nothing
                                        // here.
                                        if (HttpDataManager.getInstance().deCodeResult(mContext, message).getStatusCode() == 0 ) {
                                            //删除后重新刷新
                                            RxBus.getDefault().sendRxEvent(7920, true);
                                            Utils.customShowToast(mContext.getString(R.string.str_delete_family_success));
                                        }
                                    }
                                });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    deviceCenterDialog.showDialog(true);
                }
            });
        }else{//加入家庭按钮
            // The add icon and invite text are set only when isShow is true. The remove icon is
            // hidden in either case.
            if(isShow){
                holder.simpleDraweeView.setImageResource(R.drawable.selector_family_add);
                holder.itemIitle.setText(R.string.invited_to_join);
            }
            holder.imageViews.get(0).setVisibility(View.GONE);
        }
        //将position保存在itemView的id中，以便点击时进行获取
        holder.itemView.setId(position);
        //设置监听
        holder.itemView.setOnClickListener(adapterClickListener);

    }

    @Override
    public int getItemCount() {
        // Always one more than the content count, because mBottomCount is 1. A null list gives 1
        // row, the invite row alone.
        return getContentItemCount() + mBottomCount;
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adapter_family_tv)
        TextView itemIitle;
        @BindView(R.id.adapter_family_iv)
        ImageView simpleDraweeView;
        @BindViews({R.id.adapter_family_remove_iv,R.id.adapter_family_group_iv})
        List<ImageView> imageViews;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setClassifyArraylist(List<FamilyDate> list) {
        Arraylist = list;
        notifyDataSetChanged();
    }
    /**
     * Defaults to false, so the trailing row's icon and text are not set until setIsShow(true) is
     * called.
     */
    boolean isShow;

    /**
     * 设置加号是否显示
     */
    public void  setIsShow(boolean isShow){
        this.isShow = isShow ;
        // Redraws every row, even though only the trailing row reads the flag.
        notifyDataSetChanged();
    }


}

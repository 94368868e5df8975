/*
 * Shows the feature modules of the currently selected device as tiles with a square icon and a
 * name, and opens the matching screen when one is tapped. setArraylist supplies the modules.
 * onCreateViewHolder sizes the icon square from the screen width alone. onBindViewHolder loads the
 * icon with Glide and stores the position as the tile's view id. One shared click listener reads
 * that id back, looks up the module and switches on its module id. The device id is read from
 * MainApplication at click time, so it follows whichever device is current then.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.AlarmManagerActivity;
import com.gallazo.bbtzhuangyuanmao.activity.BabyPlaylistActivity;
import com.gallazo.bbtzhuangyuanmao.activity.BabyTellMeActivity;
import com.gallazo.bbtzhuangyuanmao.activity.CommonActivity;
import com.gallazo.bbtzhuangyuanmao.activity.FamilyAlbumActivity;
import com.gallazo.bbtzhuangyuanmao.activity.FamilyPhoneActivity;
import com.gallazo.bbtzhuangyuanmao.activity.NewDeviceControlActivity;
import com.gallazo.bbtzhuangyuanmao.activity.RobotActivity;
import com.gallazo.bbtzhuangyuanmao.activity.RobotCailbrationMainActivity;
import com.gallazo.bbtzhuangyuanmao.activity.RobotControlActivity;
import com.gallazo.bbtzhuangyuanmao.activity.RobotProgramStoreActivity;
import com.gallazo.bbtzhuangyuanmao.activity.RobotVolumeActivity;
import com.gallazo.bbtzhuangyuanmao.activity.TimelyMessageActivity;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceModulesBean;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class DeviceTabMainAdapter extends RecyclerView.Adapter<DeviceTabMainAdapter.ListViewHolder> {
    Context mContext;
    ArrayList<DeviceModulesBean> arraylist = new ArrayList<>();
    private RequestOptions options;
    View.OnClickListener adapterClickListener;

    public DeviceTabMainAdapter(Context mContext) {
        this.mContext = mContext;
        // Only fitCenter is set, so no placeholder or error drawable is shown while an icon loads
        // or after a load fails.
        options = new RequestOptions().fitCenter();
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id was set to the adapter position by onBindViewHolder, so it indexes the
                // bound list.
                int position = v.getId();

                // Read before the switch on every tap, even though only cases 1, 3 and 4 use it.
                // Every tap therefore needs a current device item with a device to exist.
                String deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
                Intent intent;
                DeviceModulesBean bean = arraylist.get(position);
                // The module id is narrowed to int. Cases 1 to 5 add FLAG_ACTIVITY_NEW_TASK so
                // they can start from a non-Activity context. The later cases start without it and
                // so rely on mContext being an Activity.
                switch ((int) bean.getModuleId()) {
                    case 1:  //需求预约
                        intent = new Intent(mContext, CommonActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", "demand");
                        intent.putExtra("deviceId", deviceId);

                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                        mContext.startActivity(intent);
                        break;
                    case 2://宝贝说说
                        intent = new Intent(mContext, BabyTellMeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("bbss", "bbss");
                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                        mContext.startActivity(intent);
                        break;
                    case 3:  //宝贝所想
                        intent = new Intent(mContext, CommonActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", "demandHistory");  //宝贝所想
                        intent.putExtra("deviceId", deviceId);

                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                        mContext.startActivity(intent);
                        break;
                    case 4://宝贝歌单
                        intent = new Intent(mContext, BabyPlaylistActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("deviceId", deviceId);

                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                        mContext.startActivity(intent);
                        break;
                    case 5://智能设备
                        intent = new Intent(mContext, NewDeviceControlActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());

                        mContext.startActivity(intent);
                        break;
                    case 6://亲情电话
                        intent = new Intent(mContext, FamilyPhoneActivity.class);
                        mContext.startActivity(intent);
                        break;
                    // Opens the same screen as case 2 but puts "sb" in the bbss extra instead of
                    // "bbss". It also sends no module name and no new-task flag.
                    case 7:
                        intent = new Intent(mContext, BabyTellMeActivity.class);
                        intent.putExtra("bbss", "sb");
                        mContext.startActivity(intent);
                        break;
                    case 8:
                        intent = new Intent(mContext, FamilyAlbumActivity.class);
                        mContext.startActivity(intent);
                        break;
                    // Id 9 is accepted but does nothing, so unlike an unknown id it shows no toast
                    // either.
                    case 9:
                        break;
                    case 10:  // 我的机器人
                        // Any playing MusicService audio is paused before the robot screens open.
                        // Cases 10 and 11 do this; case 13 opens RobotActivity without pausing.
                        if (MusicService.instance().getIsPlaying()) {
                            MusicService.instance().pause();
                        }
                        intent = new Intent(mContext, RobotActivity.class);
                        // RobotActivity is started here with flag 1 and in case 13 with flag 2.
                        // That extra is the only difference between the two intents.
                        intent.putExtra("flag", 1);
                        mContext.startActivity(intent);
                        break;
                    case 11:  // 控制机器人
                        if (MusicService.instance().getIsPlaying()) {
                            MusicService.instance().pause();
                        }
                        intent = new Intent(mContext, RobotControlActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 12:  // 设备状态
                        intent = new Intent(mContext, RobotVolumeActivity.class);
                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                        mContext.startActivity(intent);
                        break;
                    case 13:  // 会说话的客户端
                        intent = new Intent(mContext, RobotActivity.class);
                        intent.putExtra("flag", 2);
                        mContext.startActivity(intent);
                        break;
                    case 14:  // 定时信息
                        intent = new Intent(mContext, TimelyMessageActivity.class);
                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                        mContext.startActivity(intent);
                        break;
                    case 15:  // 设备校准
                        intent = new Intent(mContext, RobotCailbrationMainActivity.class);
                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                        mContext.startActivity(intent);
                        break;
                    case 16:  // 闹钟管理
                        intent = new Intent(mContext, AlarmManagerActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 17:  // 程序商店
                        intent = new Intent(mContext, RobotProgramStoreActivity.class);
                        intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                        mContext.startActivity(intent);
                        break;
                    // Ids outside 1 to 17 reach this branch and only show a not-supported toast.
                    default:
                        Utils.showToast(mContext, "当前版本暂不支持该功能");
                        break;

                }
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_newtab,
                parent, false);

        ListViewHolder holder = new ListViewHolder(view);
        // Icon side length is the screen width minus the pixels getDip returns for 120, split four
        // ways. On a 1080 px screen where getDip gives 360, total is 720 and each icon is 180 px
        // square. The size does not depend on the list, so holders created before setArraylist
        // match later ones.
        int toatal = com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils.getScreenWidth(mContext) - ScreenUtils.getDip(mContext, 120);
        int size = toatal / 4;
        // Only the icon's params are replaced, not the row's. The CENTER gravity takes effect when
        // the icon's parent is a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        // This runs after the holder constructor, which needs ButterKnife to have already filled
        // simpleDraweeView.
        holder.simpleDraweeView.setLayoutParams(lp);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        DeviceModulesBean bean = arraylist.get(position);
        holder.itemIitle.setText(bean.getDeviceModuleName());
        // Null or empty icon addresses load the bundled default icon. Otherwise spaces are encoded
        // as %20 so the address forms a valid URL.
        if (!TextUtils.isEmpty(bean.getDeviceModuleIcon())) {
            String url = bean.getDeviceModuleIcon().replace(" ", "%20");
            // Glide is bound to the application instance, so loads follow the application
            // lifecycle rather than the screen's.
            Glide.with(MainApplication.getInstance()).load(url).apply(options).into(holder.simpleDraweeView);
        } else {
            Glide.with(MainApplication.getInstance()).load(R.drawable.icon_shebeitongzhi).apply(options).into(holder.simpleDraweeView);
        }
        //设置ID和设置监听器
        holder.itemView.setId(position);
        // The click listener depends on this id equalling the position; the row view's layout id
        // is overwritten for that purpose.
        holder.itemView.setOnClickListener(adapterClickListener);

    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Stores the given list object itself and redraws every tile.
     */
    public void setArraylist(ArrayList<DeviceModulesBean> arraylist) {
        this.arraylist = arraylist;
        notifyDataSetChanged();
    }


    /**
     * ButterKnife.bind fills both annotated fields through
     * DeviceTabMainAdapter$ListViewHolder_ViewBinding, inside the holder constructor.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_track_iamge)
        ImageView simpleDraweeView;
        @BindView(R.id.item_track_tv)
        TextView itemIitle;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}

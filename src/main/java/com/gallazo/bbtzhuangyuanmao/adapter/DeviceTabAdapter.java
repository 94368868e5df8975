/*
 * Shows a device's feature modules as tiles with an icon and a name, and opens the matching screen
 * when a tile is tapped. setArraylist supplies the modules. onCreateViewHolder sizes each tile
 * from the screen width and the current module count. onBindViewHolder loads the icon with Glide,
 * stores the position as the tile view's id and attaches one shared click listener. That listener
 * reads the id back, looks up the module at that position and picks the target activity by module
 * id, passing along the device id given to the constructor.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.gallazo.bbtzhuangyuanmao.activity.BabyPlaylistActivity;
import com.gallazo.bbtzhuangyuanmao.activity.BabyTellMeActivity;
import com.gallazo.bbtzhuangyuanmao.activity.CommonActivity;
import com.gallazo.bbtzhuangyuanmao.activity.FamilyPhoneActivity;
import com.gallazo.bbtzhuangyuanmao.activity.NewDeviceControlActivity;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceModulesBean;
import com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class DeviceTabAdapter extends RecyclerView.Adapter<DeviceTabAdapter.ListViewHolder> {
    Context mContext;
    ArrayList<DeviceModulesBean> arraylist = new ArrayList<>();
    private RequestOptions options;
    View.OnClickListener adapterClickListener;

    public DeviceTabAdapter(Context mContext, final String deviceId) {
        this.mContext = mContext;
        // Built once and reused for every tile; fitCenter scales the icon to fit inside the view
        // without cropping.
        options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.icon_shebeitongzhi)//图片加载出来前，显示的图片
                .error(R.drawable.icon_shebeitongzhi);//图片加载失败后，显示的图片
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The id was set to the adapter position in onBindViewHolder, so it indexes the
                // same list that was bound. The module id is narrowed to int before the
                // comparisons.
                int position = v.getId();
                DeviceModulesBean bean = arraylist.get(position);
                int moduleId = (int) bean.getModuleId();  // 读取modules返回的id
                // Ids 1 and 3 both open CommonActivity and differ only in the url extra. Ids 1, 3
                // and 4 pass the constructor's deviceId, while 5 and 2 pass only the module name.
                // Any other id starts nothing.
                if (moduleId == 1) {
                    //需求预约
                    intent = new Intent(mContext, CommonActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", "demand");
                    intent.putExtra("deviceId", deviceId);

                    intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                    mContext.startActivity(intent);
                } else if (moduleId == 3) {
                    //宝贝所想
                    intent = new Intent(mContext, CommonActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", "demandHistory");  //宝贝所想
                    intent.putExtra("deviceId", deviceId);

                    intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                    mContext.startActivity(intent);
                } else if (moduleId == 4) {
                    //宝贝歌单
                    intent = new Intent(mContext, BabyPlaylistActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("deviceId", deviceId);

                    intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                    mContext.startActivity(intent);
                } else if (moduleId == 5) {
                    //智能设备
                    intent = new Intent(mContext, NewDeviceControlActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("deviceModuleName", bean.getDeviceModuleName());

                    mContext.startActivity(intent);
                } else if (moduleId == 2) {
                    //宝贝说说
                    intent = new Intent(mContext, BabyTellMeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("bbss", "bbss");
                    intent.putExtra("deviceModuleName", bean.getDeviceModuleName());
                    mContext.startActivity(intent);
                } else if (moduleId == 6) {
                    //亲情电话 模块ID为6
                    intent = new Intent(mContext, FamilyPhoneActivity.class);
                    // Id 6 starts without the new-task flag or any extras, so this branch relies
                    // on mContext being an Activity.
                    mContext.startActivity(intent);
                }
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_tab,
                parent, false);
        // With an empty list the inflated layout params are kept unchanged.
        if (arraylist.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(parent.getMeasuredWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
            int screenWidth = com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils.getScreenWidth(mContext);
            // Up to five modules share the screen width equally; with more, each tile gets a fifth
            // of it. On a 1080 px screen, 3 modules give 360 px tiles and 8 give 216 px tiles. The
            // width is fixed when the holder is created, so it reflects the list size at that
            // moment.
            if (arraylist.size() < 6) {
                layoutParams.width = screenWidth / arraylist.size();
            } else {
                layoutParams.width = screenWidth / 5;
            }
            view.setLayoutParams(layoutParams);


        }
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        DeviceModulesBean bean = arraylist.get(position);
        holder.itemIitle.setText(bean.getDeviceModuleName());
        // TextUtils.isEmpty is true for both null and "", and either case loads the bundled
        // default icon instead of a URL.
        if (!TextUtils.isEmpty(bean.getDeviceModuleIcon())) {
            // Spaces are encoded as %20 so an icon address that contains spaces still forms a
            // valid URL.
            String url = bean.getDeviceModuleIcon().replace(" ", "%20");
            // Glide is bound to the application instance, so these loads follow the application
            // lifecycle rather than the hosting screen.
            Glide.with(MainApplication.getInstance()).load(url).apply(options).into(holder.simpleDraweeView);
        } else {
            Glide.with(MainApplication.getInstance()).load(R.drawable.icon_shebeitongzhi).apply(options).into(holder.simpleDraweeView);
        }

        //设置ID和设置监听器
        holder.itemView.setId(position);
        // The click listener depends on this id equalling the position. The row view's layout id
        // is overwritten here for that purpose.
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


    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_device_tab_iamge)
        ImageView simpleDraweeView;
        @BindView(R.id.item_device_tab_title)
        TextView itemIitle;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}

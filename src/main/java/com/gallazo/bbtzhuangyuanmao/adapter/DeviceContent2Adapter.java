/*
 * Builds a device home page as one RecyclerView with three kinds of rows: a banner at position 0,
 * then mTabCount tab rows, then one row per DevicePanlesBean panel. getItemViewType and
 * getItemCount both work from mHeaderCount and mTabCount. Panel rows subtract both counts from the
 * adapter position to index arraylist. setBannerList and setTabAdapter store their data and ask
 * for rows 0 and 1 to be rebound, while setArraylist refreshes everything. Each panel keeps its
 * own DeviceTrackAdapter on its bean, and the panel's "more" link and each banner tap each start a
 * separate activity.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.MoreAlbumActivity;
import com.gallazo.bbtzhuangyuanmao.activity.WebViewActivity;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceModulesBean;
import com.gallazo.bbtzhuangyuanmao.bean.DevicePanlesBean;
import com.gallazo.bbtzhuangyuanmao.widget.GlideImageLoader;
import com.example.englishlearn.model.BulletinBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class DeviceContent2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;

    ArrayList<DevicePanlesBean> arraylist = new ArrayList<>();

    View.OnClickListener moreClickListener;

    DeviceTabAdapter tabAdapter;

    String deviceId;

    ArrayList<DeviceModulesBean> tabArraylist;

    OnBannerListener  onBannerListener;

    ArrayList<BulletinBean> bannerList;

    public DeviceContent2Adapter(Context context,String did) {
        this.mContext = context;

        this.deviceId = did;
        moreClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The clicked view's id is the panel's index in arraylist. onBindViewHolder sets
                // it after subtracting the header and tab rows from the position.
                DevicePanlesBean info = arraylist.get(view.getId());
                int panelId = (int) info.getPanelId();

                Intent intent = new Intent(mContext, MoreAlbumActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("panelId", panelId);
                intent.putExtra("deviceTypeId", info.getDeviceTypeId());
                intent.putExtra("devicePanelName", info.getDevicePanelName());
                intent.putExtra("deviceId",deviceId);
                mContext.startActivity(intent);
            }
        };

        onBannerListener = new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The banner position indexes bannerList, the same list passed to setImages, so
                // the tapped image's bulletin id goes into the page URL as a query parameter.
                intent.putExtra("webview_url", "Advertising.html?bulletinId="+ bannerList.get(position).getBulletinId() );
                mContext.startActivity(intent);
            }
        };

    }


    //头部
    public static final int ITEM_TYPE_HEADER = 0;
    //顶部目录
    public static final int ITEM_TYPE_TAB = 1;
    //底部列表
    public static final int ITEM_TYPE_BOTTOM = 2;
    //头部View 个数
    private int mHeaderCount = 1;
    //顶部目录数
    private int mTabCount = 0;

    /**
     * With mHeaderCount 1 and mTabCount 0, position 0 is the banner and every later position is a
     * panel row. With mTabCount 2, positions 1 and 2 would be tab rows and panels would start at
     * 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else if (position >= mHeaderCount && position < mHeaderCount + mTabCount) {
            return ITEM_TYPE_TAB;
        }else {
            return ITEM_TYPE_BOTTOM;
        }
    }


    @Override
    public int getItemCount() {
        // The header and tab rows are always counted, so the banner row exists even when there are
        // no panels.
        return getContentItemCount() + mHeaderCount + mTabCount;
    }

    /**
     * 按照type来加载不同的布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_device_home_head, parent, false);
            return new DeviceContent2Adapter.HeadViewHolder(view);
        } else if (viewType == ITEM_TYPE_TAB) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_device_home_tab, parent, false);
            return new DeviceContent2Adapter.TabViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_home, parent, false);
            return new DeviceContent2Adapter.ListViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         int type = getItemViewType(position);
         if (type == ITEM_TYPE_HEADER){
             HeadViewHolder itemViewHolder = (HeadViewHolder) holder;
             //设置图片加载器
             itemViewHolder.banner.setImageLoader(new GlideImageLoader());
             //设置轮播间隔时间
             itemViewHolder.banner.setDelayTime(3000);
             itemViewHolder.banner.setOnBannerListener(onBannerListener);
             //设置指示器的位置
             itemViewHolder.banner.setIndicatorGravity(7);

             // Without a banner list, the banner is set up but not started. setBannerList later
             // rebinds row 0, which then loads the images and starts it.
             if (bannerList!=null){
                 itemViewHolder.banner.setImages(bannerList);
                 itemViewHolder.banner.start();
             }

         } else if (type == ITEM_TYPE_TAB){
             DeviceContent2Adapter.TabViewHolder itemViewHolder = (DeviceContent2Adapter.TabViewHolder) holder;
             // Every tab row shares the single tabAdapter, which stays null until setTabAdapter
             // runs.
             itemViewHolder.tabRecyclerView.setAdapter(tabAdapter);
         }else {
             ListViewHolder itemViewHolder = (ListViewHolder) holder;

             // Worked index: at position 3 with one header and no tabs, this reads arraylist[2].
             DevicePanlesBean data = arraylist.get(position - mHeaderCount - mTabCount);

             itemViewHolder.itemIitle.setText(data.getDevicePanelName());

            // The track adapter is kept on the bean, so a recycled row gets back the same adapter
            // for that panel. The track list is copied in only when the adapter is first created,
            // so later binds do not refresh it.
            DeviceTrackAdapter adapter= data.getAdapter();
             if (adapter == null){
                 adapter = new DeviceTrackAdapter(mContext, deviceId);
                 data.setAdapter(adapter);
                  if (data.getTrackLists()!=null && data.getTrackLists().size()>0){
                      data.getAdapter().setArraylist(data.getTrackLists());
                  }
             }
             itemViewHolder.recyclerView.setAdapter(data.getAdapter());

             //panelId 为 1 的栏目隐藏更多按钮
             if(data.getPanelId() == 1)
                 itemViewHolder.itemLayout.setVisibility(View.GONE);
             else
                 itemViewHolder.itemLayout.setVisibility(View.VISIBLE);

             // The id carries the panel index for moreClickListener. It is reset on every bind
             // because holders are recycled across panels.
             itemViewHolder.itemMore.setId(position - mHeaderCount - mTabCount);
             itemViewHolder.itemMore.setOnClickListener(moreClickListener);
         }

    }

    public int getContentItemCount() {
        // A null arraylist counts as zero panels.
        return arraylist != null ? arraylist.size() : 0;
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_home_banner)
        Banner banner;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_home_tab_recyclerview)
        public RecyclerView tabRecyclerView;

        public TabViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The layout manager is set once per holder. Later binds only swap the adapter.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            //设置为横向滑动
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tabRecyclerView.setLayoutManager(manager);//添加布局管理器
        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_device_home_title)
        TextView itemIitle;

        @BindView(R.id.item_device_home_layout)
        LinearLayout itemLayout;

        @BindView(R.id.item_device_home_more)
        TextView itemMore;

        @BindView(R.id.item_device_home_view)
        View itemFlag;

        @BindView(R.id.item_device_home_recyclerview)
        RecyclerView recyclerView;

        public ListViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);
            // Each panel's tracks are laid out three per row. The grid is set once here because
            // binds only swap the adapter.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(manager);//添加布局管理器
        }

    }

    public void setArraylist(ArrayList<DevicePanlesBean> arrays) {
        this.arraylist = arrays;
        notifyDataSetChanged();
    }

    /**
     * 设置tab 目录显示
     * @param tabArrays
     */
    public void  setTabAdapter(ArrayList<DeviceModulesBean>  tabArrays){
        // A fresh DeviceTabAdapter is made on each call. The tab row picks it up only when
        // position 1 is rebound, which notifyItemChanged(1) requests.
        this.tabArraylist = tabArrays;
        tabAdapter = new DeviceTabAdapter(mContext,deviceId);
        tabAdapter.setArraylist(tabArrays);
        notifyItemChanged(1);
    }

    /**
     * 设置Banner公告
     * @param bannerLists
     * @param mFragmentManager
     */

    public void setBannerList(ArrayList<BulletinBean> bannerLists, final FragmentManager mFragmentManager){
        // The list reference is stored, and only row 0, the banner, is rebound to pick it up.
        bannerList = bannerLists;
        notifyItemChanged(0);
    }
}

/*
 * Lists device types, each with a name and an icon loaded through Glide, and routes a tap to a
 * screen chosen by the flag given at construction. Every row shares one click listener.
 * onBindViewHolder stores the row position as the item view's id, and the listener reads it back
 * to find the tapped DeviceItem. Flag 0 starts binding (over BLE or Wi-Fi), 1 opens a help page
 * and 2 opens feedback. Any other flag makes taps do nothing.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.BindDeviceByWifiActivity;
import com.gallazo.bbtzhuangyuanmao.activity.BleScanActivity;
import com.gallazo.bbtzhuangyuanmao.activity.FeedBackActivity;
import com.gallazo.bbtzhuangyuanmao.activity.WebViewActivity;
import com.gallazo.bbtzhuangyuanmao.model.DeviceItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.StateFlag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ListViewHolder> {
	List<DeviceItem> arrayList = new ArrayList<>();
	Context mContext;
	View.OnClickListener adapterClickListener;
	private RequestOptions options;
	/**
	 * Chooses what a row tap does: 0 binds a device, 1 opens help, 2 opens feedback.
	 */
	int flag;

	public DeviceListAdapter(Context context, int i) {
		mContext = context;
		flag = i;
		options = new RequestOptions()
				.fitCenter()
				.placeholder(R.drawable.sb_01).error(R.drawable.sb_01);
		// One listener serves all rows. The tapped row is found from the view id rather than from
		// a captured position.
		adapterClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (flag) {
					case 0:
						// v.getId() is the adapter position written in onBindViewHolder. It
						// depends on that write happening before any tap.
						DeviceItem deviceItem = arrayList.get(v.getId());
						ELog.w("arrayList.get(v.getId()).getDeivceProgramId()=" + deviceItem.getDeivceProgramId());
						// Program id 3 goes to the BLE scan screen. Every other id goes to Wi-Fi
						// binding, which also sets the StateFlag device name and program id before
						// starting.
						if (deviceItem.getDeivceProgramId() == 3) {
							Intent intent = new Intent(mContext, BleScanActivity.class);
							mContext.startActivity(intent);
						} else {
							StateFlag.deviceName = deviceItem.getDeviceTypeName();
							StateFlag.deviceProgmeID = deviceItem.getDeivceProgramId();
							Intent intent = new Intent(mContext, BindDeviceByWifiActivity.class);
							intent.putExtra("deviceIcon", deviceItem.getIconUrl());
							intent.putExtra("deviceTypeId", deviceItem.getDeviceTypeId());
							intent.putExtra("device_title", deviceItem.getDeviceTypeName());
							intent.putExtra("deivceProgramId", deviceItem.getDeivceProgramId());
							mContext.startActivity(intent);
						}

						break;
					case 1: {
						Intent intent = new Intent(mContext, WebViewActivity.class);
						// A relative page path is built from the type id. For example, type id 12
						// gives "helpList.html?deviceTypeId=12".
						intent.putExtra("webview_url", "helpList.html?deviceTypeId=" + arrayList.get(v.getId()).getDeviceTypeId());
						mContext.startActivity(intent);
						break;
					}
					case 2: {
						Intent intent = new Intent(mContext, FeedBackActivity.class);
						intent.putExtra("feedback_flag", arrayList.get(v.getId()).getDeviceTypeId());
						mContext.startActivity(intent);
						break;
					}
				}
			}
		};

	}

	@Override
	public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_add, parent, false);
		ListViewHolder listViewHolder = new ListViewHolder(view);
		return listViewHolder;
	}


	@Override
	public void onBindViewHolder(ListViewHolder holder, int position) {
		DeviceItem item = arrayList.get(position);
		holder.itemIitle.setText(item.getDeviceTypeName());
		// The position is stored as the view id so that the shared click listener can look the
		// item up.
		holder.itemView.setId(position);
		holder.itemView.setOnClickListener(adapterClickListener);
		if (!TextUtils.isEmpty(item.getIconUrl())) {
			// Spaces are encoded before loading. For example, "a b.png" becomes "a%20b.png". No
			// other characters are changed.
			String img = item.getIconUrl().replace(" ", "%20");
			// Loads are tied to the application instance rather than to this adapter's context.
			Glide.with(MainApplication.getInstance())
					.load(img)
					.apply(options)
					.into(holder.itemIv);

		} else {
			// With no icon URL the same drawable used as the placeholder is loaded directly.
			Glide.with(MainApplication.getInstance())
					.load(R.drawable.sb_01)
					.apply(options)
					.into(holder.itemIv);

		}

	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	public class ListViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.item_device_add_iv)
		ImageView itemIv;
		@BindView(R.id.item_device_add_tv)
		TextView itemIitle;

		public ListViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public void setArraylist(List<DeviceItem> deviceItems) {
		arrayList = deviceItems;
		notifyDataSetChanged();
	}
}

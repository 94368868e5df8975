/*
 * Shows device notice messages, each with its text and creation time. Every bracketed "[...]"
 * segment in the text is coloured with the title-bar colour. addArraylist replaces the whole list
 * and refreshes it. setContentColor builds the coloured text by recursing over the bracket pairs
 * one after another. The shared click listener does nothing.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceContentBean;

import java.util.ArrayList;

public class DeviceMessageContentAdapter extends RecyclerView.Adapter<DeviceMessageContentAdapter.ListViewHolder> {
	Context mContext;
	ArrayList<DeviceContentBean> arraylist = new ArrayList<>();
	/**
	 * The same empty listener is set on every row. Taps are accepted but have no effect.
	 */
	View.OnClickListener adapterClickListener;

	public DeviceMessageContentAdapter(Context context) {
		mContext = context;
		adapterClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};
	}

	@Override
	public DeviceMessageContentAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_content_device, parent, false);
		ListViewHolder listViewHolder = new ListViewHolder(view);
		return listViewHolder;
	}

	@Override
	public void onBindViewHolder(DeviceMessageContentAdapter.ListViewHolder holder, final int position) {
		DeviceContentBean deviceContentBean = arraylist.get(position);
		// Colouring starts with no builder and from index 0. The first call creates the builder
		// from the text.
		holder.itemContent.setText(setContentColor(null, deviceContentBean.getDeviceNoticeContent(), 0));
		holder.itemTime.setText(deviceContentBean.getCreateTime());
		holder.itemView.setId(position);
		holder.itemView.setOnClickListener(adapterClickListener);
	}

	@Override
	public int getItemCount() {
		return arraylist.size();
	}

	/**
	 * Replaces the list with the caller's list rather than appending to it.
	 */
	public void addArraylist(ArrayList<DeviceContentBean> deviceContentBean) {
		arraylist = deviceContentBean;
		notifyDataSetChanged();
	}

	public class ListViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_message_content_tv)
		TextView itemContent;
		@BindView(R.id.item_message_content_time)
		TextView itemTime;

		public ListViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	// Colors the bracketed "[...]" segment found from oldIndex, then recurses from just after its "]".
	private SpannableStringBuilder setContentColor(SpannableStringBuilder builder, String realValue, int oldIndex) {
		if (builder == null) {
			builder = new SpannableStringBuilder(realValue);
		}
		// A "[" at index 0 counts too, and a "]" must follow the last "[".
		int newIndex = realValue.lastIndexOf("[");
		int nowIndex = realValue.lastIndexOf("]");
		// Colouring happens only if a "]" comes after the last "[". For "a]b[c" no span is added
		// and the plain text is returned.
		if (newIndex >= 0 && nowIndex > 0 && nowIndex > newIndex) {
			// Each call colours the first segment found from oldIndex and recurses from just after
			// its "]", so for "a[b]c[d]e[f]" the segments 1..3, 5..7 and 9..11 are all coloured.
			int num1 = realValue.indexOf("[", oldIndex);
			int num2 = realValue.indexOf("]", num1);

			ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.title_bar_bg_color));
			// The span runs from "[" up to and including "]", because the end index num2 + 1 is
			// exclusive. For "x[ab]" that is indices 1 to 5.
			builder.setSpan(colorSpan, num1, num2 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			// Recursion stops once no "[" or "]" remains after this segment's "]".
			if (newIndex > num2 && nowIndex > num2) {
				setContentColor(builder, realValue, num2 + 1);
			}
		}
		return builder;
	}
}

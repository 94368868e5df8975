/*
 * Generic ListView adapter base that holds a list, gets row views from ViewHolder.get using one
 * layout id, and leaves data binding to the subclass's convert. getView passes the holder and
 * getItem(position) to convert, then returns the holder's convert view. add, addAll,
 * deleteFromList and clear change the list in place, and refresh replaces it; each of these
 * notifies the view to redraw. setCount switches the adapter to a fixed row count that cycles
 * through the list.
 */
package com.gallazo.bbtzhuangyuanmao.zj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected Context context;
	protected LayoutInflater inflater;
	
	/**
	 * -1 means getCount follows the list size; any other value is reported as the count while the list is non-empty.
	 */
	protected int countSum = -1;
	protected final int layoutId;
	private int selectItem = -1;

	public CommonAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.list = list;
		this.layoutId = layoutId;
	}
	
	@Override
	public int getCount() {
		// An empty list always reports 0 rows, even after setCount.
		if (countSum == -1 || list.isEmpty()) {			
			return list.size();
		} else {
			return countSum;
		}
	}

	/**
	 * With a fixed count, a list of 3 and setCount(10) gives 10 rows; position 7 maps to
	 * list.get(7 % 3), which is the item at index 1.
	 */
	@Override
	public T getItem(int position) {
		if (countSum == -1) {			
			return list.get(position);
		} else {
			// A fixed count repeats the list cyclically
			return list.get(position % list.size());
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectItem(int position) {
		selectItem = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = getViewHolder(position, convertView,
				parent);
		convert(viewHolder, position, getItem(position));
		return viewHolder.getConvertView();
	}

	private ViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return ViewHolder.get(context, convertView, parent, layoutId, position);
	}

	/**
	 * 重载convert，最重要的，绑定item数据
	 * @param helper
	 * @param item
	 */
	public abstract void convert(ViewHolder helper, int position, T item);
	
	public void refresh(List<T> datas) {
		this.list = datas;
		this.notifyDataSetChanged();
	}

	/**
	 * These mutators act on the stored reference, which is the same list object the caller passed
	 * to the constructor or last gave to refresh.
	 */
	public void add(T datas) {
		this.list.add(datas);
		this.notifyDataSetChanged();
	}

	public void addAll(List<T> datas) {
		this.list.addAll(datas);
		this.notifyDataSetChanged();
	}

	/**
	 * 删除List中的item
	 * @param which
	 */
	public void deleteFromList(int which) {
		this.list.remove(which);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.list.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns this so calls can be chained; passing -1 goes back to counting the list.
	 */
	public CommonAdapter setCount(int count) {
		this.countSum = count;
		this.notifyDataSetChanged();
		return this;
	}
}

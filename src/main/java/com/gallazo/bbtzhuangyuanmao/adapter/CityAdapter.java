/*
 * Lists CityItem rows, each with an optional section header, and reports a tapped city's name to
 * an OnCityClickListener. One click listener serves every row: each city TextView's id is set to
 * its row position, and the listener turns that id back into the item.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.CityItem;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
    private ArrayList<CityItem> cityItemList;
    private Context context;
    private OnCityClickListener listener;
    /**
     * Shared by all rows; it treats the clicked view's id as an index into cityItemList.
     */
    private View.OnClickListener itemOnClickListener;
    public CityAdapter(Context context, ArrayList<CityItem> cityItemList, OnCityClickListener listener) {
        this.context = context;
        this.cityItemList = cityItemList;
        this.listener = listener;
        itemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClick(getItem(view.getId()).getName());
                }
            }
        };
    }

    @Override
    public int getCount() {
        return cityItemList.size();
    }

    @Override
    public CityItem getItem(int i) {
        return cityItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_citys, null);
            viewHolder.itemNameTv = view.findViewById(R.id.itemNameTv);
            viewHolder.cityNameTv = view.findViewById(R.id.cityNameTv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The header shows only when isTagVisible is true. Otherwise it is hidden, which also
        // clears a header left on a recycled row.
        if (getItem(position).isTagVisible()) {
            viewHolder.itemNameTv.setVisibility(View.VISIBLE);
            viewHolder.itemNameTv.setText(getItem(position).getTag());
        } else {
            viewHolder.itemNameTv.setVisibility(View.GONE);
        }
        viewHolder.cityNameTv.setText(getItem(position).getName());
        // Replaces the view's layout id with its position. The holder already holds the reference,
        // so later lookups are unaffected. Tapping row 5 therefore reports getItem(5).getName().
        viewHolder.cityNameTv.setId(position);
        viewHolder.cityNameTv.setOnClickListener(itemOnClickListener);
        return view;
    }

    public interface OnCityClickListener{
        void onClick(String name);
    }

    static class ViewHolder {
        TextView itemNameTv;
        TextView cityNameTv;
    }
}

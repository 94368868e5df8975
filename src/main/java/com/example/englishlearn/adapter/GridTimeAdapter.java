/*
 * Backs a grid of checkable time slots, where each TimeSlotsBean's select flag drives the checked
 * state and the text color. The caller passes in selectList, and this adapter changes it. Checking
 * a slot appends that slot's course id, and unchecking removes it by value. Each click also
 * reports the position to OnCheckBoxClickListener and then redraws the grid. getSelectList returns
 * the same list instance the caller supplied.
 */
package com.example.englishlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.example.englishlearn.R;
import com.example.englishlearn.interfaces.OnCheckBoxClickListener;
import com.example.englishlearn.model.ReservationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 能预约的老师的时间段
 */
public class GridTimeAdapter extends BaseAdapter {

    Context context;
    /**
     * Shared with the caller. It holds the course ids of checked slots in the order they were
     * clicked.
     */
    ArrayList<Integer> selectList;
    private List<ReservationBean.ReservationsBean.TimeSlotsBean> times;
    OnCheckBoxClickListener listener;

    @SuppressLint("UseSparseArrays")
    public GridTimeAdapter(Context context,List<ReservationBean.ReservationsBean.TimeSlotsBean> times,ArrayList<Integer> selectList, OnCheckBoxClickListener listener) {
        this.context = context;
        this.times = times;
        this.listener = listener;
        this.selectList = selectList;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Row recycling: a new row is inflated and its holder is stored as the view's tag, while a
        // recycled row gets its holder back from that tag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_time,null);
            holder.check_time=convertView.findViewById(R.id.check_time);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        final ReservationBean.ReservationsBean.TimeSlotsBean bean= times.get(position);
        // The state is read from the bean rather than the view, so a recycled CheckBox shows the
        // state of the slot it now displays.
        holder.check_time.setChecked(bean.isSelect());
        holder.check_time.setTextColor(bean.isSelect() ? Color.WHITE : context.getResources().getColor(android.R.color.darker_gray));
        holder.check_time.setText(bean.getConnectSeTime());
        holder.check_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the toggle caused by this click, so it is the new
                // state.
                if(holder.check_time.isChecked()){
                    bean.setSelect(true);
                    holder.check_time.setTextColor(Color.WHITE);
                    selectList.add(bean.getCourseId());
                    listener.onCheckBoxClick(v,position);
                }else {
                    bean.setSelect(false);
                    holder.check_time.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                    // The cast to Integer picks remove(Object), which deletes the first matching
                    // id. Without it, remove(int) would treat the id as an index.
                    selectList.remove((Integer) bean.getCourseId());
                    listener.onCheckBoxUnClick(v,position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public ArrayList<Integer> getSelectList(){
        return selectList;
    }

    public static class ViewHolder {
        private CheckBox check_time;
    }
}

/*
 * Lists reservation time slots as checkboxes and keeps a caller-supplied list of selected course
 * IDs in step with the taps. One shared click listener reads the row position from the checkbox's
 * view ID and flips that slot's select flag. It then adds or removes the course ID, redraws the
 * row and reports the new count to the IApponitmentListener.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.example.englishlearn.model.ReservationBean;

import java.util.ArrayList;
import java.util.List;

public class ApponitntmentAdapter extends RecyclerView.Adapter<ApponitntmentAdapter.ListViewHolder> {
    List<ReservationBean.ReservationsBean.TimeSlotsBean> arraylist;
    ArrayList<Integer> selectList;
    Context mContext;
    IApponitmentListener listener;
    View.OnClickListener adapterClickListener;
    /**
     * selectList is held by reference, so getSelectList returns the very list the caller passed
     * in.
     */
    public ApponitntmentAdapter(Context mContext, List<ReservationBean.ReservationsBean.TimeSlotsBean> arraylist,ArrayList<Integer> selectList,IApponitmentListener listener) {
        this.mContext = mContext;
        this.arraylist = arraylist;
        this.listener = listener;
        this.selectList = selectList;
       // Built once and shared by every row. It relies on onBindViewHolder setting each checkbox's
       // ID to its position. The Integer cast makes remove drop one matching ID rather than an
       // index: if course 7 was added from two slots, unticking one leaves one 7.
       adapterClickListener = new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               int position = v.getId();
               ReservationBean.ReservationsBean.TimeSlotsBean timeSlotsBean = ApponitntmentAdapter.this.arraylist.get(position);
               boolean isSelect = timeSlotsBean.isSelect();
               timeSlotsBean.setSelect(!isSelect);
               if (timeSlotsBean.isSelect()){
                   ApponitntmentAdapter.this.selectList.add(timeSlotsBean.getCourseId());
               }else{
                   ApponitntmentAdapter.this.selectList.remove((Integer)timeSlotsBean.getCourseId());
               }
               notifyItemChanged(position);
               ApponitntmentAdapter.this.listener.listChange(ApponitntmentAdapter.this.selectList.size());
           }
       };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        ReservationBean.ReservationsBean.TimeSlotsBean timeSlotsBean = arraylist.get(position);
        holder.check_time.setChecked(timeSlotsBean.isSelect());
        holder.check_time.setText(timeSlotsBean.getConnectSeTime());
        // The position stored as the view ID is how the shared listener finds this slot.
        holder.check_time.setId(position);
        holder.check_time.setOnClickListener(adapterClickListener);
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.check_time) CheckBox check_time;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public void setArraylist(List<ReservationBean.ReservationsBean.TimeSlotsBean> arraylist) {
        this.arraylist = arraylist;
        notifyDataSetChanged();
    }


    public ArrayList<Integer> getSelectList() {
        return selectList;
    }

    /**
     * Callback that receives the selected-ID count after each tap.
     */
    public interface IApponitmentListener{
        void listChange(int num);
    }
}

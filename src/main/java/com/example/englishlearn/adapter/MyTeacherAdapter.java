/*
 * Lists the user's teachers in a RecyclerView. Each row shows the name, a count of times still to
 * be reserved, the last class time and an avatar loaded with Glide. The appointment button calls
 * MyTeacherCallback.appointment and a tap elsewhere on the row calls info, each with the position
 * captured at bind time. updateData replaces the list and redraws all rows.
 */
package com.example.englishlearn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.englishlearn.R;
import com.example.englishlearn.model.MyTeacherBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的老师
 */
public class MyTeacherAdapter extends RecyclerView.Adapter<MyTeacherAdapter.ViewHolder> {

    Context context;
    MyTeacherCallback callback;
    private List<MyTeacherBean> teachers;
    /**
     * Built once in the constructor and shared by all rows. It uses fit-center scaling and shows
     * teacher_a while loading and when a load fails.
     */
    private RequestOptions options;

    public MyTeacherAdapter(Context context, List<MyTeacherBean> teachers, MyTeacherCallback callback) {
        this.context = context;
        this.teachers = teachers;
        this.callback = callback;
        options= new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.teacher_a)
                .error(R.drawable.teacher_a);
    }

    /**
     * Takes the new list by reference. A null list is allowed and shows zero rows through
     * getItemCount.
     */
    public void updateData(ArrayList<MyTeacherBean> teachers){
        this.teachers=teachers;
        notifyDataSetChanged();
    }

    public interface MyTeacherCallback {
        void appointment(int position);
        void info(int position);
    }

    @Override
    public MyTeacherAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's layout params come
        // from the RecyclerView, while the RecyclerView attaches the row itself.
        View holder = LayoutInflater.from(context).
                inflate(R.layout.item_my_teacher, parent, false);
        return new ViewHolder(holder);
    }


    @Override
    public void onBindViewHolder(MyTeacherAdapter.ViewHolder holder, final int position) {
        holder.teacher_name.setText(teachers.get(position).getName());
        // The count is turned into a String before formatting, so the discount resource receives
        // text. For example, 3 is passed as "3".
        holder.discounts.setText(context.getString(R.string.discount, String.valueOf(teachers.get(position).getToBeReservedTimes())));
        holder.last_lesson.setText(context.getString(R.string.last_lesson, teachers.get(position).getLastClassTime()));
        // isEmpty is true for null as well, so a null or empty URL loads nothing and shows teacher_a.
        if(!TextUtils.isEmpty(teachers.get(position).getHeadImgUrl())){
            Glide.with(context).load(teachers.get(position).getHeadImgUrl()).apply(options).into(holder.teacher_icon);
        } else {
            // Clearing cancels a load still pending from this row's earlier binding, so that load
            // cannot later replace the default image.
            Glide.with(context).clear(holder.teacher_icon);
            holder.teacher_icon.setImageResource(R.drawable.teacher_a);
        }
        holder.appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no callback was supplied, clicks do nothing.
                if(callback!=null) {
                    callback.appointment(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) {
                    callback.info(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers==null?0:teachers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView teacher_icon;
        TextView teacher_name;
        TextView discounts;
        Button appointment;
        TextView last_lesson;

        public ViewHolder(View view) {
            super(view);
            teacher_icon=view.findViewById(R.id.teacher_icon);
            teacher_name=view.findViewById(R.id.teacher_name);
            discounts=view.findViewById(R.id.discounts);
            last_lesson=view.findViewById(R.id.last_lesson);
            appointment=view.findViewById(R.id.appointment);
        }
    }
}

/*
 * Lists teachers in a RecyclerView, with the name, a count of times still to be reserved and an
 * avatar loaded with Glide. A tap on the row calls TeacherCallback.info and a tap on the
 * appointment button calls appointment, both with the position captured at bind time. updateData
 * replaces the list and redraws all rows.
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
import com.example.englishlearn.model.TeacherBean;

import java.util.List;

/**
 * 老师适配器
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {

    Context context;
    TeacherCallback callback;
    private List<TeacherBean> teachers;
    /**
     * Built once in the constructor and shared by all rows. It uses fit-center scaling and shows
     * teacher_a while loading and when a load fails.
     */
    private RequestOptions options;

    public TeacherAdapter(Context context, List<TeacherBean> teachers, TeacherCallback callback) {
        this.context = context;
        this.teachers = teachers;
        this.callback = callback;
        options= new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.teacher_a)
                .error(R.drawable.teacher_a);
    }

    /**
     * Takes the new list by reference. A null list shows zero rows, because getItemCount checks
     * for null.
     */
    public void updateData(List<TeacherBean> teachers){
        this.teachers=teachers;
        notifyDataSetChanged();
    }

    public interface TeacherCallback {
        void info(int position);
        void appointment(int position);
    }

    @Override
    public TeacherAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params are resolved
        // from the RecyclerView.
        View holder = LayoutInflater.from(context).
                inflate(R.layout.item_teacher, parent, false);
        return new ViewHolder(holder);
    }


    @Override
    public void onBindViewHolder(TeacherAdapter.ViewHolder holder, final int position) {
        TeacherBean bean=teachers.get(position);
        holder.teacher_name.setText(bean.getName());
        // The reservation count is passed to the discount resource's format arguments as is,
        // without first turning it into a String.
        holder.discounts.setText(context.getResources().getString(R.string.discount,bean.getToBeReservedTimes()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is called without a null check, so this adapter needs a non-null
                // TeacherCallback before any row is clicked.
                callback.info(position);
            }
        });
        holder.appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.appointment(position);
            }
        });
        // A null or empty URL cancels any earlier request on the view and shows the placeholder.
        if(!TextUtils.isEmpty(bean.getHeadImgUrl())){
            Glide.with(context).load(bean.getHeadImgUrl()).apply(options).into(holder.teacher_icon);
        }else{
            Glide.with(context).clear(holder.teacher_icon);
            holder.teacher_icon.setImageResource(R.drawable.teacher_a);
        }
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

        public ViewHolder(View view) {
            super(view);
            teacher_icon=view.findViewById(R.id.teacher_icon);
            teacher_name=view.findViewById(R.id.teacher_name);
            discounts=view.findViewById(R.id.discounts);
            appointment=view.findViewById(R.id.appointment);
        }
    }
}

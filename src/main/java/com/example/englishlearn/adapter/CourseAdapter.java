/*
 * Lists a student's courses, one StudentCourseBean.ListBean per RecyclerView row, with teacher
 * name, date, weekday, time and a teacher head image loaded through Glide. The bean's status
 * decides which of three action views is visible. Each action view passes its clicks, tagged with
 * the row position, to the matching CourseCallback method. The list is held by reference and
 * swapped through updateData with a full rebind; a null list yields no rows.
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
import com.example.englishlearn.model.StudentCourseBean;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    Context context;
    private RequestOptions options;
    private List<StudentCourseBean.ListBean> courses;
    CourseCallback callback;

    public CourseAdapter(Context context, List<StudentCourseBean.ListBean> courses, CourseCallback callback) {
        this.context = context;
        this.courses = courses;
        this.callback = callback;
        // Shared by every head-image load: fitCenter scaling, with teacher_a shown while loading
        // and again when loading fails.
        options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.teacher_a).error(R.drawable.teacher_a);
    }

    /**
     * Replaces the list reference without copying it and rebinds all rows.
     */
    public void updateData(List<StudentCourseBean.ListBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new CourseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CourseAdapter.ViewHolder holder, final int position) {

        StudentCourseBean.ListBean bean = this.courses.get(position);

        holder.teacher_name.setText(bean.getTeacherName());
        holder.date.setText(bean.getClassingDate());
        holder.week.setText(bean.getWeek());
        holder.time.setText(bean.getClassingTime());

        // An empty head URL skips loading and shows teacher_a.
        if (!TextUtils.isEmpty(bean.getHeadImgUrl())) {
            Glide.with(context).load(bean.getHeadImgUrl()).apply(options).into(holder.teacher_icon);
        } else {
            Glide.with(context).clear(holder.teacher_icon);
            holder.teacher_icon.setImageResource(R.drawable.teacher_a);
        }
        // Exactly one action view is visible for statuses 1, 2 and 4, and none for any other
        // value. Every branch sets all three views, so a recycled holder never keeps the
        // visibility of an earlier row. For example, status 2 shows only reserve_again.
        if (bean.getStatus() == 1) {
            holder.channel.setVisibility(View.VISIBLE);
            holder.reserve_again.setVisibility(View.GONE);
            holder.reason.setVisibility(View.GONE);
        } else if (bean.getStatus() == 2) {
            holder.channel.setVisibility(View.GONE);
            holder.reserve_again.setVisibility(View.VISIBLE);
            holder.reason.setVisibility(View.GONE);
        } else if (bean.getStatus() == 4) {
            holder.channel.setVisibility(View.GONE);
            holder.reserve_again.setVisibility(View.GONE);
            holder.reason.setVisibility(View.VISIBLE);
        } else {
            holder.channel.setVisibility(View.GONE);
            holder.reserve_again.setVisibility(View.GONE);
            holder.reason.setVisibility(View.GONE);
        }
        // Listeners are attached to all three views on every bind, but a view set to GONE receives
        // no taps, so only the visible one can fire. Each listener captures the position from this
        // bind.
        holder.channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.appointment(position);
            }
        });
        holder.reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.reason(position);
            }
        });
        holder.reserve_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.reAppointment(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.courses == null ? 0 : this.courses.size();
    }

    /**
     * Holds the row's views, looked up once for each inflated item_course layout; reserve_again
     * and channel are Buttons, while reason is a clickable TextView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView teacher_icon;
        TextView teacher_name;
        TextView date;
        TextView week;
        TextView time;
        Button reserve_again;
        Button channel;
        TextView reason;

        public ViewHolder(View itemView) {
            super(itemView);
            teacher_icon = itemView.findViewById(R.id.teacher_icon);
            teacher_name = itemView.findViewById(R.id.teacher_name);
            date = itemView.findViewById(R.id.date);
            week = itemView.findViewById(R.id.week);
            time = itemView.findViewById(R.id.time);
            reserve_again = itemView.findViewById(R.id.reserve_again);
            channel = itemView.findViewById(R.id.channel);
            reason = itemView.findViewById(R.id.reason);
        }
    }

    /**
     * Each method receives the adapter position of the row whose action view was tapped.
     * appointment comes from channel (status 1), reAppointment from reserve_again (status 2), and
     * reason from reason (status 4).
     */
    public interface CourseCallback {
        void appointment(int position);
        void reAppointment(int position);
        void reason(int position);
    }
}

/*
 * Lists family contacts in a RecyclerView. Each row shows a nickname, a phone number and a round
 * avatar, and a tap opens ContactInfoActivity with that contact serialized as JSON. setArraylist
 * replaces the backing list and redraws the rows. Every row shares one click listener, which finds
 * its contact through the row's view id, so onBindViewHolder must keep that id equal to the row's
 * position.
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

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ContactInfoActivity;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyPhoneBean;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.ListViewHolder> {

    /**
     * Starts empty so that getItemCount returns 0 before setArraylist is called.
     */
    ArrayList<FamilyPhoneBean.ContactsBean> arraylist = new ArrayList<>();

    Context mContext;
    private RequestOptions options;

    public CallLogAdapter(Context context) {
        this.mContext = context;
        this.options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.bbzl_icon_touxiang)
                .error(R.drawable.bbzl_icon_touxiang);


        // The circle crop is added after the placeholder and error images are set. Glide applies
        // it to the loaded image.
        this.options = this.options.transform(new GlideCircleTransform());
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_call_log, viewGroup, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        final FamilyPhoneBean.ContactsBean bean = arraylist.get(position);
        holder.itemName.setText(bean.getNickName());
        holder.itemPhone.setText(bean.getPhoneNumber());
        if (!TextUtils.isEmpty(bean.getIcon())){
            String url=bean.getIcon();
            String urlNew=url.replace(" ","%20");
            Glide.with(MainApplication.getInstance()).load(urlNew).apply(options).into(holder.simpleDraweeView);
        }else {
            // With no icon, the default avatar is loaded through Glide with the same options, so
            // it is circle-cropped like the other avatars.
            Glide.with(MainApplication.getInstance()).load(R.drawable.bbzl_icon_touxiang).apply(options).into(holder.simpleDraweeView);
        }
        // The item's position is stored as its view id for the shared click listener
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);
    }

    View.OnClickListener adapterClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The id holds the position set at bind time. For example, the row at position 3 has
            // id 3 and opens arraylist.get(3).
            int id=view.getId();
            FamilyPhoneBean.ContactsBean bean=arraylist.get(id);
            Intent iCallLog = new Intent(mContext, ContactInfoActivity.class);
            // The contact travels to the next screen as a fastjson string under "listBean".
            iCallLog.putExtra("listBean", JSON.toJSONString(bean));
            mContext.startActivity(iCallLog);
        }
    };

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public void setArraylist(List<FamilyPhoneBean.ContactsBean> arraylist) {
        // The cast requires an ArrayList, and any other List implementation throws
        // ClassCastException.
        this.arraylist = (ArrayList<FamilyPhoneBean.ContactsBean>) arraylist;
        notifyDataSetChanged();
    }


    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.call_log_item_icon)
        ImageView simpleDraweeView;
        @BindView(R.id.call_log_item_name)
        TextView itemName;
        @BindView(R.id.call_log_item_phone)
        TextView itemPhone;

        public ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

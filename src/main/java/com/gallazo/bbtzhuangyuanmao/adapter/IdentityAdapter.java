/*
 * Lists nickname choices in a RecyclerView and hands the tapped one back to the caller. Each row
 * shows a nickname and stores its position as the view id. The shared click listener reads the
 * bean at that position, puts its nickname and nickname id into a result intent, sets RESULT_OK
 * and finishes the activity.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.PhoneNickNameBean;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class IdentityAdapter extends RecyclerView.Adapter<IdentityAdapter.ListViewHolder> {

    Activity mContext;
    ArrayList<PhoneNickNameBean> arraylist = new ArrayList<>();
    View.OnClickListener adapterClickListener;
    private RequestOptions options;


    public IdentityAdapter(final Activity context) {
        this.mContext = context;

        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.group)
                .error(R.drawable.group);

        options = RequestOptions.bitmapTransform(new GlideCircleTransform());

        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id holds the adapter position that onBindViewHolder gave the row.
                PhoneNickNameBean bean = arraylist.get(v.getId());
                Intent intent = new Intent();
                intent.putExtra("identity", bean.getNickName());
                intent.putExtra("nicknameId", bean.getNicknameId());
                // The caller receives the extras "identity" and "nicknameId" in onActivityResult.
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_identity_select, parent,
                false);
        ListViewHolder holder = new ListViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        PhoneNickNameBean name = arraylist.get(position);
        holder.itemName.setText(name.getNickName());
        // The click listener relies on this id to find the bean.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public void setArraylist(List<PhoneNickNameBean> arraylist) {
        // The list passed in must be an ArrayList at runtime, or this cast throws
        // ClassCastException.
        this.arraylist = (ArrayList<PhoneNickNameBean>) arraylist;
        notifyDataSetChanged();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_identity_text)
        TextView itemName;
        @BindView(R.id.item_identity_image)
        ImageView simpleDraweeView;

        public ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

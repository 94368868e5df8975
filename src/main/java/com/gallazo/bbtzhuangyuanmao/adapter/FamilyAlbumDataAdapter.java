/*
 * Shows one upload's media as grid cells. A photo cell loads its photo URL and hides the play
 * button, and a video cell loads its thumbnail and shows the button. Tapping either the image or
 * the button of any cell starts VideoPlayActivity with that item's photoUrl and createTime,
 * whatever its flag.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.VideoPlayActivity;
import com.gallazo.bbtzhuangyuanmao.bean.FamiAlbumPhotoleDataBean;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import io.vov.vitamio.widget.VideoView;

import java.util.List;

public class FamilyAlbumDataAdapter extends RecyclerView.Adapter<FamilyAlbumDataAdapter.FamilyAlbumHolder> {

    private List<FamiAlbumPhotoleDataBean.PhotosBean> list;
    private Context mContext;
    private LayoutInflater inflater;
    private RequestOptions options;
    private VideoView videoView;

    public FamilyAlbumDataAdapter(Context mContext, List<FamiAlbumPhotoleDataBean.PhotosBean> list) {
        this.list = list;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

        // The placeholder and the error image are the same drawable, so a slow load and a failed
        // load look alike. Unlike the row icons, these images get no circular crop.
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.sb_01)//图片加载出来前，显示的图片
                .error(R.drawable.sb_01);//图片加载失败后，显示的图片
    }

    @NonNull
    @Override
    public FamilyAlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_family_data_item, parent, false);
        return new FamilyAlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyAlbumHolder holder, int position) {
        final FamiAlbumPhotoleDataBean.PhotosBean photosBean = list.get(position);
        // photoFlag is compared as a string, with "1" for a photo and "2" for a video. Comparing
        // against the literal also handles a null flag, which falls to the last branch.
        if ("1".equals(photosBean.getPhotoFlag())) {
            ELog.d("FamilyAlbumPhotosAdapter photosBean.getPhotoFlag() = " + photosBean.getPhotoFlag());
            if (!TextUtils.isEmpty(photosBean.getPhotoUrl())) {
                // Spaces become the literal "@20". A null or empty URL shows the placeholder, so a
                // recycled cell does not keep an old image.
                String s = photosBean.getPhotoUrl().replace(" ", "@20");
                Glide.with(MainApplication.getInstance()).load(s).apply(options).into(holder.gridItem);
            } else {
                Glide.with(MainApplication.getInstance()).load(R.drawable.sb_01).apply(options).into(holder.gridItem);
            }
            holder.imageButton.setVisibility(View.GONE);
        } else if ("2".equals(photosBean.getPhotoFlag())) {
            ELog.d("FamilyAlbumPhotosAdapter photosBean.getPhotoFlag() = " + photosBean.getPhotoFlag());
            if (!TextUtils.isEmpty(photosBean.getThumbnaiUrl())) {
                String s = photosBean.getThumbnaiUrl().replace(" ", "@20");
                Glide.with(MainApplication.getInstance()).load(s).apply(options).into(holder.gridItem);
            } else {
                Glide.with(MainApplication.getInstance()).load(R.drawable.sb_01).apply(options).into(holder.gridItem);
            }
            holder.imageButton.setVisibility(View.VISIBLE);
        } else {
            // Any other flag only logs, so the cell keeps the image and button visibility it last
            // had.
            ELog.d("FamilyAlbumPhotosAdapter photosBean.getPhotoFlag() = " + photosBean.getPhotoFlag());
        }

        // Both listeners use the position captured at bind, so a tap launches the item at that
        // index.
        holder.gridItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ELog.d("FamilyAlbumPhotosAdapter = " + position);
                startVideoPlayActivity(position);
            }
        });
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ELog.d("FamilyAlbumPhotosAdapter imageButton = " + position);
                startVideoPlayActivity(position);
            }
        });
    }

    private void startVideoPlayActivity(int position) {
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        // NEW_TASK lets startActivity work when mContext is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A video cell also passes its photoUrl here, not its thumbnail URL.
        intent.putExtra("photoUrl", list.get(position).getPhotoUrl());
        intent.putExtra("createTime", list.get(position).getCreateTime());
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class FamilyAlbumHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.grid_item)
        RoundedImageView gridItem;
        @BindView(R.id.family_date_play)
        ImageButton imageButton;

        public FamilyAlbumHolder(View view) {
            super(view);
            // Fills gridItem and imageButton from the view, so both are ready before
            // onBindViewHolder runs.
            ButterKnife.bind(this, view);
        }
    }
}

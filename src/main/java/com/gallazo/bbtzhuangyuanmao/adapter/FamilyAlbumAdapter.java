/*
 * Shows the family album as a list of upload rows, each with an uploader icon, a name, an upload
 * time, a selection mark and a nested three-column grid of that row's photos. The grid adapter is
 * built once per data bean and kept on it, so a rebound or recycled row reuses the same adapter
 * and its selection. Selecting a row ticks or clears every photo in its grid and posts an RxBus
 * event. addDeletePhotoId then gathers the ticked photo ids from all grids, and unChackAll resets
 * all of it.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.FamiAlbumPhotoleDataBean;
import com.gallazo.bbtzhuangyuanmao.utils.Constant;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class FamilyAlbumAdapter extends RecyclerView.Adapter<FamilyAlbumAdapter.FamilyAlbumHolder> {

    private List<FamiAlbumPhotoleDataBean> list;
    private Context mContext;
    private LayoutInflater inflater;
    private RequestOptions options;
    private boolean aBoolean;

    /**
     * Returns the live list, not a copy, so the next addDeletePhotoId or unChackAll also clears
     * the list the caller holds.
     */
    public List<String> getDeletePhotoId() {
        return deletePhotoId;
    }

    public void clearDeletePhotoId(){
        deletePhotoId.clear();
    }

    public void setDeletePhotoId(List<String> deletePhotoId) {
        this.deletePhotoId = deletePhotoId;
    }

    private List<String> deletePhotoId = new ArrayList<>();

    public FamilyAlbumAdapter(Context mContext, List<FamiAlbumPhotoleDataBean> list) {
        this.list = list;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.icon_play)//图片加载出来前，显示的图片
                .error(R.drawable.icon_play);//图片加载失败后，显示的图片
        // These options, with the circular crop added, are applied when row icons are loaded.
        options = options.transform(new GlideCircleTransform());
    }

    @NonNull
    @Override
    public FamilyAlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.header, parent, false);
        return new FamilyAlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyAlbumHolder holder, int position) {
        final FamiAlbumPhotoleDataBean dataBean = list.get(position);
        if (!TextUtils.isEmpty(dataBean.getIcon())) {
            // Each space in the icon URL is replaced by the literal text "@20" before loading. A
            // null or empty icon loads the placeholder instead, so a recycled row never keeps the
            // previous row's icon.
            String s = dataBean.getIcon().replace(" ", "@20");
            Glide.with(MainApplication.getInstance()).load(s).apply(options).into(holder.headerSdv);
        } else {
            Glide.with(MainApplication.getInstance()).load(R.drawable.icon_play).apply(options).into(holder.headerSdv);
        }
        holder.headerName.setText(dataBean.getNickName());
        holder.headerTime.setText(dataBean.getUploadTime());
        if (dataBean.getPhotos() != null&&dataBean.getPhotos().size()>0){
            // The grid adapter is created only the first time a row with photos is bound, and it
            // is given that row's position. A row without photos gets a null adapter, which clears
            // whatever the recycled holder showed.
            if (dataBean.getPhotosAdapter()==null){
                dataBean.setPhotosAdapter(new FamilyAlbumPhotosAdapter(mContext,dataBean.getPhotos(),position));
            }
            holder.adapterFamilyAlbumRl.setAdapter(dataBean.getPhotosAdapter());
        } else {
            holder.adapterFamilyAlbumRl.setAdapter(null);
        }

        // Constant.isAllCheck is a shared flag that is read on each bind, so a change to it shows
        // only after the rows are rebound.
        if (Constant.isAllCheck) {
            holder.checkboxOperateData.setVisibility(View.VISIBLE);
        } else {
            holder.checkboxOperateData.setVisibility(View.GONE);
        }

        if (dataBean.getCheckFamily()){
            holder.checkboxOperateData.setImageResource(R.drawable.icon_dx01_pre);
        }else {
            holder.checkboxOperateData.setImageResource(R.drawable.icon_dx01_nor);
        }
        holder.checkboxOperateData.setId(position);
        // The click toggles the bean's flag and copies it to every photo of the grid through
        // checkAll or unselectAll, when a grid adapter exists. It redraws the mark directly,
        // without notifying this adapter, and then posts event 7933 with true on the default
        // RxBus.
        holder.checkboxOperateData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataBean.setCheckFamily(!dataBean.getCheckFamily());
                if (dataBean.getCheckFamily()) {
                    // position is the value captured at bind time, so list.get(position) is the
                    // same bean as dataBean unless the list changed after the bind.
                    FamilyAlbumPhotosAdapter photosAdapter = list.get(position).getPhotosAdapter();
                    if (photosAdapter!=null){
                        list.get(position).setCheckFamily(true);
                        list.get(position).getPhotosAdapter().checkAll();
                    }
                    holder.checkboxOperateData.setImageResource(R.drawable.icon_dx01_pre);
                } else {
                    list.get(position).setCheckFamily(false);
                    FamilyAlbumPhotosAdapter photosAdapter = list.get(position).getPhotosAdapter();
                    if (photosAdapter!=null){
                        list.get(position).getPhotosAdapter().unselectAll();
                    }
                    holder.checkboxOperateData.setImageResource(R.drawable.icon_dx01_nor);
                }

                RxBus.getDefault().sendRxEvent(7933,true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Redraws every nested grid, for example after their selection changed elsewhere; the outer
     * rows are not redrawn.
     */
    public void notifyPotosAdapter(){
        for (int i = 0; i < list.size(); i++) {
            FamilyAlbumPhotosAdapter photosAdapter = list.get(i).getPhotosAdapter();
            if (photosAdapter != null) {
                photosAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Clears the deletion list and every row flag, then unselects and redraws each grid. The outer
     * rows are not notified, so their marks change only on their next bind.
     */
    public void unChackAll(){
        deletePhotoId.clear();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheckFamily(false);
            FamilyAlbumPhotosAdapter photosAdapter = list.get(i).getPhotosAdapter();
            if (photosAdapter != null) {
                ELog.d("photosAdapter.getIsCheckPhotos()  = "+photosAdapter.getIsCheckPhotos());
                photosAdapter.unselectAll();
                photosAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Clearing first makes the call repeatable. With grids holding checked ids [a] and [b, c],
     * every call leaves deletePhotoId as [a, b, c] instead of growing it.
     */
    public void addDeletePhotoId(){
        deletePhotoId.clear();
        for (int i = 0; i < list.size(); i++) {
            FamilyAlbumPhotosAdapter photosAdapter = list.get(i).getPhotosAdapter();
            if (photosAdapter != null) {
                List<String> isCheckPhotos = photosAdapter.getIsCheckPhotos();
                deletePhotoId.addAll(isCheckPhotos);
                photosAdapter.notifyDataSetChanged();
            }
        }

    }
    /**
     * Sets one row's flag and redraws only that row, so its mark image matches. The photo
     * selection in that row's grid is left unchanged.
     */
    public void itemNotify(boolean checked ,int position){
        list.get(position).setCheckFamily(checked);
        notifyItemChanged(position);
    }

    public class FamilyAlbumHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_sdv)
        ImageView headerSdv;
        @BindView(R.id.header_name)
        TextView headerName;
        @BindView(R.id.header_time)
        TextView headerTime;
        @BindView(R.id.checkbox_operate_data)
        ImageView checkboxOperateData;
        @BindView(R.id.adapter_family_album_rl)
        RecyclerView adapterFamilyAlbumRl;
        @BindView(R.id.view_s)
        View views;

        public FamilyAlbumHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Must come after bind, because adapterFamilyAlbumRl is null until ButterKnife fills
            // it. The three-column manager is set once per holder and stays across rebinds.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            adapterFamilyAlbumRl.setLayoutManager(manager);

        }
    }
}

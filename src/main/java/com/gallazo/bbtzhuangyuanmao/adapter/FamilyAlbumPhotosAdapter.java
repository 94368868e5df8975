/*
 * Shows album photos in a RecyclerView grid and tracks which ones the user has ticked. Each bind
 * loads an image with Glide: the full photo for flag "1" and the thumbnail for flag "2". It shows
 * the checkbox only while the static Constant.isAllCheck flag is on, and restores the tick from
 * the bean. Ticks are kept in two places, the check field of each bean and the photo ids in
 * isCheckPhotos. The checkbox listener, checkAll and unselectAll keep both in step, and the
 * listener posts RxBus events 7932 and 7933. Tapping a photo opens FamilyAlbumDateActivity with
 * the whole list and the tapped position.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.FamilyAlbumDateActivity;
import com.gallazo.bbtzhuangyuanmao.bean.FamiAlbumPhotoleDataBean;
import com.gallazo.bbtzhuangyuanmao.utils.Constant;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyAlbumPhotosAdapter extends RecyclerView.Adapter<FamilyAlbumPhotosAdapter.FamilyAlbumHolder> {
    /**
     * Held by reference. Check flags are changed on these beans in place, and the same list is
     * sent whole to the detail screen.
     */
    private List<FamiAlbumPhotoleDataBean.PhotosBean> list;
    private Context mContext;
    private LayoutInflater inflater;
    private RequestOptions options;
    /**
     * Compared by size with list to tell when every photo is ticked, so it must stay in step with
     * the check flags of the beans.
     */
    private List<String> isCheckPhotos = new ArrayList();
    /**
     * Set by the constructor and copied into argInt of every 7932 event this adapter posts.
     */
    private int index = -1;

    public List<String> getIsCheckPhotos() {
        return isCheckPhotos;
    }

    /**
     * Replaces the reference, so later ticks add ids to and remove ids from the caller's list
     * directly.
     */
    public void setIsCheckPhotos(List<String> isCheckPhotos) {
        this.isCheckPhotos = isCheckPhotos;
    }

    /**
     * One RequestOptions object, fitCenter with sb_01 as both placeholder and error image, is
     * shared by every image load.
     */
    public FamilyAlbumPhotosAdapter(Context mContext, List<FamiAlbumPhotoleDataBean.PhotosBean> list, int i) {
        this.list = list;
        this.mContext = mContext;
        this.index = i;
        inflater = LayoutInflater.from(mContext);
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.sb_01)
                .error(R.drawable.sb_01);
    }

    @Override
    public FamilyAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_item, parent, false);
        return new FamilyAlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(FamilyAlbumHolder holder, final int position) {
        final FamiAlbumPhotoleDataBean.PhotosBean photosBean = list.get(position);
        // Only flags "1" and "2" load an image and hide the play button. With any other flag, a
        // recycled holder keeps whatever image and button visibility it had before.
        if ("1".equals(photosBean.getPhotoFlag())) {
            ELog.d("FamilyAlbumPhotosAdapter photosBean.getPhotoFlag() = " + photosBean.getPhotoFlag());
            if (!TextUtils.isEmpty(photosBean.getPhotoUrl())) {
                // Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg". Other characters are
                // passed to Glide unchanged.
                String photoUrl = photosBean.getPhotoUrl().replace(" ", "%20");
                // The load is tied to the application rather than to the hosting screen.
                Glide.with(MainApplication.getInstance())
                        .load(photoUrl)
                        .apply(options)
                        .into(holder.gridItem);
            } else {
                // With no URL, the placeholder drawable itself is loaded, so a recycled cell does
                // not keep an older photo.
                Glide.with(MainApplication.getInstance())
                        .load(R.drawable.sb_01)
                        .apply(options)
                        .into(holder.gridItem);
            }

            holder.imageButton.setVisibility(View.GONE);
        } else if ("2".equals(photosBean.getPhotoFlag())) {
            ELog.d("FamilyAlbumPhotosAdapter photosBean.getPhotoFlag() = " + photosBean.getPhotoFlag());
            if (!TextUtils.isEmpty(photosBean.getThumbnaiUrl())) {
                String photoUrl = photosBean.getThumbnaiUrl().replace(" ", "%20");
                Glide.with(MainApplication.getInstance())
                        .load(photoUrl)
                        .apply(options)
                        .into(holder.gridItem);
            } else {
                Glide.with(MainApplication.getInstance())
                        .load(R.drawable.sb_01)
                        .apply(options)
                        .into(holder.gridItem);
            }

            holder.imageButton.setVisibility(View.GONE);
        }

        // The listener uses the position captured at bind time. NEW_TASK lets startActivity work
        // from a non-activity context, and the list must be Serializable at runtime for the cast
        // to succeed.
        holder.gridItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ELog.d("FamilyAlbumPhotosAdapter = " + position);
                Intent intent = new Intent(mContext, FamilyAlbumDateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        // The checkbox is visible only while the static selection flag is on. It is re-read on
        // every bind, so a notifyDataSetChanged is needed to apply a change.
        if (Constant.isAllCheck) {
            holder.checkboxGridItemData.setVisibility(View.VISIBLE);
        } else {
            holder.checkboxGridItemData.setVisibility(View.GONE);
        }
        // Holders are recycled, so the tick is always reset from the bean and never left from the
        // previous row.
        holder.checkboxGridItemData.setChecked(list.get(position).getCheck());

        holder.checkboxGridItemData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unticking removes the photo id by equality. For example, with 5 photos all
                // ticked, unticking one leaves 4, which is less than 5, so 7932 is posted with
                // false.
                if (list.get(position).getCheck()) {
                    list.get(position).setCheck(false);

                    isCheckPhotos.remove(list.get(position).getPhotoId());
                    ELog.e("FamilyAlbumPhotosAdapter isCheckPhotos.size() = " + isCheckPhotos.size());
                    if (isCheckPhotos.size() < list.size()) {
                        RxEvent event = new RxEvent(7932);
                        event.argBoolean = false;
                        event.argInt = index;
                        RxBus.getDefault().sendRxEvent(event);
                    }

                } else {
                    // Ticking adds the id. For example, with 4 of 5 ticked, ticking the fifth
                    // makes 5 equal 5, so 7932 is posted with true.
                    list.get(position).setCheck(true);

                    isCheckPhotos.add(list.get(position).getPhotoId());
                    if (isCheckPhotos.size() == list.size()) {
                        RxEvent event = new RxEvent(7932);
                        event.argBoolean = true;
                        event.argInt = index;
                        RxBus.getDefault().sendRxEvent(event);
                    }
                }

                // Posted after every toggle, whether the box was ticked or unticked.
                RxBus.getDefault().sendRxEvent(7933, true);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Always empties the id list first. Only when the selection flag is on does it tick every
     * bean, refill the ids and redraw. Otherwise the ids stay empty and the bean flags are left
     * unchanged.
     */
    public void checkAll() {
        isCheckPhotos.clear();
        if (Constant.isAllCheck) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(true);

                isCheckPhotos.add(list.get(i).getPhotoId());

            }

            notifyDataSetChanged();
        }
    }

    /**
     * Like checkAll, this clears the ids unconditionally but resets the bean flags and redraws
     * only while the selection flag is on.
     */
    public void unselectAll() {
        ELog.d("FamilyAlbumPhotosAdapter unselectAll!!!  ");
        isCheckPhotos.clear();
        if (Constant.isAllCheck) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * The fields are filled by ButterKnife through the matching _ViewBinding class when the holder
     * is built.
     */
    public class FamilyAlbumHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_item)
        RoundedImageView gridItem;
        @BindView(R.id.checkbox_grid_item_data)
        CheckBox checkboxGridItemData;
        @BindView(R.id.family_grid_item_play)
        ImageButton imageButton;


        public FamilyAlbumHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Fills a grid with one cell per family entry, showing a name and a round avatar, followed by one
 * extra invite cell. Positions below list.size() show entries. The position equal to list.size()
 * is the invite cell, which gets its own background and no remove icon. User avatars load through
 * Glide with a circular transform. Cell views are reused through a holder stored in each view's
 * tag.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.FamilyDate;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FamilyDate> list;
    /**
     * Built once in the constructor and reused for every avatar load.
     */
    private RequestOptions options;


    private OnRemoveClickListener onRemoveClickListener;

    public void setOnRemoveClickListener(OnRemoveClickListener onRemoveClickListener) {
        this.onRemoveClickListener = onRemoveClickListener;
    }

    public PictureAdapter(Context context, List<FamilyDate> list) {
        this.list = list;
        // The same drawable serves as the placeholder while an image loads and as the fallback
        // when loading fails.
        options = new RequestOptions().fitCenter().placeholder(R.drawable.bbzl_icon_touxiang).error(R.drawable.bbzl_icon_touxiang);
        options = options.transform(new GlideCircleTransform());
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero cells, so the invite cell appears only when at least one
        // entry exists.
        if (list == null || list.size() <= 0) {
            return 0;
        }
        // one extra cell for the "invite" entry
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below list.size(). The invite position has no backing item, so
        // list.get throws there.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldr holdr;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_family_item, null);
            holdr = new ViewHoldr();
            holdr.title = (TextView) convertView.findViewById(R.id.adapter_family_tv);
            holdr.image = (ImageView) convertView.findViewById(R.id.adapter_family_iv);
            holdr.removeIV = (ImageView) convertView.findViewById(R.id.adapter_family_remove_iv);
            holdr.groupIV = (ImageView) convertView.findViewById(R.id.adapter_family_group_iv);
            // The holder is kept in the tag, so a recycled convertView skips the findViewById
            // calls.
            convertView.setTag(holdr);
        } else {
            holdr = (ViewHoldr) convertView.getTag();
        }
        if (position < list.size()) {
            FamilyDate date = list.get(position);
            // Clears any invite background left on a recycled cell before it shows an entry.
            holdr.image.setBackgroundResource(0);
            holdr.removeIV.setVisibility(View.VISIBLE);
            // A user entry shows the user's nickname and icon. A device entry shows the entry's
            // own nickname, and any image in the view is cleared.
            if (!date.getIsDevice()) {
                holdr.title.setText(date.getUser().getNickName());
                Glide.with(MainApplication.getInstance()).load(date.getUser().getUserIcon())
                        .apply(options)
                        .into(holdr.image);
            } else {
                holdr.title.setText(date.getNickName());
                // Clearing cancels a load that a recycled view may still have running, so an
                // earlier avatar cannot appear on a device cell.
                Glide.with(MainApplication.getInstance()).clear(holdr.image);
            }
        } else {
            // Reached only at the last position; with three entries, position 3 comes here.
            holdr.image.setBackgroundResource(R.drawable.selector_family_add);
            holdr.title.setText(R.string.invited_to_join);
            holdr.removeIV.setVisibility(View.GONE);
        }

        holdr.removeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnRemoveClickListener onRemoveClickListener = PictureAdapter.this.onRemoveClickListener;
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one grid cell so they are looked up only once per inflated view.
     */
    static class ViewHoldr {
        public TextView title;
        public ImageView image;
        public ImageView removeIV;
        public ImageView groupIV;
    }

    public interface OnRemoveClickListener {
        void onItemClick(int position);
    }
}

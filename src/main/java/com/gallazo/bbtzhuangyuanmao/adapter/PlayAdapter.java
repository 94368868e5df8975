/*
 * Shows a track list in which the selected track is highlighted and, while it plays, marked by a
 * running frame animation. setSelectItem picks a track by its track id, turns playing on and
 * redraws. setSelectIsPlay changes only the flag, so the change shows on the next redraw. Each
 * getView call works out icon visibility, text colour and animation state again from selectItem
 * and isPlay.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;

import java.util.List;

public class PlayAdapter extends BaseAdapter {

    /**
     * When this is -1, the count follows the list size. Any other value overrides getCount, and
     * getItem then returns element countSum % list.size(); for example, with 7 and 5 items it
     * returns element 2 at every position.
     */
    protected int countSum = -1;
    /**
     * Holds a track id, not a list position; it is compared with each row's track id cast to int.
     */
    private int selectItem = -1;
    protected Context context;
    protected LayoutInflater inflater;
    protected List<BabyPlayDateItem> list;
    /**
     * Each getView call overwrites this, so it holds only the drawable of the most recently bound
     * row.
     */
    private AnimationDrawable animationDrawable;
    private boolean isPlay;

    public PlayAdapter(Context context, List<BabyPlayDateItem> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.list = list;
    }


    @Override
    public int getCount() {
        if (countSum == -1) {
            return list.size();
        }
        return countSum;
    }

    @Override
    public Object getItem(int position) {
        if (countSum == -1) {
            return list.get(position);
        }
        return list.get(countSum % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_play_list, null);
            PlayViewHolder viewHolder = new PlayViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_adapter_play_iv);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_adapter_play_tv);
            convertView.setTag(viewHolder);
        }
        PlayViewHolder holder = (PlayViewHolder) convertView.getTag();
        holder.textView.setText(list.get(position).getTrackName());
        // The resource is set on every bind so the cast below gets an AnimationDrawable;
        // play_item_animation must therefore be a frame animation.
        holder.imageView.setImageResource(R.drawable.play_item_animation);
        animationDrawable = (AnimationDrawable) holder.imageView.getDrawable();

        // There are three cases: selected and playing shows the running icon with the highlighted
        // colour; selected and paused hides the icon; every other row is plain.
        if (selectItem == (int) list.get(position).getTrackId()) {
            if (isPlay){
                holder.imageView.setVisibility(View.VISIBLE);
                ColorStateList colorStateList = Utils.setTextColors(context,true);
                holder.textView.setTextColor(colorStateList);
                animationDrawable.start();
            }else {
                holder.imageView.setVisibility(View.GONE);
                ColorStateList colorStateList = Utils.setTextColors(context,false);
                holder.textView.setTextColor(colorStateList);
                animationDrawable.stop();
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
            ColorStateList colorStateList = Utils.setTextColors(context,false);
            holder.textView.setTextColor(colorStateList);
            animationDrawable.stop();
        }

        // Applies the highlighted colour again to a selected but paused row, replacing the plain
        // colour set just above, so a paused track stays marked.
        if (selectItem == (int) list.get(position).getTrackId()&&isPlay == false){
            ColorStateList colorStateList = Utils.setTextColors(context,true);
            holder.textView.setTextColor(colorStateList);
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        // Selecting a track always sets playing to true, then redraws all rows.
        isPlay =true;
        notifyDataSetChanged();
    }
    public void setSelectIsPlay(boolean isPlay) {
        // Does not redraw; the new state shows only after the next notifyDataSetChanged or
        // setSelectItem.
        this.isPlay  = isPlay;
    }

    static class PlayViewHolder {
        ImageView imageView;
        TextView textView;
    }
}

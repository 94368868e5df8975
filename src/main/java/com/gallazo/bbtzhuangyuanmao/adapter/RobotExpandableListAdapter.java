/*
 * Feeds an ExpandableListView with shared program entries, where each group row shows the sharer's
 * avatar, share name, author line, share time and a tag button, and each group has one child row
 * holding the entry's remark. Entries only accumulate through refreshList, and
 * setProgramDownloaded flips one entry's downloaded flag and redraws, which switches that tag's
 * background. Taps on a tag button carry the group position to the listener registered with
 * setOnItemBtnClickListener, and do nothing while none is registered.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.RobotProgramListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class RobotExpandableListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater layoutInflater;
    private List<RobotProgramListBean.DataBean.ListBean> listBeans;
    private Context mContext;
    /**
     * Loaded once and used as a String.format pattern with the user name as its only argument.
     */
    private String authorStr;

    public RobotExpandableListAdapter(Context mContext) {
        this.mContext = mContext;
        listBeans = new ArrayList<>();
        layoutInflater = LayoutInflater.from(mContext);
        authorStr = mContext.getString(R.string.str_author);
    }

    /**
     * Appends to the existing entries and keeps duplicates. It does not call notifyDataSetChanged,
     * so the list shows the new groups only after the adapter is next notified.
     */
    public void refreshList(List<RobotProgramListBean.DataBean.ListBean> list) {
        listBeans.addAll(list);
    }

    @Override
    public int getGroupCount() {
        return listBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the entry's remark, which getChild and getChildView
        // both read from the group's entry.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listBeans.get(groupPosition).getRemark();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a group's id is its index in listBeans.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A null convertView means a fresh row, so its subviews are looked up once and kept in the
        // tag. Recycled rows reuse that holder, which is why every field below is set again on
        // each bind.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = layoutInflater.inflate(R.layout.adapter_robot_list_group, parent, false);
            groupViewHolder.programIcon = convertView.findViewById(R.id.program_icon);
            groupViewHolder.programTag = convertView.findViewById(R.id.program_tag);
            groupViewHolder.programName = convertView.findViewById(R.id.program_name);
            groupViewHolder.programAuthor = convertView.findViewById(R.id.program_author);
            groupViewHolder.programTime = convertView.findViewById(R.id.program_time);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        RobotProgramListBean.DataBean.ListBean listBean = listBeans.get(groupPosition);
        // A null or empty icon URL shows the default drawable. Otherwise Glide loads the URL
        // circle-cropped into the same ImageView.
        if (TextUtils.isEmpty(listBean.getUserIcon())) {
            groupViewHolder.programIcon.setImageResource(R.drawable.user_default);
        } else {
            Glide.with(mContext).load(listBean.getUserIcon())
                    .apply(RequestOptions.circleCropTransform()).into(groupViewHolder.programIcon);
        }
        groupViewHolder.programName.setText(listBean.getShareName());
        groupViewHolder.programAuthor.setText(String.format(authorStr, listBean.getUserName()));
        groupViewHolder.programTime.setText(listBean.getShareTime());

        // Downloaded entries show the comfirm drawable and the rest show download, so
        // setProgramDownloaded changes this after its redraw.
        groupViewHolder.programTag.setBackgroundResource(listBean.isDownLoad() ?
                R.drawable.comfirm : R.drawable.download);

        // A new listener is attached on every bind so a recycled button reports the group it now
        // shows, not the one it was created for.
        groupViewHolder.programTag.setOnClickListener(new MyOnClickListener(groupPosition));

        return convertView;
    }

    /**
     * Holds the group position fixed at bind time and forwards it with the clicked view.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private final int position;
        public MyOnClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            if(itemBtnClickListener != null){
                itemBtnClickListener.onBtnClick(view, position);
            }
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = layoutInflater.inflate(R.layout.adapter_robot_list_child, parent, false);
            childViewHolder.description = (TextView) convertView.findViewById(R.id.program_description);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        RobotProgramListBean.DataBean.ListBean listBean = listBeans.get(groupPosition);
        childViewHolder.description.setText(listBean.getRemark());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows hold only the remark text and cannot be selected.
        return false;
    }

    static class GroupViewHolder{
        ImageView programIcon;
        TextView programName;
        TextView programAuthor;
        TextView programTime;
        Button programTag;
    }

    static class ChildViewHolder{
        TextView description;
    }

    public interface ItemBtnClickListener{
        void onBtnClick(View view, int position);
    }

    private ItemBtnClickListener itemBtnClickListener;

    public void setOnItemBtnClickListener(ItemBtnClickListener itemBtnClickListener){
        this.itemBtnClickListener = itemBtnClickListener;
    }

    /**
     * The position must be a valid index into listBeans, or get throws IndexOutOfBoundsException.
     * The redraw then rebinds the tag with the comfirm background.
     */
    public void setProgramDownloaded(int position){
        listBeans.get(position).setDownLoad(true);
        notifyDataSetChanged();
    }

}

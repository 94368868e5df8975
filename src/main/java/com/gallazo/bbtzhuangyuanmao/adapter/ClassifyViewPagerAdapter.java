/*
 * Serves a list of fragments to a ViewPager and takes page titles from a parallel list of
 * SourceBean tag names. updateList swaps in a new fragment list. The identity-based ids and the
 * index lookup in getItemPosition then let the pager drop pages whose fragments are gone.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gallazo.bbtzhuangyuanmao.bean.SourceBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyViewPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    ArrayList<SourceBean>  titleArray;

    public ClassifyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments,ArrayList<SourceBean>  titleArray) {
        super(fm);
        this.fragments = fragments;
        this.titleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Keying by instance identity gives a new fragment at the same position a new id, so the
        // pager does not reuse the old cached fragment.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // POSITION_NONE tells the pager to remove a page whose fragment is no longer in the list.
        return index >= 0 ? index : POSITION_NONE;
    }

    public void updateList(List<Fragment> fragments){
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titleArray == null) {
            return "";
        }
        // Titles are looked up by the same position as fragments, so titleArray must be at least
        // as long as the fragment list.
        return titleArray.get(position).getTagName();
    }
}

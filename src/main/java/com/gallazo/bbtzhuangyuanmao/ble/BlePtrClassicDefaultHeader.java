/*
 * Relabels the pull-to-refresh header's title for each phase of a refresh: prepare, begin and
 * complete. Each override calls the parent first and then writes its own text, so that text is the
 * one left showing. The title view is looked up once in the constructor by the library's resource
 * id, and setTitle skips the update if that lookup returned null.
 */
package com.gallazo.bbtzhuangyuanmao.ble;

import android.content.Context;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 蓝牙扫描列表的下拉头：下拉动作是重新搜索设备，所以提示文字换成搜索相关的文字，
 * 箭头、进度和上次更新时间仍由 PtrClassicDefaultHeader 处理
 */
public class BlePtrClassicDefaultHeader extends PtrClassicDefaultHeader {

    private TextView mTitleTextView;

    public BlePtrClassicDefaultHeader(Context context) {
        super(context);
        mTitleTextView = (TextView) findViewById(in.srain.cube.views.ptr.R.id.ptr_classic_header_rotate_view_header_title);
    }

    private void setTitle(String text) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        super.onUIRefreshPrepare(frame);
        setTitle("下拉搜索设备");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        super.onUIRefreshBegin(frame);
        setTitle("正在搜索设备...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        super.onUIRefreshComplete(frame);
        setTitle("搜索完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
        // Outside a touch drag in the prepare state, only the parent's handling applies.
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        // Only crossing the refresh line changes the text, as in the parent class.
        int offsetToRefresh = frame.getOffsetToRefresh();
        // Positions are the header's pull distances from the indicator, compared with the frame's
        // refresh line.
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        // With offsetToRefresh 100, moving from 105 to 95 restores the pull prompt and moving from
        // 95 to 105 shows the release prompt. Moving from 80 to 90, or landing exactly on 100,
        // changes nothing.
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            setTitle("下拉搜索设备");
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            setTitle("松开开始搜索");
        }
    }
}

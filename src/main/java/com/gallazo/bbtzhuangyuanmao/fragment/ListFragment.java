/*
 * Shows a track list's description in a single text view. initViews finds the view, and initData
 * reads "trackListId" and "deviceId" from the fragment arguments and starts the album-details
 * request. The reply is decoded on the main thread, and on status 0 the description is written to
 * the text view. The subscription is kept so onDestroy can cancel a reply that is still pending.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.AlbumDateResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ListFragment extends BaseFragment {
    TextView textView;
    /**
     * Stays -1 when the fragment has no arguments and is sent to the request as is.
     */
    private int tracklistid = -1;
    private String deviceId;
    private Subscription albumSubscription;

    @Override
    protected void initViews() {
        textView = (TextView) root.findViewById(R.id.fragment_list_tv);

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null){
            // Bundle.getInt returns 0, not -1, when the bundle exists but lacks this key.
            tracklistid = bundle.getInt("trackListId");
            deviceId = bundle.getString("deviceId");
        }

        mAlbumDate();
    }

    private void mAlbumDate(){
        // Stored so onDestroy can cancel it; the request runs on the io scheduler and its result
        // is delivered on the main thread, where the view is touched.
        albumSubscription = HttpDataManager.getInstance().getAlbumDetails(tracklistid,deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ResultItem deCodeResult = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
                        if (deCodeResult.getStatusCode() == 0 ){
                            AlbumDateResult dateResul = JSON.parseObject(deCodeResult.getData(), AlbumDateResult.class);
                            if (dateResul != null){
                                textView.setText(dateResul.getTrackListDescription());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a failed request the text keeps whatever the layout shows.
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps a late reply from writing to a view that is being destroyed.
        if (albumSubscription != null && !albumSubscription.isUnsubscribed()) {
            albumSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initEvents() {
    }
}

/*
 * Shows the photo list passed in the intent as a horizontal card pager, opened at the given
 * position, with delete, save and share actions on the photo shown. CardScaleHelper tracks the
 * current card; each time scrolling goes idle, notifyBackgroundChange records that index in
 * mLastPos. After 500 ms it stores that photo's id as the only entry in deletePhotoId. The click
 * handler works on the photo at mLastPos. A successful delete removes the matching item from
 * dateList, clears the id and resets mLastPos so the next settled scroll records again. Scroll
 * callbacks, the posted runnable and the request results (observed on the main thread) all run on
 * the main thread.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.FamilyAlbumDataAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.DeletePhotos;
import com.gallazo.bbtzhuangyuanmao.bean.FamiAlbumPhotoleDataBean;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.ToastUtils;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.Helper.CardScaleHelper;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FamilyAlbumDateActivity extends BaseActivity {
    @BindView(R.id.family_album_date_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.family_album_date_rl)
    RecyclerView recyclerView;
    @BindView(R.id.blurView)
    ImageView imageView;
    @BindView(R.id.family_album_date_delet)
    ImageView familyAlbumDateDelet;
    @BindView(R.id.family_album_date_down)
    ImageView familyAlbumDateDown;
    @BindView(R.id.family_album_date_share)
    ImageView familyAlbumDateShare;
    @BindView(R.id.family_album_date_ll)
    LinearLayout familyAlbumDateLl;
    /**
     * Index taken from the intent, 0 by default; it picks the title entry and the starting card,
     * and the title is set only once.
     */
    private int position;
    private FamilyAlbumDataAdapter mAdapter;
    /**
     * Shared with the adapter, so items removed here disappear from the pager after
     * notifyDataSetChanged.
     */
    private List<FamiAlbumPhotoleDataBean.PhotosBean> dateList;
    /**
     * Holds at most one id, that of the last settled photo, and is sent as-is to deletePhotos.
     */
    private List<String> deletePhotoId = new ArrayList<>();
    private CardScaleHelper mCardScaleHelper = null;
    /**
     * -1 means no photo has been recorded yet, and in that state every action returns without
     * doing anything.
     */
    private int mLastPos = -1;
    /**
     * The pending delayed recorder; it is cancelled before each repost and on destroy.
     */
    private Runnable mBlurRunnable;
    private String path = Environment.getExternalStorageDirectory().getPath() + "/YJ263/image";

    @Override
    public void initData() {
        titleBar.setOnItemClickListener(this);

        // The caller must put a serializable "list" extra and an int "position" that falls inside
        // it; since position defaults to 0, the list must not be empty.
        dateList = (List<FamiAlbumPhotoleDataBean.PhotosBean>)getIntent().
                getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        ELog.d("FamilyAlbumDateActivity dateList.size() = " + dateList.size() + " position = " + position);
        titleBar.setCenterTv(dateList.get(position).getNickName() + "  " + dateList.get(position).getFormatTime());
        mAdapter = new FamilyAlbumDataAdapter(this,dateList);

        LinearLayoutManager mLlManager = new LinearLayoutManager(this);
        mLlManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLlManager);

        mCardScaleHelper = new CardScaleHelper();
        // The index is set first so the call to notifyBackgroundChange made from
        // initBlurBackground reads the card the pager opens on.
        mCardScaleHelper.setCurrentItemPos(position);
        mCardScaleHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);

        initBlurBackground();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_family_album_date;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    private void initBlurBackground() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyBackgroundChange();
                }
            }
        });
        // Records the starting card without waiting for a scroll; opened at position 2, mLastPos
        // goes from -1 to 2 and item 2's id is stored 500 ms later.
        notifyBackgroundChange();
    }

    private void notifyBackgroundChange() {
        // Settling again on the same card posts nothing new.
        if (mLastPos == mCardScaleHelper.getCurrentItemPos()) return;
        mLastPos = mCardScaleHelper.getCurrentItemPos();
        // mLastPos is already set when this returns. For example, with 3 items, after index 2 is
        // deleted the size is 2; if the helper still reports 2, mLastPos becomes 2, which is at
        // least the size, so onViewClicked ignores clicks.
        if (mLastPos >= dateList.size()) {
            return;
        }
        dateList.get(mLastPos).getPhotoUrl();
        // Cancels an earlier pending recorder so only the card where scrolling last settled has
        // its id recorded.
        imageView.removeCallbacks(mBlurRunnable);
        // Remember the photo currently shown once scrolling has settled, so it can be deleted
        mBlurRunnable = new Runnable() {
            @Override
            public void run() {
                if (deletePhotoId.size() > 0) {
                    deletePhotoId.clear();
                }
                deletePhotoId.add(dateList.get(mLastPos).getPhotoId());
                ELog.e("FamilyAlbumDateActivity  deletePhotoId = " + deletePhotoId.get(0).toString()
                +" , mLastPos = " + mLastPos + " , dateList.size() = " + dateList.size());
            }
        };
        // Until this runs, deletePhotoId still holds the previous card's id, or nothing at all.
        imageView.postDelayed(mBlurRunnable, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending recorder from running after the activity is gone.
        imageView.removeCallbacks(mBlurRunnable);
    }

    @OnClick({R.id.family_album_date_delet, R.id.family_album_date_down, R.id.family_album_date_share})
    public void onViewClicked(View view) {
        // Each action is on the photo shown; after a delete there is none until the pager settles again.
        if (mLastPos < 0 || mLastPos >= dateList.size()) {
            return;
        }
        switch (view.getId()) {
            case R.id.family_album_date_delet:
                // Only an id already recorded by the runnable can be sent; the request carries
                // that single-entry list.
                if (deletePhotoId.size() > 0 && deletePhotoId != null) {
                    // Copied before the request so that a later settle, which replaces the list's
                    // entry, does not change which item is removed on reply.
                    final String deletingId = deletePhotoId.get(0);
                    HttpDataManager.getInstance().deletePhotos(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), deletePhotoId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Message>() {
                                @Override
                                public void call(Message message) {
                                    // The reply is parsed straight from obj. A status other than 0
                                    // leaves the list and the recorded id unchanged.
                                    DeletePhotos deletePhotos = JSON.parseObject((String) message.obj,
                                            DeletePhotos.class);
                                    ELog.d("FamilyAlbumDateActivity deletePhotos = " + deletePhotos.getStatusCode());
                                    if(deletePhotos.getStatusCode() == 0) {
                                        // The photo whose id was sent is looked up when the
                                        // response arrives. Resetting mLastPos to -1 lets the next
                                        // settled scroll record an id again, even at the same
                                        // index.
                                        int index = -1;
                                        for (int i = 0; i < dateList.size(); i++) {
                                            if (TextUtils.equals(deletingId, dateList.get(i).getPhotoId())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        // An index of -1 means no item with that id is left in the
                                        // list, and nothing changes.
                                        if (index >= 0) {
                                            dateList.remove(index);
                                            // The pending recorder has to go, because it reads
                                            // mLastPos when it runs and would index the list with
                                            // -1.
                                            imageView.removeCallbacks(mBlurRunnable);
                                            mLastPos = -1;
                                            mAdapter.notifyDataSetChanged();
                                            deletePhotoId.clear();
                                        }
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    ELog.e("FamilyAlbumDateActivity deletePhotos error = " + throwable);
                                }
                            });
                }
                break;
            case R.id.family_album_date_down:
                // Saved, and the toast shown, once the photo has loaded; a video's address gives no bitmap.
                Glide.with(this).asBitmap().load(dateList.get(mLastPos).getPhotoUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Utils.getSavaImage(bitmap, path);
                        ToastUtils.showLongToast(FamilyAlbumDateActivity.this, getString(R.string.down_load_success));
                    }
                });
                break;
            case R.id.family_album_date_share:
                // Sends the shown photo's flag, address and thumbnail address for the current
                // device; the reply's status is only logged.
                HttpDataManager.getInstance().postPhosts(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(),
                        dateList.get(mLastPos).getPhotoFlag(), 0, dateList.get(mLastPos).getPhotoUrl(),
                        dateList.get(mLastPos).getThumbnaiUrl())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                DeletePhotos deletePhotos = JSON.parseObject((String) message.obj,
                                        DeletePhotos.class);
                                ELog.d("FamilyAlbumDateActivity deletePhotos = " + deletePhotos.getStatusCode());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ELog.e("FamilyAlbumDateActivity postPhosts error = " + throwable);
                            }
                        });
                break;
        }
    }

}

/*
 * Shows one of three paged message lists, chosen by the "index" extra: 0 for system, 1 for device
 * and 2 for family. initData sets up the matching adapter and sends the first request. That path's
 * result handler decodes the response, advances pageNum, records each message id in the local
 * DEVICE_MESSAGE table and hands its accumulated list to the adapter. The pull-up handler in
 * showPresh compares pageNum with the server's page count to decide whether to fetch more. index,
 * pageNum and pages are shared by all three paths, so one instance only ever runs the path its
 * index selects, and onActivityResult patches rows of the family list in place.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.DeviceMessage;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.DeviceMessageContentAdapter;
import com.gallazo.bbtzhuangyuanmao.adapter.FamilyMessageContentAdapter;
import com.gallazo.bbtzhuangyuanmao.adapter.MessageContentAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceContentBean;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceNotificationBean;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyContentBean;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyMessageBean;
import com.gallazo.bbtzhuangyuanmao.bean.InvitationStatusBean;
import com.gallazo.bbtzhuangyuanmao.bean.MessageContent;
import com.gallazo.bbtzhuangyuanmao.bean.SystemMessages;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageContentActivity extends BaseActivity {
    /**
     * Selects the list: 0 system, 1 device, 2 family; stays -1 when initData returns early, so
     * onResume and the pull handlers then match no case.
     */
    private int index = -1;
    @BindView(R.id.message_content_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.message_content_ptr_frame)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.message_content_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.message_content_empty)
    LinearLayout linearLayoutEmpty;

    /**
     * Next page to request, starting at 1; each non-empty successful response increments it, and a
     * refresh resets it to 1 so the next response clears the list first.
     */
    int pageNum = 1;
    /**
     * Passed only with the system message request and never changed.
     */
    long publishTime = 1;
    int pageSize = 20;
    /**
     * Page count from the last non-empty response, compared with pageNum before loading more.
     */
    private int pages;

    MessageContentAdapter xtAdapter;
    DeviceMessageContentAdapter sbAdapter;
    FamilyMessageContentAdapter jtAdapter;

    /**
     * Rows accumulated across pages; only the list matching index is filled, and after each
     * response it is passed whole to its adapter.
     */
    ArrayList<MessageContent> xtList = new ArrayList<>();
    ArrayList<DeviceContentBean> sbList = new ArrayList<>();
    ArrayList<FamilyContentBean> jtList = new ArrayList<>();


    @Override
    public int initContentView() {
        return R.layout.activity_message_content;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.message_content_layout);
        titleBar.setOnItemClickListener(this);

        // Without a logged-in user the screen closes before index is read, leaving it at -1.
        if (MainApplication.getInstance().getUserInfo() == null) {
            finish();
            return;
        }

        // A missing extra yields -1 and, like any value outside 0 to 2, reaches the default branch
        // that finishes the activity.
        index = getIntent().getIntExtra("index", -1);

        showPresh();

        switch (index) {
            case 0:
                titleBar.setCenterTv(R.string.str_system_message);
                xtAdapter = new MessageContentAdapter(this);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(OrientationHelper.VERTICAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(xtAdapter);

                // Sets IS_SHOW to 0 for rows whose STATUS equals this list's index; the same
                // STATUS value is written when getSystemResult inserts rows.
                MainApplication.getInstance().getDb().execSQL("update DEVICE_MESSAGE set IS_SHOW=0 WHERE STATUS = 0");

                getSystemMessages();
                break;

            case 1://设备消息
                titleBar.setCenterTv(R.string.str_device_notify);
                sbAdapter = new DeviceMessageContentAdapter(this);
                LinearLayoutManager ssbManager = new LinearLayoutManager(this);
                ssbManager.setOrientation(OrientationHelper.VERTICAL);
                recyclerView.setLayoutManager(ssbManager);
                recyclerView.setAdapter(sbAdapter);

                MainApplication.getInstance().getDb().execSQL("update DEVICE_MESSAGE set IS_SHOW=0 WHERE STATUS = 1");


                getDeviceMessage();
                break;

            case 2://家庭消息
                titleBar.setCenterTv(R.string.str_family_message);
                jtAdapter = new FamilyMessageContentAdapter(this);
                LinearLayoutManager mManager = new LinearLayoutManager(this);
                mManager.setOrientation(OrientationHelper.VERTICAL);
                recyclerView.setLayoutManager(mManager);
                recyclerView.setAdapter(jtAdapter);

                MainApplication.getInstance().getDb().execSQL("update DEVICE_MESSAGE set IS_SHOW=0 WHERE STATUS = 2");

                getFamilyMessage();
                break;

            default:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the IS_SHOW update from initData on every return to the foreground, so rows
        // added since then are reset too.
        switch (index) {
            case 0:
                MainApplication.getInstance().getDb().execSQL("update DEVICE_MESSAGE set IS_SHOW=0 WHERE STATUS = 0");
                break;
            case 1:
                MainApplication.getInstance().getDb().execSQL("update DEVICE_MESSAGE set IS_SHOW=0 WHERE STATUS = 1");
                break;
            case 2:
                MainApplication.getInstance().getDb().execSQL("update DEVICE_MESSAGE set IS_SHOW=0 WHERE STATUS = 2");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Fetches page pageNum on an IO thread and delivers the Message to getSystemResult on the main
     * thread; the device and family requests follow the same pattern without publishTime.
     */
    public void getSystemMessages() {
        HttpDataManager.getInstance().getSystemMessages(pageNum, publishTime, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                getSystemResult(message);
            }
        });
    }

    private void getDeviceMessage() {
        HttpDataManager.getInstance().getDeviceMessages(pageNum, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                getDeviceResult(message);
            }
        });
    }

    private void getFamilyMessage() {
        HttpDataManager.getInstance().getFamilyMessages(pageNum, pageSize).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                getFamilyResult(message);
            }
        });
    }

    private void getSystemResult(Message message) {
        // Runs first so the header or footer closes whether or not the response succeeds.
        ptrFrameLayout.refreshComplete();
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        // A non-zero status skips parsing and leaves pageNum alone; the size check below then
        // keeps the rows already loaded, or shows the empty view if there are none.
        if (resultItem.getStatusCode() == 0) {
            SystemMessages systemMessages = JSON.parseObject(resultItem.getData(), SystemMessages.class);
            // A total of 0 hides the list and shows the empty layout without touching pageNum or
            // pages.
            if (systemMessages.getTotal() == 0) {
                ptrFrameLayout.setVisibility(View.GONE);
                linearLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                pages = systemMessages.getPages();
                // Only page 1 clears old rows, so a refresh replaces the list while later pages
                // append to it.
                if (pageNum == 1) {
                    xtList.clear();
                }
                // With page 1 of 3 loaded, pageNum becomes 2, the page the next load-more
                // requests.
                pageNum++;


                //插数据库
                for (MessageContent bean : systemMessages.getList()) {
                    // Each notice is recorded once, under its id plus "xt" with STATUS 0: the
                    // query looks for an existing row with that ID_STR and STATUS, and the insert
                    // happens only when none is found.
                    DeviceMessage deviceMessage = new DeviceMessage(bean.getSystemNoticeId() + "xt", false, true, 0);
                    Cursor query = MainApplication.getInstance().getDb().query(MainApplication.getInstance().getDaoSession().getDeviceMessageDao()
                            .getTablename(),
                            MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(), " ID_STR = ? AND STATUS = ?", new String[]{bean.getSystemNoticeId() + "xt", "0"}, null, null, null);
                    if (query == null || query.getCount() == 0) {
                        // A failed insert is printed and skipped, so the remaining notices are
                        // still recorded.
                        try {
                            MainApplication.getInstance().getDaoSession().getDeviceMessageDao().insert(deviceMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The cursor is closed on every pass, whether or not an insert happened.
                    if (query != null) query.close();
                }

                xtList.addAll(systemMessages.getList());
            }
        }
        if (xtList.size() > 0) {
            // The whole accumulated list is passed on each response, not just the new page.
            xtAdapter.addArraylist(xtList);
        } else {
            ptrFrameLayout.setVisibility(View.GONE);
            linearLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as getSystemResult for device notices, stored with suffix "sb" and STATUS 1; a
     * null parse result is handled like a failed request.
     */
    private void getDeviceResult(Message message) {
        ptrFrameLayout.refreshComplete();
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        if (resultItem.getStatusCode() == 0) {
            DeviceNotificationBean systemMessages = JSON.parseObject(resultItem.getData(), DeviceNotificationBean.class);
            if (systemMessages != null) {
                if (systemMessages.getTotal() == 0) {
                    ptrFrameLayout.setVisibility(View.GONE);
                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    pages = systemMessages.getPages();
                    if (pageNum == 1) {
                        sbList.clear();
                    }
                    pageNum++;

                    //插数据库
                    for (DeviceContentBean b : systemMessages.getList()) {

                        DeviceMessage deviceMessage = new DeviceMessage(b.getDeviceNoticeId() + "sb", false, true, 1);

                        Cursor query = MainApplication.getInstance().getDb().query
                                (MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                                        MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                                        " ID_STR = ? AND STATUS = ?", new String[]{b.getDeviceNoticeId() + "sb", "1"}, null, null, null);
                        if (query == null || query.getCount() == 0) {
                            try {
                                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().insert(deviceMessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (query != null) query.close();
                    }

                    sbList.addAll(systemMessages.getList());
                }
            }
        }
        if (sbList.size() > 0) {
            sbAdapter.addArraylist(sbList);
        } else {
            ptrFrameLayout.setVisibility(View.GONE);
            linearLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow for family invitations, keyed by invitation id plus "jt" with STATUS 2.
     */
    private void getFamilyResult(Message message) {
        ptrFrameLayout.refreshComplete();
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        if (resultItem.getStatusCode() == 0) {
            FamilyMessageBean systemMessages = JSON.parseObject(resultItem.getData(), FamilyMessageBean.class);
            if (systemMessages.getTotal() == 0) {
                ptrFrameLayout.setVisibility(View.GONE);
                linearLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                pages = systemMessages.getPages();
                if (pageNum == 1) {
                    jtList.clear();
                }
                pageNum++;


                //插数据库
                for (FamilyContentBean b : systemMessages.getList()) {
                    DeviceMessage deviceMessage = new DeviceMessage(b.getInvitationId() + "jt", false, true, 2);
                    Cursor query = MainApplication.getInstance().getDb().query
                            (MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                                    MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                                    " ID_STR = ? AND STATUS = ?", new String[]{b.getInvitationId() + "jt", "2"}, null, null, null);
                    if (query == null || query.getCount() == 0) {
                        try {
                            MainApplication.getInstance().getDaoSession().getDeviceMessageDao().insert(deviceMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (query != null) query.close();
                }
                jtList.addAll(systemMessages.getList());
            }
        }
        if (jtList.size() > 0) {
            jtAdapter.addArraylist(jtList);
        } else {
            ptrFrameLayout.setVisibility(View.GONE);
            linearLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pulling up loads the next page; because checkCanDoRefresh returns false, a pull-down never
     * starts a refresh.
     */
    private void showPresh() {
        ptrFrameLayout.setDurationToCloseHeader(1500);
        // Lets the header keep its last-update time per activity instance.
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page check and the request run 100 ms later on the UI thread.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With pages at 3, pages 2 and 3 load; after page 3 pageNum is 4, so 3 >=
                        // 4 fails and the footer closes with the no-more-data toast.
                        if (pages >= pageNum) {

                            switch (index) {
                                case 0:
                                    getSystemMessages();
                                    break;

                                case 1:
                                    getDeviceMessage();
                                    break;

                                case 2:
                                    getFamilyMessage();
                                    break;

                                default:
                                    break;
                            }

                        } else {
                            ptrFrameLayout.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }

                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the result handler clear its list before adding
                        // page 1.
                        pageNum = 1;
                        switch (index) {
                            case 0:
                                getSystemMessages();
                                break;

                            case 1:
                                getDeviceMessage();
                                break;

                            case 2:
                                getFamilyMessage();
                                break;

                            default:
                                break;
                        }
                    }
                }, 100);
            }
        });

    }

    /**
     * When a screen started from here returns result code 1, updates the matching family
     * invitation row with the returned status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            long invitationId = data.getLongExtra("invitationId", -1);
            int status = data.getIntExtra("status", 0);
            // Skipped only when both extras keep their defaults, -1 and 0.
            if (invitationId != -1 || status != 0) {
                for (int i = 0; i < jtList.size(); i++) {
                    FamilyContentBean familyContentBean = jtList.get(i);
                    if (familyContentBean.getInvitationId() == invitationId) {
                        // Removing and re-adding at i keeps the row in place; the break stops at
                        // the first matching id.
                        jtList.remove(i);
                        InvitationStatusBean statusBean = new InvitationStatusBean();
                        // Status 2 picks the first label and any other value picks the second; the
                        // raw status is stored alongside the label.
                        if (status == 2) {
                            statusBean.setText("已拒绝");
                        } else {
                            statusBean.setText("已同意");
                        }
                        statusBean.setValue(status);
                        familyContentBean.setInvitationStatus(statusBean);
                        jtList.add(i, familyContentBean);
                        // The full refresh redraws the changed row, since jtList is not passed to
                        // the adapter again here.
                        jtAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}

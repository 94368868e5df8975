/*
 * Shows a search screen with three parts: a history list read from a SQLite `records` table, a
 * fixed row of suggested keywords, and a text field. Each edit re-filters the history by substring
 * through `queryData`. Pressing Enter, tapping a suggestion or tapping a history row hands the
 * term to a result activity and closes this screen; the Enter and suggestion paths first record
 * the term in history if it is new. The result activity is picked by the device program id.
 * `helper` is created in `init`, so `init` must run before any history query, insert or delete.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.SearchRecyclerAdapter;
import com.gallazo.bbtzhuangyuanmao.db.SearchSQLiteOpenHelper;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayListDateResult;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.MultipleTextViewGroup;
import com.gallazo.bbtzhuangyuanmao.widget.SearchListView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.gallazo.bbtzhuangyuanmao.zj.CommonAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.edittext)
    EditText mEditText;
    @BindView(R.id.search_left_img)
    ImageView search_left_img;
    @BindView(R.id.search_lv)
    SearchListView mListView;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.search_cancel_btn)
    Button search_cancel_btn;
    @BindView(R.id.search_rv)
    RecyclerView search_rv;
    @BindView(R.id.search_data_ll)
    LinearLayout search_data_ll;
    @BindView(R.id.search_data_lv)
    ListView search_data_lv;
    @BindView(R.id.search_mtvg)
    MultipleTextViewGroup multipleTextViewGroup;
    /**
     * Index 0 is the clear-text icon and index 1 is `search_iv`; `init` relies on `get(0)` being
     * the clear icon.
     */
    @BindViews({R.id.imageview, R.id.search_iv})
    List<ImageView> imageViews;

    private Context mContext;
    private SearchSQLiteOpenHelper helper;
    private SQLiteDatabase db;
    private BaseAdapter adapter;
    /**
     * Holds the seven fixed suggestions. The click position from `multipleTextViewGroup` indexes
     * straight into this list, so its order must match what `setTextViews` was given.
     */
    private List<String> searchList = new ArrayList<>();
    private List<BabyPlayDateItem> searchDatas = new ArrayList<>();
    private RequestOptions options;
    /**
     * These are the extra keys the result activities receive: `flag` is sent as `true` and `msg`
     * carries the search term.
     */
    private String flag = "searchdata", msg = "msg";
    private String deviceId;
    private CommonAdapter<BabyPlayDateItem> mAdapter;
    private int currItem = -1;
    private boolean isFaves = false;
    private boolean isAudition = false;
    /**
     * These three separators are shown and hidden together with `tv_clear` and `tv_tip`, by index
     * 0 to 2.
     */
    @BindViews({R.id.activity_search_view1, R.id.activity_search_view2, R.id.activity_search_view3})
    List<View> activity_search_view;
    private int currPlay = -1;
    public int demand = -1;
    private String decode;
    private boolean stringExtra = false;
    private String tempName;


    /**
     * When the screen comes back into view, the current-music request runs again and the full
     * history is reloaded. An empty filter becomes the pattern `%%`, which matches every name.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mCurrPlayMusic();
        queryData("");
    }

    @Override
    public void initData() {
        mContext = this;
        // Every getter in this chain is dereferenced, so a user device item with a device must
        // already exist when this runs; the id is then reused by every network request.
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        titleBar.setOnItemClickListener(this);
        // Three columns, laid out vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        search_rv.setLayoutManager(manager);
        search_rv.setItemAnimator(new DefaultItemAnimator());
        // Insertion order fixes each suggestion's position in the clickable text group.
        searchList.add("百家姓");
        searchList.add("为什么");
        searchList.add("守株待兔");
        searchList.add("井底之蛙");
        searchList.add("千字文");
        searchList.add("三字经");
        searchList.add("春晓");
        new SearchRecyclerAdapter(mContext,searchList);
        multipleTextViewGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                String listDate = searchList.get(position);
                // Posts the chosen term on the RxBus under event code 7904 before navigating.
                RxBus.getDefault().sendRxEvent(7904,listDate);
                // Checking before inserting keeps each term in history only once. `queryData("")`
                // then reloads the unfiltered list.
                if (!hasData(listDate)) {
                    insertData(listDate);
                    queryData("");
                }
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = null;
                // A program id of 3 selects the robot result screen and any other value selects
                // the standard one. The Enter handler and the history click make the same choice.
                if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
                    intent = new Intent(SearchActivity.this, RobotSearchDateActivity.class);
                } else {
                    intent = new Intent(SearchActivity.this, SearchDateActivity.class);
                }
                intent.putExtra(flag, true);
                intent.putExtra(msg, listDate);
                startActivity(intent);
                // Finishing here means going back from the results skips this screen.
                finish();
            }
        });
        // Hands the same list the click handler indexes into, so positions line up.
        multipleTextViewGroup.setTextViews(searchList);
        search_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
        mCurrPlayMusic();
        init();
    }

    @OnClick(R.id.search_iv)
    void playIVOnClick(){
        // A program id of 3 opens the robot player without any network check. Otherwise the player
        // opens only if `Utils.isCanNetDevice()` returns true; if not, the tap does nothing.
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3){
            startActivity(new Intent(SearchActivity.this, RobotPlayActivity.class));
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
        }else if (Utils.isCanNetDevice()) {
            startActivity(new Intent(SearchActivity.this, PlayActivity.class));
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void onLeftClick(View v) {
        this.finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Creates the database helper first, because `queryData`, `hasData`, `insertData` and
     * `deleteData` all go through it.
     */
    private void init() {
        helper = new SearchSQLiteOpenHelper(mContext);
        queryData("");
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the delete, `queryData("")` gets an empty cursor, which already hides
                // these views; the explicit hides below repeat that.
                deleteData();
                queryData("");
                tv_clear.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                activity_search_view.get(0).setVisibility(View.GONE);
                activity_search_view.get(1).setVisibility(View.GONE);
                activity_search_view.get(2).setVisibility(View.GONE);
            }
        });

        imageViews.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which hides this icon and reloads the full
                // history.
                mEditText.setText("");
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds text.
                if (s.length() == 0) {
                    imageViews.get(0).setVisibility(View.GONE);
                } else {
                    imageViews.get(0).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the history and stores the current text under "tempName"
                // in shared preferences. For example, typing "三" then "三字" runs the query with
                // "%三%" and then "%三字%".
                String tempName = mEditText.getText().toString();
                queryData(tempName);
                SharedPrefsUtil.putValue(SearchActivity.this, "tempName", tempName);
            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter is handled, so the matching key-up does not trigger a
                // second navigation.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent intent = null;
                    // Input that is empty or only whitespace shows a toast and stays on this
                    // screen.
                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        Utils.customShowToast(getString(R.string.search_edit_text));
                    } else {
                        // History stores the trimmed term, but the `msg` extra below carries the
                        // text as typed, surrounding spaces included.
                        if (!hasData(mEditText.getText().toString().trim())) {
                            insertData(mEditText.getText().toString().trim());
                            queryData("");
                        }
                        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
                            intent = new Intent(SearchActivity.this, RobotSearchDateActivity.class);
                        } else {
                            intent = new Intent(SearchActivity.this, SearchDateActivity.class);
                        }
                        intent.putExtra(flag, true);
                        intent.putExtra(msg, mEditText.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                }
                // Returning false lets the key event continue to the default handling.
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the term from the row's text view rather than the cursor. This path
                // inserts nothing, since the term is already in history.
                TextView tv = (TextView) view.findViewById(R.id.adapter_popup_device_tv);
                String listDate = tv.getText().toString();
                RxBus.getDefault().sendRxEvent(7904,listDate);
                Intent intent = null;
                if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
                    intent = new Intent(SearchActivity.this, RobotSearchDateActivity.class);
                } else {
                    intent = new Intent(SearchActivity.this, SearchDateActivity.class);
                }
                intent.putExtra(flag, true);
                intent.putExtra(msg, listDate);
                startActivity(intent);
                finish();
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 字符查询
     *
     * @param tempName
     */
    private void queryData(String tempName) {
        // Rows come newest first (`id desc`). The `_id` alias is required because `CursorAdapter`
        // needs a column with that name. The filter is a substring match on `name`.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
        // The previous adapter is kept so its cursor can be released once the new adapter is in
        // place.
        BaseAdapter oldAdapter = adapter;
        adapter = new SimpleCursorAdapter(mContext, R.layout.adapter_popup_device_item, cursor, new String[]{"name"},
                new int[]{R.id.adapter_popup_device_tv}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // An empty result hides the clear link, the tip and all three separators. A non-empty one
        // shows them again.
        if (cursor.getCount() == 0) {
            tv_clear.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            activity_search_view.get(0).setVisibility(View.GONE);
            activity_search_view.get(1).setVisibility(View.GONE);
            activity_search_view.get(2).setVisibility(View.GONE);
        } else {
            tv_clear.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            activity_search_view.get(0).setVisibility(View.VISIBLE);
            activity_search_view.get(1).setVisibility(View.VISIBLE);
            activity_search_view.get(2).setVisibility(View.VISIBLE);
        }
        mListView.setAdapter(adapter);
        // `changeCursor(null)` closes the old adapter's cursor. It is released only after the list
        // has switched to the new adapter.
        if (oldAdapter instanceof CursorAdapter) {
            ((CursorAdapter) oldAdapter).changeCursor(null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 查询数据是否存在
     *
     * @param tempDate
     */
    private boolean hasData(String tempDate) {
        // Exact match on `name`. The method returns true if at least one row exists, and the
        // `finally` block closes the cursor on both outcomes.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?",
                new String[]{tempDate});
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    /**
     * 插入新数据
     *
     * @param tempDate
     */
    private void insertData(String tempDate) {
        // Only `name` is supplied, so the table assigns `id`; `queryData`'s descending `id` order
        // relies on that to list the newest term first.
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{tempDate});
        db.close();
    }

    /**
     * 删除全部数据
     */
    private void deleteData() {
        db = helper.getWritableDatabase();
        // Removes every history row and keeps the table itself.
        db.execSQL("delete from records");
        db.close();
    }


    /**
     * 获取当前播放歌曲
     */
    public void mCurrPlayMusic() {
        // The request is made only when `Utils.isCanNetDevice(false)` returns true. It runs on the
        // IO scheduler and its result is delivered on the main thread.
        if (Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance().currPlayMusic(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            ResultItem result1 = HttpDataManager.getInstance().deCodeResult(SearchActivity.this, message);
                            // A status code of 0 leads to the data being parsed into a
                            // `CurrMusicResult`.
                            if (result1.getStatusCode() == 0) {
                                CurrMusicResult currMusicResult = JSON.parseObject(result1.getData(), CurrMusicResult.class);
                            } else {
                                result1.getStatusCode();
                            }
                        }
                    });
        }
    }


    /**
     * URL-encodes the text twice with UTF-8. For example, "a b" becomes "a+b" and then "a%2Bb".
     * The log line shows the result of one decode, "a+b".
     */
    private void Loader(String editText) {
        try {
            decode = URLEncoder.encode((URLEncoder.encode(editText, "UTF-8")), "UTF-8");
            ELog.w("SearchActivity  decode = " + URLDecoder.decode(decode, "utf-8") + " ,editText = " + editText);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // `decode` is sent with the literal arguments 1, `deviceId` and 20. If encoding threw,
        // `decode` keeps whatever value it held before.
        HttpDataManager.getInstance().getSearch(1, deviceId, 20, decode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ELog.w("SearchActivity   Loader msg = " + (String) message.obj);
                        ResultItem online = HttpDataManager.getInstance().deCodeResult(SearchActivity.this, message);
                        if (online.getStatusCode() == 0) {
                            BabyPlayListDateResult babyPlayListDateResult = JSON.parseObject(online.getData(), BabyPlayListDateResult.class);
                            if (babyPlayListDateResult != null) {
                                ELog.w("SearchActivity   Loader msg = " + babyPlayListDateResult.getList());
                                // The list's contents are replaced rather than appended to. A
                                // non-empty result refreshes `mAdapter`; an empty one hides the
                                // title bar's right text instead.
                                searchDatas.clear();
                                searchDatas.addAll(babyPlayListDateResult.getList());
                                if (searchDatas.size() > 0) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    titleBar.setRightTvVisibile(false);
                                }
                            }
                        }
                    }
                });
    }


}

/*
 * Shows the panels for the current device's type in a vertical RecyclerView, and passes a banner
 * list to the same adapter. Loading runs when the view is created, on every resume and whenever
 * the fragment is shown again, so the first display loads twice. When offline it first reads a
 * saved server reply from a file in the user's directory, named by the MD5 of the request URL. It
 * then requests fresh data whether or not that file exists. Each panel decode, from file or
 * network, refills the panel list and then starts the banner load, which follows the same
 * file-then-network pattern.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.DeviceContent2Adapter;
import com.gallazo.bbtzhuangyuanmao.bean.DevicePanlesBean;
import com.gallazo.bbtzhuangyuanmao.model.DeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.example.englishlearn.model.BulletinBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceHome2Fragment extends Fragment {

    @BindView(R.id.device_home_main_recyclerview)
    RecyclerView recyclerView;

    /**
     * Created once in setContent with the device id current at that time; later loads only replace
     * its lists.
     */
    DeviceContent2Adapter deviceContentAdapter;
    /**
     * Shared list that is cleared and refilled on every panel decode, then handed to the adapter.
     */
    ArrayList<DevicePanlesBean> deviceArrayList = new ArrayList<>();
    /**
     * Same pattern as deviceArrayList, used for the banners.
     */
    ArrayList<BulletinBean> bannerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_home_recylerview, container, false);
        ButterKnife.bind(this, rootView);
        setContent();
        return rootView;
    }

    private void setContent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        deviceContentAdapter = new DeviceContent2Adapter(getActivity(), MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId());
        recyclerView.setAdapter(deviceContentAdapter);
            // onResume also calls getContentData right after view creation, so the panels are
            // requested twice on first display.
            getContentData();
    }

    private void getContentData() {
        // The saved reply is read only when there is no network. It gives the screen content
        // before the network request below fails or returns.
        if (!Utils.netState(getActivity())){
            File dir = new File(FileUtil.getAppDir(),MainApplication.getInstance().getUserInfo().getUserId());
            if (dir.exists()){
                // Looks for the file named by the MD5 of the panels URL for this device type,
                // inside a directory named by the user id.
                File file = new File(dir, Encryption.getMD5Str(UrlOperater.getDevicepanels(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeviceTypeId())));
                if (file.exists()) {
                    String appInfoShilu2 = Utils.readFileSdcard(file.getAbsolutePath());
                    if (!TextUtils.isEmpty(appInfoShilu2)){
                        try {
                            // The file holds a whole ResultItem in JSON, and its data field is the
                            // panel array. Parse errors are logged, and the network request below
                            // still runs.
                            ResultItem resultItem = JSON.parseObject(appInfoShilu2,ResultItem.class);
                            if (resultItem != null){
                                if (!TextUtils.isEmpty(resultItem.getData())){
                                    decodeDevicePanels(resultItem.getData());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Sent even after a file load and even when offline. A successful reply replaces any
        // panels taken from the file.
        HttpDataManager.getInstance().getDevicepanels(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeviceTypeId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message msg) {
                onGetDevicPanelsResult(msg);
            }
        });
    }

    private void onGetDevicPanelsResult(Message msg) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
        // A non-zero status or empty data leaves the panels already shown.
        if (result.getStatusCode() == 0) {
            if (!TextUtils.isEmpty(result.getData())) {
                decodeDevicePanels(result.getData());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(DeviceHome2Fragment.class.getName());
        getContentData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not update the visible hint on their own, so it is set
        // here to match.
        super.setUserVisibleHint(!hidden);
        if (!hidden) {
            getContentData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DeviceHome2Fragment.class.getName());
    }

    private void decodeDevicePanels(String data) {
        try {
            // The list is cleared before parsing. If the data is not a JSON array, the exception
            // skips both setArraylist and getMainNavigation.
            deviceArrayList.clear();
            JSONArray jsonarry = new JSONArray(data);
            for (int i = 0; i < jsonarry.length(); i++) {
                DevicePanlesBean devicePanlesItem = JSON.parseObject(jsonarry.getString(i), DevicePanlesBean.class);
                deviceArrayList.add(devicePanlesItem);
            }
            deviceContentAdapter.setArraylist(deviceArrayList);
            // Banners load only after a panel decode, so each panel load, from file or network,
            // also triggers a banner request.
            getMainNavigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取导航栏
     */
    public void getMainNavigation() {
        if (MainApplication.getInstance().getUserDeviceItem()==null){
            return;
        }
        DeviceItem itemType = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType();
        // Unlike getContentData, this checks that the user info and user id exist before building
        // the directory path.
        if(!Utils.netState(getActivity()) && MainApplication.getInstance().getUserInfo() != null && MainApplication.getInstance().getUserInfo().getUserId() != null){
            File dir = new File(FileUtil.getAppDir(),MainApplication.getInstance().getUserInfo().getUserId());
            if (dir.exists()){
                File file = new File(dir, Encryption.getMD5Str(UrlOperater.getBanner(itemType.getDeviceTypeId())));
                if (file.exists()) {
                    String appInfoShilu2 = Utils.readFileSdcard(file.getAbsolutePath());
                    if (!TextUtils.isEmpty(appInfoShilu2)){
                        try {
                            ResultItem resultItem = JSON.parseObject(appInfoShilu2,ResultItem.class);
                            if (resultItem != null){
                                if (!TextUtils.isEmpty(resultItem.getData())){
                                    decodeBannerResult(resultItem.getData());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The banner request is sent only when the device type is known, whether or not a saved
        // reply was loaded.
        if (itemType != null) {
            HttpDataManager.getInstance().getBanner(itemType.getDeviceTypeId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message msg) {
                    getBannerResult(msg);
                }
            });
        }
    }


    /**
     * 获取导航栏结果
     */
    private void getBannerResult(Message msg) {
        // A message whose what is not 0 is ignored without decoding. Decoding uses the application
        // context, so it does not depend on the fragment being attached.
        if (msg.what == 0) {
            ResultItem result = HttpDataManager.getInstance().deCodeResult(MainApplication.getInstance(), msg);
            if (result.getStatusCode() == 0) {
                if (!TextUtils.isEmpty(result.getData())) {
                    decodeBannerResult(result.getData());
                }
            }
        }

    }

    private void decodeBannerResult(String data) {
        try {
            // setBannerList sits outside the try, so a parse failure still hands the adapter a
            // list. For example, non-array data leaves it empty and clears the shown banners.
            bannerList.clear();
            JSONArray jsonarry = new JSONArray(data);
            for (int i = 0; i < jsonarry.length(); i++) {
                BulletinBean bannerItem = JSON.parseObject(jsonarry.getString(i), BulletinBean.class);
                bannerList.add(bannerItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter needs the activity's fragment manager, which is unavailable once the
        // fragment has detached, so the update is skipped then.
        if (getActivity() != null){
            deviceContentAdapter.setBannerList(bannerList, getActivity().getSupportFragmentManager());
        }

    }
}

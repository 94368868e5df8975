/*
 * Lets the user pick the Wi-Fi network and password a device will be set up with, then passes them
 * on as a WifiContent event over RxBus. On creation it starts a Wi-Fi scan and plays a prompt
 * sound. The view fills in the name, BSSID and any saved password from the current connection, or
 * from a row picked in a drop-down list built from the scan results. The current pick is held in
 * wifiInfo, tvWifiBSSID and the text views. Both send buttons read these, save the password only
 * if the checkbox is ticked, and post an event whose id depends on the button and on btConfigLink.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.WifiItemAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.WifiContent;
import com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.StateFlag;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.utils.WifiUtils;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BindDeviceSelectWIFIFragment extends Fragment implements WifiItemAdapter.IWIFIAdapterListener {
    /**
     * Request code that lets onRequestPermissionsResult recognise the answer to the location
     * request made in onCreateView.
     */
    private final int MY_PERMISSIONS_WIFI_START = 0x1233;

    @BindView(R.id.bind_device_select_to_voice)
    Button btnWifi;
    @BindView(R.id.bind_device_select_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.bind_device_select_wifi_pb)
    ProgressBar pbWifi;
    @BindView(R.id.bind_device_select_wifi_layout)
    View wifilayout;
    @BindView(R.id.bind_device_select_wifi_ed)
    EditText passwordEdt;
    @BindView(R.id.bind_device_select_wifi_cb)
    CheckBox wifiCb;
    @BindView(R.id.bind_device_select_wifi_eyeImg)
    ImageView eyeImg;
    @BindView(R.id.bind_device_select_wifi_btn)
    TextView tvWifi;
    @BindView(R.id.bind_device_select_bottom)
    TextView tvBottom;

    /**
     * Both values are read from the arguments written by newInstance. With no arguments,
     * deivceProgramId stays 0, which takes the last branch of the button-label choice in
     * onCreateView.
     */
    private String deviceTypeId;
    int deivceProgramId;

    /**
     * Scan result picked from the drop-down list. It is null when the shown name comes from the
     * current connection, and it is sent as-is inside the WifiContent event.
     */
    ScanResult wifiInfo;
    /**
     * Starts false. Because onCreateView calls clickEye once, the password field starts with its
     * text visible.
     */
    boolean eyeOpen;

    private WifiItemAdapter mAdapterList;
    private PopupWindow popWindow;
    /**
     * Scan results handed to the adapter. onItemClickWifi indexes into this list by row position,
     * so it must stay the same list the adapter shows.
     */
    List<ScanResult> mWifiList;
    private String tvWifiBSSID;
    private MediaPlayer mediaPlayer;

    /**
     * Set only in onCreateView and only when StateFlag.deviceName is non-null; otherwise it stays
     * false. In clickNext it switches the event id from 2 to 11.
     */
    private boolean btConfigLink;//蓝牙配网标志

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BindDeviceSelectWIFIFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindDeviceSelectWIFIFragment.class.getName());
        // The prompt sound is released on pause. Only onCreate creates it, so it does not play
        // again on resume.
        stopMediaPlayer();
    }

    /**
     * Setting the field to null after release makes repeat calls from onPause, the completion
     * listener or either button do nothing.
     */
    private void stopMediaPlayer() {
        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceTypeId = bundle.getString("deviceTypeId");
            deivceProgramId = bundle.getInt("deivceProgramId");
        }
        // The scan starts before the view exists. initPopuptWindow later reads the results through
        // the same WifiUtils instance.
        WifiUtils.getInstance(getActivity()).startScan();

        // The prompt plays once per fragment creation, and its completion listener frees the
        // player when it finishes.
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.app_wifi_choose);
        //设置听完之后的动作
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopMediaPlayer();
            }
        });
        mediaPlayer.start();
    }

    /**
     * The bundle keys here must match the ones onCreate reads back.
     */
    public static BindDeviceSelectWIFIFragment newInstance(String deviceTypeId, int deivceProgramId) {
        BindDeviceSelectWIFIFragment fragment = new BindDeviceSelectWIFIFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceTypeId", deviceTypeId);
        bundle.putInt("deivceProgramId", deivceProgramId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_WIFI_START:
                //权限被拒绝了
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Utils.customShowToast(getString(R.string.str_getpermissions_failed));
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_select_wifi, container, false);
        ButterKnife.bind(this, view);

        if (Build.VERSION.SDK_INT >= 23) {
            // The request is made only when neither location permission is granted; having either
            // one skips it.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //没有权限，向系统申请该权限。
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_WIFI_START);

            }
        }
        // Fills in the name and BSSID with quotes removed. The password is looked up under the
        // unquoted SSID and is an empty string when nothing is saved.
        tvWifiName.setText(trimStr(WifiUtils.getInstance(getActivity()).getNetName(getActivity())));
        tvWifiBSSID = trimStr(WifiUtils.getInstance(getActivity()).getBSSID());
        String password = SharedPrefsUtil.getValue(getActivity(), trimStr(WifiUtils.getInstance(getActivity()).getSSID()), "");
        passwordEdt.setText(password);
        pbWifi.setVisibility(View.GONE);

        // For example, with no arguments deivceProgramId is 0, so btnWifi gets str_start_wifi_net
        // and tvBottom stays visible.
        if (deivceProgramId == 2) {
            tvBottom.setVisibility(View.INVISIBLE);
        } else if (deivceProgramId == 5) {
            btnWifi.setText(R.string.str_start_ble_net);
        } else {
            btnWifi.setText(R.string.str_start_wifi_net);
        }
        // Flips eyeOpen from false to true, so the password starts in plain text with the selected
        // eye icon.
        clickEye();

        // A device name containing "4G" or "C61" selects btConfigLink. Otherwise tvWifi's label
        // comes from the StateFlag checks, and tvWifi is hidden when none of them match. A null
        // name leaves the layout's own label in place.
        if (StateFlag.deviceName != null) {
            if (StateFlag.deviceName.contains("4G") || StateFlag.deviceName.contains("C61")) {//蓝牙配网
                btConfigLink = true;
                tvWifi.setText(R.string.str_start_ble_net);
            }else{
                btConfigLink = false;
                if (StateFlag.isHuba() || StateFlag.ishotspot()){
                    tvWifi.setText(R.string.str_start_huba_wifi);
                }else if(StateFlag.isF1C()){//wifi配网
                    tvWifi.setText(R.string.str_start_wifi);
                }else{
                    tvWifi.setVisibility(View.INVISIBLE);
                }
            }
        }
        return view;
    }

    /**
     * Reloads name, BSSID and saved password from the current connection. Any earlier pick from
     * the list is cleared.
     */
    public void reSetWifiName(){
        wifiInfo = null;
        // Clears WifiUtils' state before the name, BSSID and SSID are read back from it.
        WifiUtils.getInstance(getActivity()).resetWifiInfo();
        tvWifiName.setText(trimStr(WifiUtils.getInstance(getActivity()).getNetName(getActivity())));
        tvWifiBSSID = trimStr(WifiUtils.getInstance(getActivity()).getBSSID());
        String password = SharedPrefsUtil.getValue(getActivity(), trimStr(WifiUtils.getInstance(getActivity()).getSSID()), "");
        passwordEdt.setText(password);
    }


    /**
     * Rebuilds the popup on each open unless one is already showing, so the list reflects the
     * latest scan results. With zero results nothing appears.
     */
    @OnClick(R.id.bind_device_select_wifi_more)
    void clickMore() {
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                return;
            } else {
                initPopuptWindow();
                if (mAdapterList.getItemCount() > 0) {
                    popWindow.showAsDropDown(wifilayout);
                }
            }
        } else {
            initPopuptWindow();
            if (mAdapterList.getItemCount() > 0) {
                popWindow.showAsDropDown(wifilayout);
            }
        }

    }

    @OnClick(R.id.bind_device_select_wifi_eyeImg)
    void clickEye() {
        // Each tap toggles between masked text with the normal icon and visible text with the
        // selected icon.
        if (eyeOpen) {
            eyeOpen = false;
            eyeImg.setImageResource(R.drawable.icon_yan_nor2);
            passwordEdt.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            eyeOpen = true;
            eyeImg.setImageResource(R.drawable.icon_yan_sel2);
            passwordEdt.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }

    private void initPopuptWindow() {
        // The popup spans the full width and half the screen height, and it is focusable. A
        // background drawable, even an empty one, is set so that touches outside can dismiss the
        // window on older platform versions.
        int Height = ScreenUtils.getScreenHeight(getActivity()) / 2;
        mWifiList = WifiUtils.getInstance(getActivity()).getWifiList();

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View popupWindow_view = layoutInflater.inflate(R.layout.popup_window_select_wifi, null, false);
        popWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, Height, true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popWindow.getContentView().setFocusableInTouchMode(true);
        popWindow.getContentView().setFocusable(true);
        RecyclerView mRecyclerView = (RecyclerView) popupWindow_view.findViewById(R.id.select_wifi_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(MainApplication.getInstance());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Passes this fragment as the listener, so a row tap comes back to onItemClickWifi with
        // its position.
        mAdapterList = new WifiItemAdapter(MainApplication.getInstance(),this);
        mRecyclerView.setAdapter(mAdapterList);

        mAdapterList.setArraylist(mWifiList);

    }

    @Override
    public void onItemClickWifi(int position) {
        // The popup closes first. The position then indexes mWifiList, the list given to the
        // adapter in initPopuptWindow, and the saved password is looked up under that network's
        // unquoted SSID.
        popWindow.dismiss();
        wifiInfo = mWifiList.get(position);
        tvWifiName.setText(trimStr(wifiInfo.SSID));
        tvWifiBSSID = trimStr(wifiInfo.BSSID);
        String password = SharedPrefsUtil.getValue(MainApplication.getInstance(), trimStr(wifiInfo.SSID), "");
        passwordEdt.setText(password);
    }

    /**
     * Removes every double quote, so "\"Home\"" becomes "Home". Null, empty strings and the
     * literal "NULL" are returned unchanged.
     */
    public String trimStr(String str) {
        if (!TextUtils.isEmpty(str) && !str.equals("NULL")) {
            str = str.replace("\"", "");
        }
        return str;
    }


    @OnClick(R.id.bind_device_select_to_voice)
    void clickToVoice() {
        // The password is saved under the shown name only if that name is non-empty and the
        // checkbox is ticked. Event 4 is sent in every case, even with an empty name or a null
        // wifiInfo.
        stopMediaPlayer();
        if (!TextUtils.isEmpty(tvWifiName.getText().toString())
                && wifiCb.isChecked()) {
            SharedPrefsUtil.putValue(MainApplication.getInstance(), tvWifiName.getText().toString(), passwordEdt.getText().toString());
        }
        RxBus.getDefault().sendRxEvent(4, new WifiContent(tvWifiName.getText().toString(), tvWifiBSSID, passwordEdt.getText().toString(), wifiInfo));
    }

    @OnClick(R.id.bind_device_select_wifi_btn)
    void clickNext() {
        stopMediaPlayer();
        if (!TextUtils.isEmpty(tvWifiName.getText().toString())
                && wifiCb.isChecked()) {
            SharedPrefsUtil.putValue(MainApplication.getInstance(), tvWifiName.getText().toString(), passwordEdt.getText().toString());
        }

        // Sends the same payload as clickToVoice, with event id 11 when btConfigLink is set and 2
        // otherwise.
        RxBus.getDefault().sendRxEvent(btConfigLink ? 11 : 2, new WifiContent(tvWifiName.getText().toString(), tvWifiBSSID, passwordEdt.getText().toString(), wifiInfo));
    }

}

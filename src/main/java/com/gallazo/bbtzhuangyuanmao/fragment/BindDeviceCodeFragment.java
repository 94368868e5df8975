/*
 * Lets the user type a bind code for a device of a given type and sends it to the server. The type
 * id and icon URL come from the newInstance arguments, which onCreate reads; onCreateView shows
 * the icon when one was given. On a successful bind reply it resets the stored default device
 * index to 0, opens MainAppNewActivity and finishes the host activity. onResume and onPause report
 * page start and end to analytics under this class's name.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.MainAppNewActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//添加设备,绑定设备
public class BindDeviceCodeFragment extends Fragment{

    @BindView(R.id.bind_device_code_edt)
    EditText codeEdt;
@BindView(R.id.item_device_add_iv)
ImageView simpleDraweeView;
    /**
     * Both stay null when the fragment was created through the no-argument newInstance.
     */
    private String deviceTypeId;
    private String deviceIcon;

    public BindDeviceCodeFragment() {
    }

    /**
     * Sets no arguments, so no icon is shown and the bind request goes out with a null type id.
     */
    public static BindDeviceCodeFragment newInstance() {
        return new BindDeviceCodeFragment();
    }

    public static BindDeviceCodeFragment newInstance(String deviceTypeId, String deviceIcon) {
        BindDeviceCodeFragment fragment = new BindDeviceCodeFragment();
        Bundle args = new Bundle();
        args.putString("deviceTypeId",deviceTypeId);
        args.putString("deviceIcon",deviceIcon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            deviceTypeId = args.getString("deviceTypeId");
            deviceIcon = args.getString("deviceIcon");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BindDeviceCodeFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindDeviceCodeFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_code,container,false);
        ButterKnife.bind(this,view);
        // Skips the image request for a null or empty URL, leaving the ImageView as the layout
        // sets it.
        if (!TextUtils.isEmpty(deviceIcon)){
            RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.sb_01)
                    .error(R.drawable.sb_01);
            // Loading through the application instance ties the request to the application rather
            // than to this fragment's lifecycle; sb_01 is shown while loading and on error.
            Glide.with(MainApplication.getInstance()).load(deviceIcon).apply(options).into(simpleDraweeView);

        }
        return view;
    }



    //绑定设备请求
    @OnClick(R.id.bind_device_code_btn)
    void infoToNext(){
        String bindCode = codeEdt.getText().toString();
        // An empty code shows a toast and sends nothing.
        if (TextUtils.isEmpty(bindCode)){
            Utils.customShowToast(getString(R.string.tips_code_null));
            return;
        }
        HttpDataManager.getInstance().onBindDevice(deviceTypeId, bindCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ResultItem result =HttpDataManager.getInstance().deCodeResult(getActivity(),message);
                        // Only status 0 is acted on here; with any other status the user stays on
                        // this screen.
                        if(result.getStatusCode() == 0){
                            Utils.customShowToast(getString(R.string.request_bind_device_success));
                            // Resets the saved "def_device_index" to 0 before switching screens.
                            SharedPrefsUtil.putValue(MainApplication.getInstance(), "def_device_index", 0);
                            getActivity().startActivity(new Intent(getActivity(), MainAppNewActivity.class));
                            getActivity().finish();
                        }
                    }
                });
    }
}

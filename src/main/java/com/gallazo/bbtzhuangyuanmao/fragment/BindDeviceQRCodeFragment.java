/*
 * Binds a device from a code the user types in. infoToNext rejects empty input with a toast;
 * otherwise it formats the code into the bind URL and sends it through HttpDataManager off the
 * main thread. onBindQRScanResult decodes the reply on the main thread. Status 0 saves device
 * index 0, opens the main activity and finishes the host; 404 shows an error toast; any other
 * status leaves the screen unchanged. The latest request's subscription is cancelled in onDestroy.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.MainAppNewActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BindDeviceQRCodeFragment extends Fragment {

    @BindView(R.id.bind_device_code_edt)
    EditText codeEdt;

    /**
     * Holds only the most recent request; each click replaces it.
     */
    private Subscription bindSubscription;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BindDeviceQRCodeFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindDeviceQRCodeFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy keeps a late reply from touching a destroyed
        // fragment and its activity.
        if (bindSubscription != null && !bindSubscription.isUnsubscribed()) {
            bindSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_qrcode, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.bind_device_code_btn)
    void infoToNext() {
        // Only empty text is rejected; whitespace passes through unchanged.
        String code = codeEdt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Utils.customShowToast(getString(R.string.str_qr_code_null));
            return;
        }
        // The URL is the server base, then the project path, then the ONBIND_SQSCAN pattern with
        // the code filled in by String.format.
        String url = UrlOperater.SERVER_URL + UrlOperater.PROJECT_NAME_APP + String.format(UrlOperater.ONBIND_SQSCAN, code);
        bindSubscription = HttpDataManager.getInstance()
                .onBindByQRScan(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        onBindQRScanResult(message);
                    }
                });
    }

    private void onBindQRScanResult(Message msg) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
        int statusCode = result.getStatusCode();
        // Only 0 and 404 get a response here.
        if (statusCode == 0) {
            Utils.customShowToast(getString(R.string.request_bind_device_success));
            // Resets the saved def_device_index to 0 before the main activity opens.
            SharedPrefsUtil.putValue(MainApplication.getInstance(), "def_device_index", 0);
            startActivity(new Intent(getActivity(), MainAppNewActivity.class));
            // Finishing the host activity removes it from the task, so Back does not return to it.
            getActivity().finish();
        } else if (statusCode == 404) {
            Utils.customShowToast(getString(R.string.str_error_code));
        }
    }
}

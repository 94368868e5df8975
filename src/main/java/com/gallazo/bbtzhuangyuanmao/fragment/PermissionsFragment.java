package com.gallazo.bbtzhuangyuanmao.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.io.File;

/**
 * Headless fragment that asks for the storage permissions the app needs at start. When the answer
 * comes back, granted or not, it creates the app folder (if it may), sends RxBus event 17 so the
 * splash screen goes on, and removes itself.
 */
public class PermissionsFragment extends Fragment {
    private static final String TAG = "PermissionsFragment";
    private static final int REQUEST_CODE = 17;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True when every permission is already granted. The fragment manager is not needed for the
     * check; it is the one show() would use.
     */
    public static boolean haveAll(Context context, FragmentManager fragmentManager) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the fragment, which asks for the missing permissions at once. A request already under
     * way is not started twice.
     */
    public static void show(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        fragmentManager.beginTransaction()
                .add(new PermissionsFragment(), TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the earlier request is still pending; asking again would show the
        // system dialog twice.
        if (savedInstanceState == null) {
            if (haveAll(getContext(), getFragmentManager())) {
                finishRequest(true);
            } else {
                requestPermissions(PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An interrupted request comes back with no results and counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        finishRequest(granted);
    }

    private void finishRequest(boolean granted) {
        ELog.i(TAG, "storage permissions granted = " + granted);
        if (granted) {
            File appDir = FileUtil.getAppDir();
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        }
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        RxBus.getDefault().sendEmptyRxEvent(17);
    }
}

/*
 * Lazily builds one BleManager that wraps a BleUtil created from the application's mac and
 * mProfile. It forwards JSON commands and notify responses to that BleUtil and exposes its mRead
 * item. If mac or profile is missing at construction, parseCmd retries creating the BleUtil.
 * reSetBle drops the singleton so the next getInstance builds a new one.
 */
package com.gallazo.bbtzhuangyuanmao.ble;

import android.text.TextUtils;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

public class BleManager {

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread sees a
     * partly built instance.
     */
    private volatile static BleManager mInstance = null;

    private BleUtil mBleUtil;

    private BleManager() {
        // Without a non-empty mac and a profile, mBleUtil stays null. Calls are then ignored,
        // except that parseCmd retries.
        if (!TextUtils.isEmpty(MainApplication.getInstance().mac) && MainApplication.getInstance().mProfile != null) {
            mBleUtil = BleUtil.getInstance(MainApplication.getInstance().mac, MainApplication.getInstance().mProfile);
        }
    }

    public static BleManager getInstance() {
        if (mInstance == null) {
            synchronized (BleManager.class) {
                if (mInstance == null) {
                    mInstance = new BleManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only the reference is cleared. Callers still holding the old object get null from getRead
     * and lose notify calls, because both check the static mInstance.
     */
    public static void reSetBle() {
        mInstance = null;
    }

    public void parseCmd(String json) {
        if (mBleUtil == null) {
            if (!TextUtils.isEmpty(MainApplication.getInstance().mac) && MainApplication.getInstance().mProfile != null) {
                mBleUtil = BleUtil.getInstance(MainApplication.getInstance().mac, MainApplication.getInstance().mProfile);
            }
        }
        if (mBleUtil != null) {
            mBleUtil.parseCmd(json);
        }
    }

    public void notify(BleNotifyResponse response) {
        if (mInstance != null && mBleUtil != null)
            mBleUtil.notify(response);
    }

    /**
     * Returns null when the singleton was reset or no BleUtil exists; no NullPointerException is
     * actually thrown here.
     */
    public DetailItem getRead() throws NullPointerException {
        if (mInstance != null && mBleUtil != null)
            return mBleUtil.mRead;
        else
            return null;
    }


}

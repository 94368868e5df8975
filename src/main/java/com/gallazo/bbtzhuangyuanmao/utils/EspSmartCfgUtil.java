package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;

/**
 * ESP-Touch smart config: runs an EsptouchTask on its own thread; each device that joins is
 * reported to the listener (on that thread). The task ends when one device answered, when its
 * time is up, or on release().
 */
public class EspSmartCfgUtil {
    private final Context mContext;
    private final IEsptouchListener mListener;
    private EsptouchTask mTask;

    public EspSmartCfgUtil(Context context, IEsptouchListener listener) {
        this.mContext = context.getApplicationContext();
        this.mListener = listener;
    }

    /**
     * Starts the task; a task still running is released first.
     */
    public void startNetCfg(String ssid, String bssid, String password, boolean isSsidHidden) {
        release();
        final EsptouchTask task = new EsptouchTask(ssid, bssid, password, isSsidHidden, mContext);
        task.setEsptouchListener(mListener);
        mTask = task;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ELog.d("EspSmartCfgUtil", "result " + task.executeForResults(1).get(0).isSuc());
            }
        }, "EspSmartCfgUtil").start();
    }

    public void release() {
        if (mTask != null) {
            mTask.interrupt();
            mTask = null;
        }
    }
}

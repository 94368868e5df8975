/* Stand-in for the unserved Espressif EspTouch library (com.espressif.iot.esptouch): only the members this app calls. */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One EspTouch run: the Wi-Fi name and password are sent in rounds, ROUND_MS apart, for at most
 * TIMEOUT_MS. Devices in range are those registered with {@link #addSimulatedDevice}; each one that
 * takes the credentials answers with its BSSID and is reported to the listener.
 */
public class EsptouchTask {

    /** An ESP device waiting in smart-config mode. */
    public interface SimulatedDevice {
        /** Returns the device's BSSID when it takes these credentials and joins, else null. */
        String onCredentials(String ssid, String bssid, String password, boolean isSsidHidden);
    }

    private static final long ROUND_MS = 500;
    private static final long TIMEOUT_MS = 58000;
    private static final List<SimulatedDevice> sDevices = new CopyOnWriteArrayList<>();

    private final String mSsid;
    private final String mBssid;
    private final String mPassword;
    private final boolean mHidden;
    private volatile boolean mCancelled;
    private IEsptouchListener mListener;

    public static void addSimulatedDevice(SimulatedDevice device) {
        sDevices.add(device);
    }

    public static void removeSimulatedDevice(SimulatedDevice device) {
        sDevices.remove(device);
    }

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        mSsid = apSsid;
        mBssid = apBssid;
        mPassword = apPassword;
        mHidden = isSsidHidden;
    }

    public void setEsptouchListener(IEsptouchListener listener) {
        mListener = listener;
    }

    public void interrupt() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Blocks until expectTaskResultCount devices answered (0: until the time is up), the time is up
     * or interrupt(). Without any answer the list holds one unsuccessful result.
     */
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        List<SimulatedDevice> answered = new ArrayList<>();
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!mCancelled && System.currentTimeMillis() < deadline) {
            for (SimulatedDevice device : sDevices) {
                String bssid = answered.contains(device) ? null
                        : device.onCredentials(mSsid, mBssid, mPassword, mHidden);
                if (bssid != null && !mCancelled) {
                    answered.add(device);
                    Result result = new Result(true, bssid);
                    results.add(result);
                    if (mListener != null) {
                        mListener.onEsptouchResultAdded(result);
                    }
                }
            }
            if (expectTaskResultCount > 0 && results.size() >= expectTaskResultCount) {
                return results;
            }
            try {
                Thread.sleep(ROUND_MS);
            } catch (InterruptedException e) {
                mCancelled = true;
            }
        }
        if (results.isEmpty()) {
            results.add(new Result(false, null));
        }
        return results;
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final String bssid;

        Result(boolean suc, String bssid) {
            this.suc = suc;
            this.bssid = bssid;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }
    }
}

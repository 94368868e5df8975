/* Stand-in for the unserved local module com.example.mylibrary (classic-Bluetooth SPP helper BTUtil): only the members this app calls. */
package com.example.mylibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Classic Bluetooth (SPP) client. Discovery reports the devices registered with
 * {@link #addSimulatedDevice} through the usual ACTION_FOUND broadcast and ends with
 * ACTION_DISCOVERY_FINISHED. Link state goes to the Handler as what 0 with a String obj:
 * "S0" the link could not be opened, "S1" linked, "S3" the device hung up.
 */
public class BTUtil {

    /**
     * A classic Bluetooth device in range. (Under Robolectric, name the adapter's BluetoothDevice
     * for this address too: the app reads the name from it.)
     */
    public interface SimulatedDevice {
        String getName();

        String getAddress();

        /** A message from the app; returns true to hang up after it. */
        boolean onMessage(String msg);
    }

    private static final int DISCOVERY_MS = 12000;
    private static final String ACTION_BOND_STATE_FAILED = "android.bluetooth.device.action.BOND_STATE_FAILED";
    private static final List<SimulatedDevice> sDevices = new CopyOnWriteArrayList<>();
    private static BTUtil sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private Handler mHandler;
    private boolean mServerThreadMark;
    private SimulatedDevice mLinked;

    private final Runnable mDiscoveryFinished = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            mContext.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
    };

    private BTUtil() {
    }

    public static void addSimulatedDevice(SimulatedDevice device) {
        sDevices.add(device);
    }

    public static void removeSimulatedDevice(SimulatedDevice device) {
        sDevices.remove(device);
    }

    /** One instance; each call takes the newest context and handler. */
    public static synchronized BTUtil getInstance(Context context, Handler handler) {
        if (sInstance == null) {
            sInstance = new BTUtil();
        }
        sInstance.mContext = context;
        sInstance.mHandler = handler;
        return sInstance;
    }

    public void setServerThreadMark(boolean mark) {
        mServerThreadMark = mark;
    }

    public boolean getServerThreadMark() {
        return mServerThreadMark;
    }

    public void registerBtBroadcast(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(ACTION_BOND_STATE_FAILED);
        if (Build.VERSION.SDK_INT >= 33) {
            // The failed-bond action is the app's own broadcast, not a system one.
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    public void unRegisterBtBroadcast(BroadcastReceiver receiver) {
        try {
            mContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** Switches Bluetooth on if needed; true when it is on. */
    public boolean openBt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
        return adapter.isEnabled();
    }

    public Set<BluetoothDevice> getBtBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }

    public void unPairDevice(BluetoothDevice device) {
        try {
            Method removeBond = device.getClass().getMethod("removeBond");
            removeBond.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts a discovery: each device in range is reported, and the end follows DISCOVERY_MS later. */
    public void btScanDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        mMainHandler.removeCallbacksAndMessages(null);
        adapter.startDiscovery();
        for (final SimulatedDevice device : sDevices) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothAdapter current = BluetoothAdapter.getDefaultAdapter();
                    if (current == null || !BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
                        return;
                    }
                    Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                    found.putExtra(BluetoothDevice.EXTRA_DEVICE, current.getRemoteDevice(device.getAddress()));
                    found.putExtra(BluetoothDevice.EXTRA_NAME, device.getName());
                    mContext.sendBroadcast(found);
                }
            }, 500);
        }
        mMainHandler.postDelayed(mDiscoveryFinished, DISCOVERY_MS);
    }

    public void cancelDiscovery() {
        mMainHandler.removeCallbacksAndMessages(null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /** Opens the SPP link to mac: "S1" when a device with that address is in range, else "S0". */
    public void startBtClientThread(String mac) {
        mLinked = null;
        for (SimulatedDevice device : sDevices) {
            if (device.getAddress() != null && device.getAddress().equalsIgnoreCase(mac)) {
                mLinked = device;
                break;
            }
        }
        report(mLinked != null ? "S1" : "S0");
    }

    /** Sends msg over the link; if the device hangs up after it, "S3" follows. */
    public void clientSendMsg(String msg) {
        SimulatedDevice device = mLinked;
        if (device == null) {
            return;
        }
        if (device.onMessage(msg)) {
            mLinked = null;
            report("S3");
        }
    }

    public void closeClient() {
        mLinked = null;
    }

    private void report(String state) {
        if (mHandler != null) {
            mHandler.obtainMessage(0, state).sendToTarget();
        }
    }
}

/*
 * Drives one BLE session at a time. scanAndConnect1 tears down any old session, scans with a 10 s
 * timeout, stops at the first matching name and connects; a connection then triggers service
 * discovery, and each stage is reported through the single Callback. Writes go through a FIFO
 * queue with at most one in flight, advanced from onCharacteristicWrite. Indications are routed by
 * characteristic UUID to listeners kept in a map. System callbacks are moved onto the main thread
 * by runOnMain, and closeConnect resets all session state together.
 */
package com.gallazo.bbtzhuangyuanmao.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * 蓝牙配网用的 BLE 服务（由 BleConfigUtils 绑定）：按名字扫描设备并连接，发现服务后
 * 由调用方选定服务和特征值，再按队列逐包写入，或打开 indicate 接收设备的回复。
 * 所有回调都在主线程执行。
 */
public class BluetoothService extends Service {

    /**
     * In milliseconds: 10 * 1000 = 10 s before mScanTimeout reports the device as not found.
     */
    private static final long SCAN_TIME_OUT = 10 * 1000;
    /**
     * Code used for failures this class detects itself; failures reported by the GATT stack carry
     * its status instead.
     */
    private static final int ERROR_CODE_OTHER = 102;
    /**
     * The descriptor indicate() writes ENABLE_INDICATION_VALUE to, so the device starts sending
     * indications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothBinder mBinder = new BluetoothBinder();
    /**
     * Main-looper handler used for the scan timeout and for posting system callbacks onto the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Single listener, nulled in onDestroy; every use checks it for null first.
     */
    private Callback mCallback;
    /**
     * Advertised name that must match exactly; also shown in the not-found log.
     */
    private String name;
    private BluetoothLeScanner mScanner;
    /**
     * Lets scan results and a timeout that arrive after the scan stopped be ignored.
     */
    private boolean isScanning = false;
    /**
     * Set on a successful connect, so a later drop can be told apart from a failed attempt.
     */
    private boolean isConnected = false;
    private BluetoothGatt gatt;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic characteristic;
    private int charaProp = 0;

    /**
     * Pending writes in call order; mCurrentWrite holds the one the stack is working on, null when
     * idle.
     */
    private final Queue<WriteTask> mWriteQueue = new ArrayDeque<>();
    private WriteTask mCurrentWrite;
    /**
     * Indication listeners keyed by characteristic UUID text; calling indicate() twice on one
     * characteristic replaces the first listener.
     */
    private final Map<String, BleCharacterCallback> mIndicateCallbacks = new HashMap<>();

    /**
     * Returned by onBind; clients reach this same service instance through getService().
     */
    public class BluetoothBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * Stages arrive in the order onStartScan, onScanning per result, onScanComplete, onConnecting,
     * then onServicesDiscovered, or onConnectFail or onDisConnected when a step fails or the link
     * drops.
     */
    public interface Callback {
        void onStartScan();

        void onScanning(ScanResult result);

        void onScanComplete();

        void onConnecting();

        void onConnectFail();

        void onDisConnected();

        void onServicesDiscovered();
    }

    /**
     * One queued write; its callback is answered at most once, and tasks dropped by closeConnect
     * get no answer.
     */
    private static class WriteTask {
        String uuidService;
        String uuidWrite;
        byte[] data;
        BleCharacterCallback callback;

        WriteTask(String uuidService, String uuidWrite, byte[] data, BleCharacterCallback callback) {
            this.uuidService = uuidService;
            this.uuidWrite = uuidWrite;
            this.data = data;
            this.callback = callback;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding ends the BLE session, so no connection stays open after the client leaves.
        closeConnect();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeConnect();
        mCallback = null;
    }

    /**
     * Replaces any earlier listener; null stops all events.
     */
    public void setScanCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Drops any earlier connection, scans for a device advertising exactly this name and connects
     * to the first one found. Not found within 10 s ends in onScanComplete then onConnectFail.
     */
    public void scanAndConnect1(String name) {
        this.name = name;
        // Clearing first also drops the previous device's write queue and indication listeners and
        // cancels a pending scan timeout.
        closeConnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or switched-off adapter leaves mScanner null, reported as onConnectFail
        // without onStartScan.
        mScanner = (adapter == null || !adapter.isEnabled()) ? null : adapter.getBluetoothLeScanner();
        if (mScanner == null) {
            ELog.e("BluetoothService bluetooth is not enabled");
            if (mCallback != null) mCallback.onConnectFail();
            return;
        }
        if (mCallback != null) mCallback.onStartScan();
        try {
            mScanner.startScan(mLeScanCallback);
            isScanning = true;
            // Armed only after startScan returns, so a thrown SecurityException leaves no timeout
            // pending.
            mHandler.postDelayed(mScanTimeout, SCAN_TIME_OUT);
        } catch (SecurityException e) {
            ELog.e("BluetoothService startScan " + e);
            if (mCallback != null) {
                mCallback.onScanComplete();
                mCallback.onConnectFail();
            }
        }
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public String getName() {
        return name;
    }

    public BluetoothGattService getService() {
        return service;
    }

    /**
     * Held for the caller; closeConnect sets it back to null.
     */
    public void setService(BluetoothGattService service) {
        this.service = service;
    }

    /**
     * Preset shortcut checked first by findCharacteristic; cleared by closeConnect.
     */
    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * BluetoothGattCharacteristic.PROPERTY_* of the write: PROPERTY_WRITE_NO_RESPONSE alone
     * writes without response, anything else with response. 0 uses the characteristic's own.
     */
    public void setCharaProp(int charaProp) {
        this.charaProp = charaProp;
    }

    /**
     * Writes are sent one at a time in call order; each callback runs when the device has taken
     * its packet, and then the next packet goes out.
     */
    public void writeQueue(String uuid_service, String uuid_write, byte[] data, BleCharacterCallback callback) {
        mWriteQueue.offer(new WriteTask(uuid_service, uuid_write, data, callback));
        // While a write is in flight, onCharacteristicWrite starts the next one; starting one here
        // too would give the stack two writes at once.
        if (mCurrentWrite == null) {
            writeNext();
        }
    }

    /**
     * Turns on indications of the characteristic; every value the device indicates is handed to
     * callback.onSuccess.
     */
    public void indicate(String uuid_service, String uuid_indicate, BleCharacterCallback callback) {
        BluetoothGattCharacteristic ch = findCharacteristic(uuid_service, uuid_indicate);
        // A missing characteristic or one without the indicate property fails at once without
        // touching the GATT.
        if (ch == null || (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
            callback.onFailure(new BleException(ERROR_CODE_OTHER, "this characteristic not support indicate!"));
            return;
        }
        // Registered before enabling; removed again below if either step fails, and by
        // onDescriptorWrite if the device rejects the descriptor write.
        mIndicateCallbacks.put(ch.getUuid().toString(), callback);
        boolean ok = gatt.setCharacteristicNotification(ch, true);
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // When the characteristic has no such descriptor, only the local setting is made and the
        // call counts as success.
        if (ok && descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            ok = gatt.writeDescriptor(descriptor);
        }
        if (!ok) {
            mIndicateCallbacks.remove(ch.getUuid().toString());
            callback.onFailure(new BleException(ERROR_CODE_OTHER, "gatt setCharacteristicNotification fail"));
        }
    }

    private void writeNext() {
        WriteTask task;
        // Skips past tasks that fail at once so one bad task does not stall the queue, and returns
        // after the first write the stack accepts.
        while ((task = mWriteQueue.poll()) != null) {
            BluetoothGattCharacteristic ch = findCharacteristic(task.uuidService, task.uuidWrite);
            if (ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                task.callback.onFailure(new BleException(ERROR_CODE_OTHER, "this characteristic not support write!"));
                continue;
            }
            // Example: with charaProp 0 and a characteristic offering both PROPERTY_WRITE and
            // PROPERTY_WRITE_NO_RESPONSE, prop has both bits, noResponse is false and the write
            // waits for a response.
            int prop = charaProp != 0 ? charaProp : ch.getProperties();
            boolean noResponse = (prop & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                    && (prop & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0;
            ch.setWriteType(noResponse ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            ch.setValue(task.data);
            if (gatt.writeCharacteristic(ch)) {
                // Held until onCharacteristicWrite, which answers this task and starts the next.
                mCurrentWrite = task;
                return;
            }
            task.callback.onFailure(new BleException(ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
        }
    }

    /**
     * The characteristic set by setCharacteristic when the UUIDs match, otherwise looked up in
     * the connected GATT. Null when not connected or not found.
     */
    private BluetoothGattCharacteristic findCharacteristic(String uuidService, String uuidCharacteristic) {
        if (gatt == null || TextUtils.isEmpty(uuidService) || TextUtils.isEmpty(uuidCharacteristic)) {
            return null;
        }
        // UUID.fromString throws IllegalArgumentException on malformed text; the checks above only
        // cover null and empty strings.
        UUID serviceUuid = UUID.fromString(uuidService);
        UUID charUuid = UUID.fromString(uuidCharacteristic);
        // The preset characteristic is used only when both its own UUID and its service's UUID
        // match.
        if (characteristic != null && characteristic.getUuid().equals(charUuid)
                && characteristic.getService() != null && characteristic.getService().getUuid().equals(serviceUuid)) {
            return characteristic;
        }
        BluetoothGattService gattService = gatt.getService(serviceUuid);
        return gattService == null ? null : gattService.getCharacteristic(charUuid);
    }

    private void stopScan() {
        // Removed on every call, so a pending timeout cannot fire into a later scan.
        mHandler.removeCallbacks(mScanTimeout);
        if (isScanning && mScanner != null) {
            try {
                mScanner.stopScan(mLeScanCallback);
            } catch (Exception e) {
                ELog.e("BluetoothService stopScan " + e);
            }
        }
        // Cleared even when stopScan threw, so the session counts as not scanning.
        isScanning = false;
    }

    private void connect(BluetoothDevice device) {
        if (mCallback != null) mCallback.onConnecting();
        try {
            // autoConnect false makes a direct attempt; its outcome arrives later in
            // onConnectionStateChange.
            gatt = device.connectGatt(this, false, mGattCallback);
        } catch (SecurityException e) {
            ELog.e("BluetoothService connectGatt " + e);
            gatt = null;
        }
        // A null gatt means no attempt started, so onConnectFail is the only answer the caller
        // gets.
        if (gatt == null && mCallback != null) {
            mCallback.onConnectFail();
        }
    }

    /**
     * Resets every session field. Late callbacks from the closed connection then find nothing to
     * act on: the state checks see a different gatt, and the write task and listeners are gone.
     */
    private void closeConnect() {
        stopScan();
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (Exception e) {
                ELog.e("BluetoothService close " + e);
            }
        }
        gatt = null;
        isConnected = false;
        service = null;
        characteristic = null;
        mWriteQueue.clear();
        mCurrentWrite = null;
        mIndicateCallbacks.clear();
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, keeping order with the caller; from any other
        // thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            // Does nothing once scanning has already ended.
            if (!isScanning) {
                return;
            }
            ELog.i("BluetoothService device not found: " + name);
            stopScan();
            if (mCallback != null) {
                mCallback.onScanComplete();
                mCallback.onConnectFail();
            }
        }
    };

    private final ScanCallback mLeScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final android.bluetooth.le.ScanResult result) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Results queued before stopScan can still arrive; after scanning ends they
                    // are dropped, so only the first match connects.
                    if (!isScanning) {
                        return;
                    }
                    BluetoothDevice device = result.getDevice();
                    byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                    if (mCallback != null) mCallback.onScanning(new ScanResult(device, result.getRssi(), record));
                    // Prefers the name in the advertisement record and falls back to the device's
                    // cached name when the record has none.
                    String deviceName = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                    if (TextUtils.isEmpty(deviceName)) {
                        deviceName = device.getName();
                    }
                    if (name != null && name.equals(deviceName)) {
                        stopScan();
                        if (mCallback != null) mCallback.onScanComplete();
                        connect(device);
                    }
                }
            });
        }

        @Override
        public void onScanFailed(final int errorCode) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ELog.e("BluetoothService scan failed " + errorCode);
                    // A scan that fails to start is reported like a timeout: onScanComplete then
                    // onConnectFail.
                    stopScan();
                    if (mCallback != null) {
                        mCallback.onScanComplete();
                        mCallback.onConnectFail();
                    }
                }
            });
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Events from a gatt that closeConnect already replaced are ignored.
                    if (g != gatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        isConnected = true;
                        // Connecting alone is not reported as success; onServicesDiscovered
                        // reports the outcome.
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        // Read before closeConnect clears it: a drop after a successful connect
                        // gives onDisConnected, a failed attempt gives onConnectFail.
                        boolean wasConnected = isConnected;
                        closeConnect();
                        if (mCallback != null) {
                            if (wasConnected) {
                                mCallback.onDisConnected();
                            } else {
                                mCallback.onConnectFail();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt || mCallback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        mCallback.onServicesDiscovered();
                    } else {
                        // A failed discovery closes the link before reporting, so the caller can
                        // scan again from a clean state.
                        closeConnect();
                        mCallback.onConnectFail();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic ch, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Answers the task in flight, then sends the next queued packet.
                    WriteTask task = mCurrentWrite;
                    mCurrentWrite = null;
                    if (task != null) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            task.callback.onSuccess(ch);
                        } else {
                            // The GATT status becomes the error code, so the caller sees the
                            // stack's own reason.
                            task.callback.onFailure(new BleException(status, "gatt write fail, status " + status));
                        }
                    }
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic ch) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Only characteristics registered through indicate() are passed on; others are
                    // ignored.
                    BleCharacterCallback callback = mIndicateCallbacks.get(ch.getUuid().toString());
                    if (callback != null) {
                        callback.onSuccess(ch);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Success needs no action: the listener stays registered and gets values
                    // through onCharacteristicChanged.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        return;
                    }
                    // A failed descriptor write unregisters the listener and reports the GATT
                    // status as the error code.
                    BleCharacterCallback callback = mIndicateCallbacks.remove(descriptor.getCharacteristic().getUuid().toString());
                    if (callback != null) {
                        callback.onFailure(new BleException(status, "gatt indicate fail, status " + status));
                    }
                }
            });
        }
    };
}

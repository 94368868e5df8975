/* Stand-in for the unserved BluetoothKit library (com.inuker.bluetooth.library): only the members this app calls. */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BLE client over the peripherals registered with {@link #addSimulatedPeripheral}. Every answer
 * comes back on the main thread, posted, as the radio would deliver it.
 */
public class BluetoothClient {

    private static final List<SimulatedPeripheral> sPeripherals = new CopyOnWriteArrayList<>();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> mStateListeners = new CopyOnWriteArrayList<>();
    private final Map<String, SimulatedPeripheral> mConnected = new HashMap<>();
    private final Map<String, List<Subscription>> mSubscriptions = new HashMap<>();
    private SearchResponse mSearchResponse;
    private BroadcastReceiver mStateReceiver;

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (BluetoothContext.get() == null) {
            BluetoothContext.set(mContext);
        }
    }

    public static void addSimulatedPeripheral(SimulatedPeripheral peripheral) {
        sPeripherals.add(peripheral);
    }

    /** The peripheral goes out of range (switched off): its links drop, writes to it fail. */
    public static void removeSimulatedPeripheral(SimulatedPeripheral peripheral) {
        sPeripherals.remove(peripheral);
    }

    private static SimulatedPeripheral findPeripheral(String mac) {
        for (SimulatedPeripheral peripheral : sPeripherals) {
            if (peripheral.getAddress() != null && peripheral.getAddress().equalsIgnoreCase(mac)) {
                return peripheral;
            }
        }
        return null;
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.isEnabled()) {
            return true;
        }
        boolean started = adapter.enable();
        if (adapter.isEnabled()) {
            // Already on (no ACTION_STATE_CHANGED will follow): tell the listeners now.
            dispatchStateChanged(true);
        }
        return started;
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        mStateListeners.add(listener);
        if (mStateReceiver == null) {
            mStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_ON) {
                        dispatchStateChanged(true);
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        dispatchStateChanged(false);
                    }
                }
            };
            mContext.registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        mStateListeners.remove(listener);
    }

    private void dispatchStateChanged(final boolean openOrClosed) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothStateListener listener : mStateListeners) {
                    listener.onBluetoothStateChanged(openOrClosed);
                }
            }
        });
    }

    /**
     * Runs the request's tasks one after another for their durations. Each BLE task reports every
     * registered peripheral; classic tasks find none of them. A new search cancels a running one.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        if (mSearchResponse != null) {
            mHandler.removeCallbacksAndMessages(mSearchResponse);
            final SearchResponse old = mSearchResponse;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    old.onSearchCanceled();
                }
            });
        }
        mSearchResponse = response;
        final boolean opened = isBluetoothOpened();
        postSearch(response, 0, new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
            }
        });
        long at = 0;
        if (opened) {
            for (SearchRequest.Task task : request.getTasks()) {
                if (task.isBluetoothLe()) {
                    for (final SimulatedPeripheral peripheral : sPeripherals) {
                        postSearch(response, at + 100, new Runnable() {
                            @Override
                            public void run() {
                                response.onDeviceFounded(new SearchResult(peripheral.getAddress(), peripheral.getName()));
                            }
                        });
                    }
                }
                at += task.getDuration();
            }
        }
        postSearch(response, at, new Runnable() {
            @Override
            public void run() {
                if (mSearchResponse == response) {
                    mSearchResponse = null;
                }
                response.onSearchStopped();
            }
        });
    }

    private void postSearch(SearchResponse token, long delay, Runnable runnable) {
        mHandler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delay);
    }

    public void connect(String mac, BleConnectResponse response) {
        connect(mac, new BleConnectOptions.Builder().build(), response);
    }

    /**
     * Connects when a registered peripheral has this address and Bluetooth is on; otherwise the
     * failure comes after the connect timeout.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        // Bluetooth off or no peripheral at this address gives one REQUEST_FAILED after the
        // connect timeout (30000 ms by default); this stub never reads the retry count, whereas
        // BluetoothKit retries the connect that many times before reporting failure.
        final SimulatedPeripheral peripheral = isBluetoothOpened() ? findPeripheral(mac) : null;
        if (peripheral == null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (response != null) {
                        response.onResponse(Constants.REQUEST_FAILED, null);
                    }
                }
            }, options.getConnectTimeout());
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnected.put(key(mac), peripheral);
                if (response != null) {
                    response.onResponse(Constants.REQUEST_SUCCESS, peripheral.getProfile());
                }
            }
        });
    }

    public int getConnectStatus(String mac) {
        return sPeripherals.contains(mConnected.get(key(mac))) ? Constants.STATUS_DEVICE_CONNECTED
                : Constants.STATUS_DEVICE_DISCONNECTED;
    }

    public void disconnect(String mac) {
        mConnected.remove(key(mac));
        mSubscriptions.remove(key(mac));
    }

    public void notify(final String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedPeripheral peripheral = mConnected.get(key(mac));
                if (!sPeripherals.contains(peripheral) || !hasCharacter(peripheral, service, character)) {
                    response.onResponse(Constants.REQUEST_FAILED);
                    return;
                }
                List<Subscription> list = mSubscriptions.get(key(mac));
                if (list == null) {
                    list = new ArrayList<>();
                    mSubscriptions.put(key(mac), list);
                }
                list.add(new Subscription(service, character, response));
                response.onResponse(Constants.REQUEST_SUCCESS);
            }
        });
    }

    public void write(final String mac, final UUID service, final UUID character, final byte[] value,
                      final BleWriteResponse response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final SimulatedPeripheral peripheral = mConnected.get(key(mac));
                if (!sPeripherals.contains(peripheral) || !hasCharacter(peripheral, service, character)) {
                    if (response != null) {
                        response.onResponse(Constants.REQUEST_FAILED);
                    }
                    return;
                }
                if (response != null) {
                    response.onResponse(Constants.REQUEST_SUCCESS);
                }
                peripheral.onWrite(service, character, value.clone(), new SimulatedPeripheral.Link() {
                    @Override
                    public void notify(final UUID notifyService, final UUID notifyCharacter, final byte[] notifyValue) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliverNotify(mac, notifyService, notifyCharacter, notifyValue);
                            }
                        });
                    }
                });
            }
        });
    }

    private void deliverNotify(String mac, UUID service, UUID character, byte[] value) {
        List<Subscription> list = mSubscriptions.get(key(mac));
        if (list == null) {
            return;
        }
        for (Subscription subscription : new ArrayList<>(list)) {
            if (subscription.service.equals(service) && subscription.character.equals(character)) {
                subscription.response.onNotify(service, character, value.clone());
            }
        }
    }

    private static boolean hasCharacter(SimulatedPeripheral peripheral, UUID service, UUID character) {
        if (peripheral.getProfile() == null || service == null || character == null) {
            return false;
        }
        for (BleGattService gattService : peripheral.getProfile().getServices()) {
            if (gattService.getUUID().equals(service)) {
                for (BleGattCharacter gattCharacter : gattService.getCharacters()) {
                    if (gattCharacter.getUuid().equals(character)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.toUpperCase();
    }

    private static class Subscription {
        final UUID service;
        final UUID character;
        final BleNotifyResponse response;

        Subscription(UUID service, UUID character, BleNotifyResponse response) {
            this.service = service;
            this.character = character;
            this.response = response;
        }
    }
}

/*
 * Sends a Wi-Fi SSID and password to a BLE peripheral advertised as "bleconfig". startNetConfig
 * frames the two strings and binds BluetoothService, or scans again if already bound. When
 * scanning, connection and service discovery report onServicesDiscovered, sendMessageToDevice
 * picks the "fee7" service and "fec7" write characteristic and posts MESSAGE_SEND_DATA. The
 * handler then splits the frames into chunks of at most 20 bytes in myQueue and writes them one at
 * a time, 200 ms apart. An RxBus event is posted once the queue drains.
 */
package com.gallazo.bbtzhuangyuanmao.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.gallazo.bbtzhuangyuanmao.service.BluetoothService;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class BleConfigUtils {
    private static final String BLE_NAME = "bleconfig";
    private BluetoothService mBluetoothService;
    private String packge_ssid;
    private String packge_password;

    private Context mContext;
    /**
     * What identifies the handler message that builds the queue and starts a write.
     */
    private final int MESSAGE_SEND_DATA = 10086;
    /**
     * Each run sets myQueue to null first, so SaveDataInQueue starts a new deque and a resend
     * always begins again at the first SSID chunk rather than resuming a half-sent queue.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public boolean handleMessage(Message message) {
            if (message.what == MESSAGE_SEND_DATA) {
                myQueue = null;
                SaveDataInQueue(packge_ssid);
                SaveDataInQueue(packge_password);
                sendData2DevByBLE_Queue();
                // When needCircleSendData is true, the same message is scheduled again in 12 s;
                // when false, any pending resend is cancelled.
                if (needCircleSendData) {
                    ELog.i("没有收到设备的recived,重新发送wifi和密码");
                    Message sendMessage = mHandler.obtainMessage();
                    sendMessage.what = MESSAGE_SEND_DATA;
                    //12秒后重新发送wifi和密码
                    mHandler.sendMessageDelayed(sendMessage, 12 * 1000);
                } else {
                    ELog.i("收到设备的recived");
                    mHandler.removeMessages(MESSAGE_SEND_DATA);
                }
            }
            // Returning false also lets the Handler's own handleMessage run.
            return false;
        }
    });


    public BleConfigUtils(Context context) {
        mContext = context;
    }

    /**
     * Swaps the context used later for bind and unbind, so call it before startNetConfig or
     * release if the context changes.
     */
    public void initNetConfig(Context context) {
        mContext = context;
    }

    /**
     * 开始配置蓝牙
     */
    public boolean startNetConfig(String wifiSSID, String wifiPass) {
        // The connection is asynchronous, and the frames are read only once discovery posts
        // MESSAGE_SEND_DATA, so setting them after starting the link is enough. The result is
        // always true and does not report success.
        LinkDeviceByName(BLE_NAME);
        setPackgeSsidAndPsw(wifiSSID, wifiPass);
        return true;
    }

    public void release() {
        unbindService();
    }

    /**
     * The binder cast works only for a BluetoothService running in the same process. On connect
     * the scan callback is registered before scanning starts, so no scan event is missed.
     */
    private ServiceConnection mFhrSCon = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            mBluetoothService = ((BluetoothService.BluetoothBinder) rawBinder).getService();
            mBluetoothService.setScanCallback(onScanCallback);
            ELog.d("onServiceConnected: connect device by name");
            scanAndConnect();
        }

        public void onServiceDisconnected(ComponentName classname) {
            ELog.d("disconnected service ");
            // Clearing the reference makes the next LinkDeviceByName bind again instead of calling
            // a dead service.
            mBluetoothService = null;
        }
    };

    private void unbindService() {
        ELog.d("解绑蓝牙设备");
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // bound, for example on release before any bind or on a second release. That exception is
        // swallowed here.
        try {
            mContext.unbindService(mFhrSCon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindService() {
        Intent bindIntent = new Intent(mContext, BluetoothService.class);
        // BIND_AUTO_CREATE starts the service if needed. A false result is only logged, and
        // onServiceConnected then never fires.
        boolean bound = mContext.bindService(bindIntent, mFhrSCon, Context.BIND_AUTO_CREATE);
        ELog.d("bindService::ServiceConnection : " + bound);
    }

    private void scanAndConnect() {
        mBluetoothService.scanAndConnect1(BLE_NAME);
    }


    /**
     * Only onServicesDiscovered changes state; the other callbacks just log.
     */
    private BluetoothService.Callback onScanCallback = new BluetoothService.Callback() {

        @Override
        public void onStartScan() {
            ELog.d("蓝牙开始扫描");
        }

        @Override
        public void onScanning(ScanResult result) {
            ELog.d("蓝牙扫描中");
        }

        @Override
        public void onScanComplete() {
            ELog.d("蓝牙扫描完成");
        }

        @Override
        public void onConnecting() {
            ELog.d("蓝牙正在连接");
        }

        @Override
        public void onConnectFail() {
            ELog.d("蓝牙连接失败");
        }

        @Override
        public void onDisConnected() {
            ELog.d("连接断开");
        }

        @Override
        public void onServicesDiscovered() {
            ELog.d("发现设备准备发送消息 ");
            sendMessageToDevice();
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    /**
     * 1、找到服务
     * 2、发送消息
     */
    private void sendMessageToDevice() {
        // This runs from the service's discovery callback, so the GATT and its service list should
        // already be populated.
        BluetoothGatt gatt = mBluetoothService.getGatt();
        if (gatt == null) {
            ELog.i("gatt is null " + mBluetoothService.getName() + " ::" + mBluetoothService.getService());
            return;
        }

        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null) {
            return;
        }

        int servicesLength = gattServices.size();
        for (int i = 0; i < servicesLength; i++) {
            UUID serviceUuid = gattServices.get(i).getUuid();
            ELog.i("uuid " + serviceUuid.toString());
            String subString = serviceUuid.toString();
            ELog.i("subString " + subString.substring(4, 7));
            // For a UUID string such as 0000fee7-0000-1000-8000-00805f9b34fb, substring(4, 8) is
            // "fee7", the 16-bit short ID. If several services match, the last one wins.
            boolean isFEE7 = subString.substring(4, 8).equalsIgnoreCase("fee7");
            if (isFEE7) {
                service = gattServices.get(i);
            }
        }
        // With no matching service, the service is rebound, which triggers a fresh scan and
        // connect by name through onServiceConnected.
        if (service == null) {
            //no fee7 service found
            reScanBLEDev();
            return;
        }
        mBluetoothService.setService(service);
        List<BluetoothGattCharacteristic> characteristics = mBluetoothService.getService().getCharacteristics();
        for (int i = 0; i < characteristics.size(); i++) {
            UUID characteristicsUuid = characteristics.get(i).getUuid();
            ELog.i("uuid " + characteristicsUuid.toString());
            String subString = characteristicsUuid.toString();
            ELog.i("subString " + subString.substring(4, 8));
            // The same short-ID test is applied to characteristics. Only "fec7" is kept, as the
            // write target.
            boolean isFEC7 = subString.substring(4, 8).equalsIgnoreCase("fec7");
            boolean isFEC8 = subString.substring(4, 8).equalsIgnoreCase("fec8");
            boolean isFEC9 = subString.substring(4, 8).equalsIgnoreCase("fec9");
            if (isFEC7) {
                characteristic_write = characteristics.get(i);
            }
        }
        // Without a write characteristic this returns quietly and, unlike the missing-service
        // case, does not rescan.
        if (characteristic_write == null) {
            return;
        }
        mBluetoothService.setCharacteristic(characteristic_write);
        // 0x08 equals BluetoothGattCharacteristic.PROPERTY_WRITE.
        mBluetoothService.setCharaProp(0x08);
        //send wifi name and password
        mHandler.sendEmptyMessage(MESSAGE_SEND_DATA);
    }

    /**
     * 触发同名蓝牙搜索
     */
    private void reScanBLEDev() {
        // Unbinding and then binding again makes onServiceConnected run anew, which repeats
        // scanAndConnect by name.
        unbindService();
        mBluetoothService = null;
        bindService();
    }

    /**
     * 按照名字匹配绑定设备
     *
     * @param n
     */
    private void LinkDeviceByName(String n) {
        // An empty name skips both binding and scanning.
        if (TextUtils.isEmpty(n)) {
            return;
        }
        if (mBluetoothService == null) {
            ELog.d("bindService");
            bindService();
        } else {
            ELog.d("connect device by name");
            scanAndConnect();
        }
    }

    /**
     * 设置wifi名字和密码
     *
     * @param wifiSSID
     * @param wifiPass
     */
    private void setPackgeSsidAndPsw(String wifiSSID, String wifiPass) {
        // A null SSID or password throws NullPointerException here, before any frame is built.
        ELog.i("wifi is " + wifiSSID.getBytes().length + "psw is " + wifiPass.getBytes().length);
        // Frame format: marker, byte length as at least two digits, '#', value. For example,
        // "Home" gives "#u04#Home" and "12345678" gives "#p08#12345678". %02d only pads, so a
        // length of 100 or more prints three digits. The length counts encoded bytes in the
        // default charset, not characters.
        packge_ssid = "#u" + String.format("%02d", wifiSSID.getBytes().length) + "#" + wifiSSID;
        packge_password = "#p" + String.format("%02d", wifiPass.getBytes().length) + "#" + wifiPass;
        ELog.i("分包发送字符串" + packge_ssid);
    }

    //将wifi配置数据按照要求保存列表中
    Queue<byte[]> myQueue;
    /**
     * These fields are filled by sendMessageToDevice and kept across calls;
     * characteristic_indicate is read only by indicate().
     */
    BluetoothGattService service = null;
    BluetoothGattCharacteristic characteristic_write = null;
    BluetoothGattCharacteristic characteristic_indicate = null;
    /**
     * Read by the handler to decide whether to schedule the 12-second resend.
     */
    boolean needCircleSendData = false;


    /**
     * 20byte分包发送
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void sendData2DevByBLE_Queue() {
        // Writes one chunk per call. The next chunk goes only after onSuccess, via a 200 ms
        // delayed repost, so writes never overlap. A failure just logs and ends the chain.
        if (myQueue != null) {
            //需要外部函数置空queue,否则重复发送非空queue
            byte[] pollData = myQueue.poll();
            if (pollData != null) {
                ELog.d("pollData length is " + pollData.length);
                mBluetoothService.writeQueue(
                        characteristic_write.getService().getUuid().toString(), characteristic_write.getUuid()
                                .toString(), pollData, new BleCharacterCallback() {

                            @Override
                            public void onFailure(BleException exception) {
                                ELog.i("send message to device is eror" +
                                        "\n exception is " + exception.getDescription() + ":" + exception.getCode());
                            }

                            @Override
                            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                                ELog.i("send message to device is success   " + characteristic.getValue().length);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendData2DevByBLE_Queue();
                                    }

                                }, 200);
                            }
                        });
            } else {
                ELog.i("queue is null send data success");
                // An empty poll means every chunk was acknowledged, and event 17 is posted through
                // RxBus with a delay of 10.
                RxBus.getDefault().sendEmptyRxEventDelay(17, 10);
            }
        }
    }

    /**
     * 分包，保证每次数据发送最大为20字节
     *
     * @param s
     */
    private void SaveDataInQueue(String s) {
        // The queue is created on demand, so the SSID chunks are queued before the password chunks
        // in call order.
        if (myQueue == null) {
            myQueue = new ArrayDeque<>();
        }

        byte[] data = s.getBytes();
        int length = data.length;

        // Data of exactly 20 bytes or fewer is queued whole. An empty string queues one
        // zero-length array.
        if (length > 20) {
            ELog.i("开始分包");
            int start = 0;
            while (start < length) {
                // end is the chunk size, min(20, remaining). For example, 45 bytes gives chunks of
                // 20, 20 and 5, with start moving 0 → 20 → 40 → 45.
                int end = (start + 20 >= length) ? length - start : 20;
                byte[] buffer = new byte[end];
                System.arraycopy(data, start, buffer, 0, end);
                ELog.i("分包!!");
                myQueue.offer(buffer);
                start += end;
            }
        } else {
            myQueue.offer(data);
        }
    }


    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void indicate() {
        ELog.i("indicate() service uuid is " + characteristic_indicate.getService().getUuid().toString() +
                "characteruuid is " + characteristic_indicate.getUuid().toString());

        mBluetoothService.indicate(
                characteristic_indicate.getService().getUuid().toString(), characteristic_indicate.getUuid()
                        .toString(), new BleCharacterCallback() {


                    @Override
                    public void onSuccess(BluetoothGattCharacteristic charact) {
                        ELog.i("indicate() data length onsuccess:" + charact.getValue().length);
                        ELog.i("indicate() onsuccess:" + new String(charact.getValue()));
                        // The payload is decoded with the default charset and compared, ignoring
                        // case, with "recived".
                        if ("recived".equalsIgnoreCase(new String(charact.getValue()))) {
                            needCircleSendData = false;
                        } else {
                            needCircleSendData = false;
                        }
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        ELog.i("indicate() onsuccess:" + exception.getDescription());

                    }
                });
    }
}

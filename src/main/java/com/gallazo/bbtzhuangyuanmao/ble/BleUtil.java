/*
 * Wraps one Bluetooth LE device in a process-wide singleton. The constructor scans the GATT
 * profile once to pick a notify characteristic and a write characteristic. The other methods pass
 * the stored MAC and those characteristics to the client from ClientManager. getInstance must
 * first be called with the device's MAC and discovered profile, because later calls return the
 * same object and ignore their arguments. notify subscribes on the read characteristic, and
 * parseCmd turns a command string into bytes and writes it to the write characteristic.
 */
package com.gallazo.bbtzhuangyuanmao.ble;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleUtil {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static BleUtil mInstance;

    private String mMac;
    private BleGattProfile mBleGattProfile;

    /**
     * Set by initBle to the matching characteristic, or left null when no UUID matches; notify and
     * parseCmd read its service and uuid.
     */
    public DetailItem mRead;
    public DetailItem mWrite;

    private BleUtil(String mac, BleGattProfile profile) {
        mMac = mac;
        mBleGattProfile = profile;
        initBle();
    }

    public static BleUtil getInstance(String mac, BleGattProfile profile) {
        if (mInstance == null) {
            synchronized (BleUtil.class) {
                if (mInstance == null) {
                    mInstance = new BleUtil(mac, profile);
                }
            }
        }

        return mInstance;
    }

    public void initBle() {
        // Flattens the profile into type 0 entries for services and type 1 entries for
        // characteristics, and each characteristic entry carries its service UUID.
        List<DetailItem> mUUIDs = new ArrayList<>();
        for (BleGattService service : mBleGattProfile.getServices()) {
            mUUIDs.add(new DetailItem(0, service.getUUID(), null));
            for (BleGattCharacter character : service.getCharacters()) {
                mUUIDs.add(new DetailItem(1, character.getUuid(), service.getUUID()));
            }
        }

        for (int i = 0; i < mUUIDs.size(); i++) {
            DetailItem item = mUUIDs.get(i);

            // Only characteristics are matched. When several UUIDs contain the same digits, the
            // last one in profile order wins, and a single characteristic may become both mRead
            // and mWrite.
            if (item.type == 1) {
                if (mUUIDs.get(i).uuid.toString().toUpperCase().contains("8888")) {
                    mRead = mUUIDs.get(i);
                }
                if (mUUIDs.get(i).uuid.toString().toUpperCase().contains("8877")) {
                    mWrite = mUUIDs.get(i);
                }
            }
        }
    }

    public void disconnectBle() {
        ClientManager.getClient().disconnect(mMac);
    }

    public int getBleConnectStatus() {
        return ClientManager.getClient().getConnectStatus(mMac);
    }

    public void notify(BleNotifyResponse rsp) {
        ClientManager.getClient().notify(mMac,
                mRead.service,
                mRead.uuid, rsp);
    }

    private final BleWriteResponse mWriteRsp = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            // 0 means the write succeeded
            if (code == 0) {
                ELog.e("===>>>", "BleWriteResponse success");
            } else {
                ELog.e("===>>>", "BleWriteResponse failed");
            }
        }
    };

    /**
     * The caller supplies the mac, service and characteristic, so this can write to any device;
     * rsp receives the result code.
     */
    public void write(String mac, UUID service, UUID character, final BleWriteResponse rsp, String command) {
        ClientManager.getClient().write(mac,
                service,
                character,
                Utils.stringToHexToBytes(command),
                rsp);
    }

    public void parseCmd(String command) {
        ELog.e("command:" + command);
        write(mMac, mWrite.service, mWrite.uuid, mWriteRsp, command);
    }
}

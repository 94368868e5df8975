package com.gallazo.bbtzhuangyuanmao.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;

/**
 * 网络工具类
 */
public class NetUtils {
    private static final int PING_TIMEOUT_MS = 1000;

    /**
     * True when the host answers within one second. Blocks, so call it off the main thread.
     */
    public static boolean pingIpAddress(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress)) {
            return false;
        }
        try {
            return InetAddress.getByName(ipAddress).isReachable(PING_TIMEOUT_MS);
        } catch (IOException e) {
            ELog.w("ping " + ipAddress + " failed: " + e);
            return false;
        }
    }
}

/*
 * Holds the current device's name and numeric ID in shared static fields, and classifies the
 * device by substring matches on the name or by the ID.
 */
package com.gallazo.bbtzhuangyuanmao.utils;

public class StateFlag {
    public static String deviceName = null;
    public static int deviceProgmeID = 0;

    /**
     * IDs 10 and 11 count here only while deviceName is non-null, whereas ishotspot checks the ID
     * alone.
     */
    public static boolean isHuba() {
        return deviceName != null && (deviceName.contains("智能机器人")
                || deviceName.contains("乖小熊")
                || deviceProgmeID == 10
                || deviceProgmeID == 11);
    }

    public static boolean isF1C() {
        return deviceName != null && deviceName.contains("鑫豆智能小伙伴");
    }

    public static boolean ishotspot() {
        return deviceProgmeID == 10 || deviceProgmeID == 11;
    }
}

package com.gallazo.bbtzhuangyuanmao.utils;

/**
 * Parameters of one simple-config run, filled in by BindDeviceWifiConfigFragment before it starts
 * the configuration.
 */
public class SCParams {
    public static String ConnectedSSID = null;
    public static String ConnectedPasswd = null;
    public static String ConnectedBSSID = null;
    public static String StoredPasswd = null;

    public static boolean IsOpenNetwork = false;
    public static boolean DiscoveredNew = false;
    public static boolean isHiddenSSID = false;
    public static boolean mConnectQuiet = false;
    public static boolean addNewNetwork = false;
}

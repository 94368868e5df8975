package com.gallazo.bbtzhuangyuanmao.utils;

public class Consts {
    /**
     * Name of the device currently selected on the main screen, or null when none is bound.
     */
    public static String bindDeviceName = null;
}

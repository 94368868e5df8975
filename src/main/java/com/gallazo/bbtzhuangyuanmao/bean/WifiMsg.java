package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * Element of the Wi-Fi list that BindDeviceSelectTypeFragment.list2Json turns into JSON. No
 * caller builds or reads one, so it carries no fields.
 */
public class WifiMsg {
}

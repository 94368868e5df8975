package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * Result handed to OnNetConfigListener.onResult when a device's network setup ends. Its only
 * listener reads nothing from it, so it carries no fields.
 */
public class NetConfigBean {
}

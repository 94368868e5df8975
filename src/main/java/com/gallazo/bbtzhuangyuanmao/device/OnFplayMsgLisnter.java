/*
 * Callback delivering a message string for an app's connection and its type.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public interface OnFplayMsgLisnter {
    public void OnFplayConnMsg(long appId, long connId, ConnectionType connType, String msg);
}

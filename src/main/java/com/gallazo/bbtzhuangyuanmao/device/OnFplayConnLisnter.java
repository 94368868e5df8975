/*
 * Callbacks for connection creation and removal, carrying app and connection ids, deviceSn, intent
 * action and connection type; both return a boolean.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public interface OnFplayConnLisnter {
    public boolean OnFplayConnCreated(Object listener, long appId, long connId, String deviceSn, String intentAction, ConnectionType connType);
    public boolean OnFplayConnRemoved(Object listener, long appId, long connId, String deviceSn, String intentAction, ConnectionType connType);
}

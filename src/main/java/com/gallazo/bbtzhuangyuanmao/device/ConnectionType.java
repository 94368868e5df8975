/*
 * Tells whether a message came over a near or a remote connection.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public enum ConnectionType {

    CONNECTION_TYPE_NEAR,   //近程连接
    CONNECTION_TYPE_REMOTE, //远程连接
}

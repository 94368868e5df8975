/*
 * Holds result codes, UDP and TCP ports, a start code and a WebSocket server; WS_SERVER starts
 * from that constant but can be reassigned.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public class ConnectionConfig {

    public static final int ret_net_failure = -1;  // 失败返回值
    public static final int ret_net_success = 0;   // 成功返回值
    public static final int ret_net_in_progress = 1; // 进行中返回值


    public static final int UDP_PORT = 19210;
    public static final int TCP_PORT = 19211;
    public static final String START_CODE = "hitinga";
    public static final String WBSOCKET_SERVER = "ws://websocket.itinga.cn";
    public static String WS_SERVER = WBSOCKET_SERVER;
}

/*
 * Contract through which Request hands each built JSON command, together with its target device
 * id, to whatever delivers it.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import org.json.JSONObject;

public interface Sender {
    void SendData(JSONObject json, long did);
}

/*
 * Callbacks for a configuration attempt: elapsed-time updates, a timeout signal, and success
 * delivering the configured FplayDevice.
 */
package com.gallazo.bbtzhuangyuanmao.bbtinterface;

import com.gallazo.bbtzhuangyuanmao.device.FplayDevice;

public interface OnConfigProgressListener {


    /**
     * 检测进度回调
     * @param useTime
     */
    void onTimeUpdata(int useTime);

    void onTimeOut();

    /**
     * 激活成功
     * @param device
     */
    void onConfigSuccess(FplayDevice device);

}

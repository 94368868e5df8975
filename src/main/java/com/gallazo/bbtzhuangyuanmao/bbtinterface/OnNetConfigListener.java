/*
 * Single-method callback that delivers a network configuration result as a NetConfigBean.
 */
package com.gallazo.bbtzhuangyuanmao.bbtinterface;

import com.gallazo.bbtzhuangyuanmao.bean.NetConfigBean;

public interface OnNetConfigListener {
    void onResult(NetConfigBean netConfigBean);
}

package com.gallazo.bbtzhuangyuanmao.ble;

import java.util.UUID;

/**
 * GATT 条目：type 0 为服务（uuid 为服务 UUID，service 为 null），
 * type 1 为特征值（uuid 为特征 UUID，service 为所属服务 UUID）
 */
public class DetailItem {
    public int type;
    public UUID uuid;
    public UUID service;

    public DetailItem(int type, UUID uuid, UUID service) {
        this.type = type;
        this.uuid = uuid;
        this.service = service;
    }
}

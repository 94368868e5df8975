package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * Upload grant for Qiniu storage: upload under key with token; the file is then served at
 * domain + "/" + key.
 */
public class QiNiuTokenBean {

    private String token;
    private String key;
    private String domain;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}

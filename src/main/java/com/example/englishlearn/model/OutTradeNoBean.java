package com.example.englishlearn.model;

/**
 * Reply to paying an order: the signed order string handed to the Alipay PayTask.
 */
public class OutTradeNoBean {

    private String bizContent;

    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }
}

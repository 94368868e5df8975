package com.example.englishlearn.model;

/**
 * Reply to creating a course order: the order number to pay.
 */
public class CoursePayBean {

    private String outTradeNo;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}

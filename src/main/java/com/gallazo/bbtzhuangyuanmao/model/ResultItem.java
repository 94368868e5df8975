package com.gallazo.bbtzhuangyuanmao.model;

/**
 * The envelope of every server reply: {statusCode, message, data}. statusCode 0 is success and
 * 101 ends the session. data is kept as JSON text (fastjson writes an object or array value into a
 * String field as its JSON), and each caller parses it into its own bean.
 */
public class ResultItem {

    private int statusCode;
    private String message;
    private String data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

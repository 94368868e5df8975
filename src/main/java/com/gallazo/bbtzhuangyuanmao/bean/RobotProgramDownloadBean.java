package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * Reply (read by Gson through Retrofit) to downloading a shared robot program to the user's robot.
 */
public class RobotProgramDownloadBean {

    private int statusCode;
    private String message;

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
}

package com.example.englishlearn.model;

import java.util.Map;

/**
 * The map returned by the Alipay PayTask. resultStatus "9000" means paid; result is the signed
 * answer for the order. The map's "memo" (a message for the user) is not read by the app.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

// Stand-in for the Alipay SDK's PayTask: no payment is made, so pay() answers that the user cancelled (6001)
// unless a test has set the status of the next answer with setNextResult (stand-in only).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String nextStatus;

    public PayTask(Activity activity) {
    }

    public static void setNextResult(String resultStatus) {
        nextStatus = resultStatus;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = nextStatus != null ? nextStatus : "6001";
        nextStatus = null;
        return "resultStatus={" + status + "};memo={};result={}";
    }
}

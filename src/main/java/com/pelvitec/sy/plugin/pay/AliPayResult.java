/*
 * Turns the map returned by the Alipay SDK pay call into three string fields, copying only the
 * "resultStatus", "result" and "memo" keys and ignoring any other key. A null map leaves all three
 * fields null, and toString prints them in a braces-wrapped key=value form.
 */
package com.pelvitec.sy.plugin.pay;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult {

    private String resultStatus;
    private String memo;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        // Keys are compared with TextUtils.equals, so a null key in the map is skipped without
        // error.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    private String gatValue(String tar, String str) {
        String tarStr = str + "={";
        int index = tar.indexOf(tarStr);
        String value = tar.substring(index + tarStr.length(), tar.lastIndexOf("}"));
        return value;
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}

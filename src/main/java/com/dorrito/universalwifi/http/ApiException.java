/*
 * Unchecked exception carrying a raw response string, read back through getResponseData; no
 * message is set.
 */
package com.dorrito.universalwifi.http;

public class ApiException extends RuntimeException {

    private String mResponseData = "";

    public ApiException(String responseData) {
        mResponseData = responseData;
    }

    public String getResponseData() {
        return mResponseData;
    }
}

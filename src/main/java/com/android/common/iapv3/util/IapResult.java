package com.android.common.iapv3.util;

/**
 * Outcome of a billing operation: a response code (0 = OK, see IapHelper.getResponseDesc) and a
 * message.
 */
public class IapResult {

    private final int mResponse;
    private final String mMessage;

    public IapResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }
}

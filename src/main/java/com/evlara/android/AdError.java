package com.evlara.android;

/**
 * Why an ad could not be loaded: the code and message of the last provider (or the ad server)
 * that failed.
 */
public class AdError {

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}

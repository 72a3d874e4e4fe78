/* Stand-in for the Xiaomi game center sign-in: the listener that receives a payment outcome. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int resultCode);
}

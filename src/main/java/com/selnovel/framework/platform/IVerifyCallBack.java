/*
 * Reports the outcome of a verification as a result code and a message.
 */
package com.selnovel.framework.platform;

public interface IVerifyCallBack {
    void callBack(int code, String msg);
}

/*
 * Verification callback with the same signature as the framework.platform interface of that name.
 */
package com.selnovel.operator.framework.platform;

public interface IVerifyCallBack {
    void callBack(int code, String msg);
}

/*
 * Reports the outcome of a notify request as a code and a message.
 */
package com.selnovel.framework.platform;

public interface INotifyHttpHttpCallBack {
    void callBack(int code, String msg);
}

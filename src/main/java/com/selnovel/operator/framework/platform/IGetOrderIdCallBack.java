/*
 * Order-id callback with the same signature as the framework.platform interface of that name.
 */
package com.selnovel.operator.framework.platform;

public interface IGetOrderIdCallBack {
    void callBack(int code, String msg, String orderId);
}

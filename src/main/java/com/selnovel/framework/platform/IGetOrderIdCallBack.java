/*
 * Reports the outcome of an order-id request: result code, message and the order id.
 */
package com.selnovel.framework.platform;

public interface IGetOrderIdCallBack {
    void callBack(int code, String msg, String orderId);
}

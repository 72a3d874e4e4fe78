/*
 * Single-method callback reporting a result code, message and order id.
 */
package com.selnovel.bcore.platform.internal.callback;

public interface IOrderCallback {
  void onFinish(int resultCode, String msg, String orderId);
}

/*
 * Single-method callback reporting a finished operation's result code and message.
 */
package com.selnovel.bcore.platform.internal.callback;

public interface IVerifyCallback {
  void onFinish(int resultCode, String msg);
}

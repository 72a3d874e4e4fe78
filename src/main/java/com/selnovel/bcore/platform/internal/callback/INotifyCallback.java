/*
 * Single-method callback reporting a finished operation's result code and message.
 */
package com.selnovel.bcore.platform.internal.callback;

public interface INotifyCallback {
  void onFinish(int resultCode, String msg);
}

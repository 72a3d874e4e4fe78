/*
 * Reports a purchase: its product id and token, or a failure message.
 */
package com.elvano.singlesdk.callback;

public interface PayCallBack {
	public void onSuccess(String productId, String purchaseToken);

	public void onFaild(String msg);
}

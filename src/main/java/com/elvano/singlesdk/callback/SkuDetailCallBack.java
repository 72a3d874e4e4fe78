/*
 * Receives the result of SingleSDKPay.skuDetail on the UI thread.
 */
package com.elvano.singlesdk.callback;

import java.util.ArrayList;

public interface SkuDetailCallBack {
	public void onFinish(String code, ArrayList<String> details);
}

/*
 * Queues purchase-order parameters keyed by purchase token and posts them to the order server on a
 * dedicated background thread. save adds an entry, and send stores the application context and
 * posts a message; the handler then works through the queue one entry per round until it is empty
 * or the network is reported down. A successful server status consumes the purchase unless it is
 * marked permanent, then removes the entry; failures are retried with a counter kept inside the
 * parameters.
 */
package com.selnovel.single.forgoogle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.selnovel.framework.AthenaHttpApi;
import com.selnovel.framework.AthenaHttpApi.AthenaHttpMethod;
import com.selnovel.framework.AthenaUrlManager;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandler {

	public static class InstanceImpl {
		private static final PayHandler mInstance = new PayHandler();
	}

	public static PayHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	private PayHandler() {

		init();

	}

	private final int MESSAGE_SEND = 1;

	/**
	 * A concurrent map lets save add entries from any thread while the handler thread iterates
	 * over them and removes them.
	 */
	private Map<String, Map<String, String>> maps = new ConcurrentHashMap<String, Map<String, String>>();
	private AthenaHttpApi mHttpApi;

	private Handler mHandler;
	private Context mContext;

	/**
	 * Every sendOrder run happens on the payHandler looper, so orders are posted one at a time and
	 * off the caller's thread.
	 */
	private void init() {
		mHttpApi = new AthenaHttpApi();
		HandlerThread handlerThread = new HandlerThread("payHandler");
		handlerThread.start();

		mHandler = new Handler(handlerThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (MESSAGE_SEND == msg.what) {
					sendOrder();
				}
			}

		};
	}

	/**
	 * Treats a missing connectivity service or any exception as connected, so false is returned
	 * only for a reported absent or inactive network.
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
				if (netWorkInfo == null || !netWorkInfo.isConnected()) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return true;
		}
	}

	private boolean allowSend() {
		boolean isSend = false;
		if (!isNetworkConnected(mContext)) {
			AthenaLog.d(Constants.TAG, "no network");
		} else if (maps.isEmpty()) {
			AthenaLog.d(Constants.TAG, "maps is empty");
		} else {
			isSend = true;
		}
		return isSend;
	}

	/**
	 * Recurses after each sendData until allowSend fails, so one message keeps sending while
	 * entries remain; send must have set mContext first.
	 */
	private void sendOrder() {
		if (allowSend()) {
			sendData();
			sendOrder();
		}
	}

	// Sends only the first pending order per call.
	private void sendData() {
		Set<Entry<String, Map<String, String>>> entries = maps.entrySet();
		for (Iterator<Entry<String, Map<String, String>>> iterator = entries
				.iterator(); iterator.hasNext();) {
			Entry<String, Map<String, String>> entry = iterator.next();
			final String purchaseToken = entry.getKey();
			Map<String, String> params = entry.getValue();

			String orderUrl = AthenaUrlManager.getInstance()
					.getOrderUrl();
			int number = 0;
			String numberString = params.get("number");
			if (!TextUtils.isEmpty(numberString)) {
				number = Integer.parseInt(numberString);
			}
			
			// The retry counter is removed before posting so it is not sent to the server; it is
			// put back only on failure.
			params.remove("number");

			JSONObject json = null;
			if (!TextUtils.isEmpty(orderUrl)) {
				json = mHttpApi.sendSync(AthenaHttpMethod.POST, orderUrl,
						params);
			} else {
				String[] urls = AthenaUrlManager.getInstance()
						.getOrderUrls();
				json = mHttpApi.sendSync(AthenaHttpMethod.POST, urls,
						params);

			}

			if (json != null) {
				String msg = null;
				// Stays -1 if the fields cannot be read, which sends the entry down the failure
				// branch below.
				int status = -1;
				try {
					msg = json.getString("msg");
					status = json.getInt("status");
				} catch (JSONException e) {
					e.printStackTrace();
					msg = e.getClass() + e.getMessage();
				}

				if (ErrorCode.SUCCESS == status) {
					// Any exception while consuming is only printed and leaves the entry queued
					// for another round.
					try {
						String ispermanent = SharedPreferencesUtil.getInstance()
								.getShared(mContext, "googleplayPermanent",
										purchaseToken);
						if (!ispermanent.equals("true")) {
							YzGooglePayowned.getInstece()
									.getmService()
									.consumePurchase(3,
											mContext.getPackageName(), purchaseToken);
						}
						maps.remove(purchaseToken);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Counter values 0 to 5 are retried and stored as 1 to 6; the attempt that
					// reads 6 drops the entry, so an order gets at most seven failed posts.
					if (number <= 5) {
						number++;
						params.put("number", "" + number);
						maps.put(purchaseToken, params);
						AthenaLog.e(Constants.TAG, "json result error:"
								+ status + "," + msg);
					} else {
						maps.remove(purchaseToken);
					}
				}
			}
			break;
		}
	}

	public void save(String purchaseToken, Map<String, String> params) {

		maps.put(purchaseToken, params);
	}

	public void send(Context context) {

		mContext = context.getApplicationContext();
		Message msg = Message.obtain(mHandler, MESSAGE_SEND);
		msg.sendToTarget();
	}

}

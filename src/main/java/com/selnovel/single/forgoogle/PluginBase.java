/*
 * Builds the identifiers and request parameters for the Google purchase flow: login returns a user
 * id kept in preferences, and setParam assembles the order-request map, packing the purchase data
 * and signature into a Base64 receipt.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.util.Log;

import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PluginBase {

	private static PluginBase _instance = null;

	public static PluginBase getInstance() {
		if (null == _instance) {
			_instance = new PluginBase();
		}
		return _instance;
	}

	/**
	 * The first call creates an id as the MD5 of the current time plus a random UUID and stores it
	 * under preference loginUserId, key login_user; later calls return the stored value, so the id
	 * stays fixed until preferences are cleared.
	 */
	public static String login(Activity context) {

		String userId;
		


		if (SharedPreferencesUtil.getInstance().isPreferencesEmpty(context,
				"loginUserId")) {
			userId = StringUtil.MD5(System.currentTimeMillis()
					+ UUID.randomUUID().toString());
			SharedPreferencesUtil.getInstance().putShared(context,
					"loginUserId", "login_user", userId);

		} else {
			userId = SharedPreferencesUtil.getInstance().getShared(context,
					"loginUserId", "login_user");

		}
		Log.d(Constants.TAG, "id:"+userId);
		return userId;
	}

	public Map<String, String> setParam(String data, String sign, String userId,
			String serverId,String channelId, String amount, String deviceId,
			String roleid,String productName,String orderId,String isLose,
			String googleplayConfId,String googleplaySdkId,String productId,
			String transactionId) {
		Map<String, String> params = new HashMap<String, String>();
		
		try {

			JSONObject datajson = new JSONObject();
			datajson.put("data", data);
			datajson.put("sign", sign);
			// data and sign are wrapped in one JSON object before Base64 encoding, so the server
			// receives both in the receipt field.
			String receipt = StringUtil.toBase64fromString(datajson.toString());
			AthenaLog.d(Constants.TAG, "receipt  to loginParam ");
			
			params.put("is_lose", isLose);
			params.put("order_id", orderId);
			params.put("user_id", userId);
		
			params.put("osdk_conf_id", googleplayConfId);
			
		
				params.put("payment_sdk_id", googleplaySdkId);

			
			params.put("server_id", serverId);

			
			params.put("channel_id", channelId);
			params.put("amount", amount);
			
			params.put("device_id", deviceId);

		
			// version, is_sandbox and custom_data are fixed literals, not taken from the
			// arguments.
			params.put("version", "1.0");
			params.put("product_id", productId);
			params.put("product_name", productName);
			
			params.put("game_role_id", roleid);
		
			params.put("transaction_id", transactionId);
			params.put("is_sandbox", "0");

		
			params.put("custom_data", "custom_data");
			params.put("receipt", receipt);
			
			
		} catch (Exception e) {
			// If any step throws, the exception is printed and the map is returned with only the
			// entries put so far.
			e.printStackTrace();

		}
		
		return params;
	}

}

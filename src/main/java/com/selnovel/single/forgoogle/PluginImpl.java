/*
 * Connects the framework's platform template to Google Play in-app billing and reports every
 * outcome through the shared CallBackListenerManager. init starts binding the billing service
 * through YzGooglePayowned, and later calls check that the service is connected before they use
 * it. pay first gets a server order id and then starts the Play purchase flow with request code
 * 1001, passing that id as the developer payload. onActivityResult parses the returned purchase,
 * queues it with PayHandler and reports it to the game. Entering or resuming the game replays
 * purchases the store still lists as owned. act_ must be set by init or setActivity before any
 * other call.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.data.PlatformConfig;
import com.selnovel.framework.data.SdkConfig;
import com.selnovel.framework.platform.AthenaComImpl;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.selnovel.framework.platform.IGetOrderIdCallBack;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.DeviceUtil;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.framework.util.view.utils.DialogUtil;
import com.elvano.android.framework.crypt.Base64;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginImpl extends AthenaPlatformTemplate {
    private String TAG = PluginImpl.class.getSimpleName();
    /**
     * Static handles refreshed by each getInstance call; static code such as loginVerify relies on
     * them, so getInstance must run first.
     */
    private static CallBackListenerManager _callBackListenerManager = null;
    private static SdkConfig _sdkConfig = null;
    private static PluginImpl Impl = null;
    /**
     * Activity used for binding, device id, toasts and starting the purchase flow; null until init
     * or setActivity runs.
     */
    private Activity act_ = null;
    /**
     * Copied from the game data in pay and stored under the purchase token in onActivityResult, so
     * it always holds the value from the most recent pay call.
     */
    private String isPermanent;
    /**
     * mproductname and mamount keep the last pay call's values because onActivityResult needs them
     * and the Play result does not carry them.
     */
    private String mproductname;
    private String mamount;

    /**
     * Builds the JSON sent to the game with a pay result, turning each null argument into an empty
     * string, e.g. ("A1", "100", null) gives orderId "A1", productId "" and amount "100".
     */
    public static final String PayParam(String cpOrderID, String amount, String productId) {
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", cpOrderID == null ? "" : cpOrderID);
            data.put("productId", productId == null ? "" : productId);
            data.put("amount", amount == null ? "" : amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Lazy, unsynchronized singleton.
     */
    public static PluginImpl getInstance() {
        if (Impl == null) {
            Impl = new PluginImpl();
        }
        _callBackListenerManager = CallBackListenerManager.getInstance();
        _sdkConfig = SdkConfig.getInstance();
        return Impl;
    }

    /**
     * Builds the ticket that loginVerify Base64-encodes in single mode; osdk_user_id joins the
     * fixed account system id and the user id with an underscore, and time is the current epoch
     * milliseconds.
     */
    private static String getTicket(String userid) {
        JSONObject json = new JSONObject();
        try {
            json.put("osdk_game_id", "" + PlatformConfig.getInstance().getData(AthenaPublicVariables.GAME_ID, ""));
            json.put("user_id", userid);
            json.put("login_sdk_name", "SingleElvaNoSingle");
            json.put("channel_id", "");
            json.put("extend", PlatformConfig.getInstance().getData(AthenaPublicVariables.EXT, ""));
            json.put("account_system_id", "0065002");
            json.put("osdk_user_id", "0065002" + "_" + userid);
            json.put("ip", "");
            json.put("time", System.currentTimeMillis());
            json.put("sign", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Minimal userinfo object nested in the single-mode login result.
     */
    private static JSONObject getUserInfo(String userid) {
        JSONObject json = new JSONObject();
        try {
            json.put("login_sdk_name", "SingleElvaNoSingle");
            json.put("user_id", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * When the billing service is connected, this replays owned purchases for the current account,
     * server and role with amount "0" and isLose "1". Otherwise it only starts a bind, so the
     * replay happens on a later call once the connection is up.
     */
    private void gotoPayowned(GameData data) {
        if (YzGooglePayowned.getInstece().getmService() != null) {
            YzGooglePayowned.getInstece().ownedItems(data.getAccountId(), data.getServerId(), "", "0",
                    DeviceUtil.getDeviceID(act_), data.getRoleId(), "", "", "1");
        } else {
            YzGooglePayowned.getInstece().getbindService(act_);
        }
    }

    @Override
    public void applicationOnCreate(Context applicationContext) {

    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void callOtherFunction(String functionName, String functionParam) {
        // Only "getskus" is handled, and any other name gets no result callback; functionParam is
        // a "|"-separated product id list, e.g. "a|b" becomes [a, b].
        if (functionName.equals("getskus")) {
            // Binding is asynchronous, so the worker below can still find mService null; the
            // exception is caught there and reported as ERROR_HTTP_JSON.
            if (YzGooglePayowned.getInstece().getmService() == null) {
                YzGooglePayowned.getInstece().getbindService(act_);
            }
            // getSkuDetails is a blocking remote call, so it runs off the caller's thread, and the
            // result callbacks arrive on this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AthenaLog.d("test","getSkus functionParam:"+functionParam);
                        ArrayList<String> skuList = new ArrayList<String>();
                        String[] skus = functionParam.split("\\|");
                        for (int i = 0; i < skus.length; i++) {
                            skuList.add(skus[i]);
                        }
                        Bundle querySkus = new Bundle();
                        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                        // Billing API version 3, product type "inapp".
                        Bundle skuDetails = YzGooglePayowned.getInstece().getmService().getSkuDetails(3, act_.getPackageName(), "inapp", querySkus);
                        int response = skuDetails.getInt("RESPONSE_CODE");
                        if (response == 0) {
                            ArrayList<String> ownedSkus = skuDetails.getStringArrayList("DETAILS_LIST");
                            // Each detail entry is parsed as JSON, and a malformed entry throws
                            // into the catch below.
                            for (String sku : ownedSkus) {
                                JSONObject object = new JSONObject(sku);
                                object.toString();
                            }
                            // The game receives the list's toString form, e.g. "[{...}, {...}]".
                            CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, ownedSkus.toString(), ErrorCode.SUCCESS);
                            return;
                        } else {
                            // Any nonzero RESPONSE_CODE is reported as ERROR_HTTP.
                            CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, "", ErrorCode.ERROR_HTTP);
                            return;
                        }
                    } catch (Exception e) {
                        CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, "", ErrorCode.ERROR_HTTP_JSON);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void exit(GameData data) {
        AthenaLog.d(TAG, "exit");
        // No exit dialog is shown; the exit result is reported at once.
        _callBackListenerManager.callExitGameResult("", PlatformConst.EXIT_NOT_DIALOG);
    }

    @Override
    public void init(Activity act, boolean isSingle) {
        // The bind starts here so that the service is usually connected by the time pay runs.
        this.act_ = act;
        AthenaLog.d(TAG, "init");
        YzGooglePayowned.getInstece().getbindService(act_);
        // The init result is reported here only when isSingle is true.
        if (isSingle) {
            _callBackListenerManager.callPlatformInitResult("", ErrorCode.SUCCESS);
        }
    }

    @Override
    public void login(GameData gameData) {
        // A null result from PluginBase.login is reported as LOGIN_FAILED, and anything else goes
        // on to verification.
        String data = PluginBase.login(act_);
        if (data != null) {
            loginVerify(data);
        } else {
            _callBackListenerManager.callLoginResult("userid为空！", "", ErrorCode.LOGIN_FAILED);
        }
    }

    /**
     * Always reports SUCCESS. When getSingleType is false the JSON holds only status and user_id;
     * when it is true it adds a userinfo object and the Base64 ticket. The raw id is passed as the
     * second callback argument.
     */
    public static void loginVerify(String data) {
        JSONObject json = new JSONObject();
        if (!AthenaManager.getInstance().getSingleType()) {
            try {
                json.put("status", 1);
                json.put("user_id", data != null ? data : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.put("status", 1);
                json.put("data", "");
                json.put("userinfo", getUserInfo(data));
                json.put("osdk_ticket", Base64.encode(getTicket(data).getBytes()));
                json.put("msg", "登录成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        _callBackListenerManager.callLoginResult(json.toString(), data, ErrorCode.SUCCESS);
    }

    @Override
    public void logout(GameData gameData) {
        // Confirming reports SUCCESS and cancelling reports LOGOUT_FAILED, both with
        // LOGOUT_NOT_LOGIN.
        DialogUtil.show(act_, new DialogUtil.onDefineListener() {
            @Override
            public void onClick() {
                CallBackListenerManager.getInstance().callLogoutResult("logout success", ErrorCode.SUCCESS, PlatformConst.LOGOUT_NOT_LOGIN);
            }
        }, new DialogUtil.onCancelListener() {
            @Override
            public void onClick() {
                _callBackListenerManager.callLogoutResult("logout cancle", ErrorCode.LOGOUT_FAILED, PlatformConst.LOGOUT_NOT_LOGIN);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
        // Extras are read here for every request code, so data must be non-null.
        AthenaLog.d(Constants.TAG, "onActivityResult(" + requestCode + "," + resultCode + ",INAPP_DATA_SIGNATURE = " + data.getStringExtra("INAPP_DATA_SIGNATURE") + " ,INAPP_PURCHASE_DATA =  " + data.getStringExtra("INAPP_PURCHASE_DATA"));

        // 1001 is the request code used when starting the Google Play purchase flow
        if (requestCode == 1001) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // A result other than RESULT_OK, such as a user cancel, sends no pay callback.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    // developerPayload carries the server order id that pay passed to
                    // getBuyIntent; if the field is missing, the exception is reported as
                    // PAY_ERROR.
                    String payload = jo.getString("developerPayload");
                    String orderId = null;
                    // When the purchase has no orderId field, the payload is used as the order id
                    // instead.
                    try {
                        orderId = jo.getString("orderId");
                    } catch (Exception e) {
                        orderId = payload;
                        e.printStackTrace();
                    }
                    int purchaseState = jo.getInt("purchaseState");
                    String purchaseToken = jo.getString("purchaseToken");
                    String productId = jo.getString("productId");
                    // In billing v3, purchaseState 0 means purchased; any other state is reported
                    // as PAY_FAILED with the raw purchase data.
                    if (purchaseState == 0) {
                        String conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
                        // sdk_id is looked up in the config map registered under this class name;
                        // a missing map throws and is reported as PAY_ERROR.
                        String sdk_id = (String) _sdkConfig.getMapByName("com.selnovel.single.forgoogle.PluginImpl").get("sdk_id");
                        AthenaLog.d(Constants.TAG, "dataSignature  to loginParam ");
                        JSONObject datasign = new JSONObject();
                        datasign.put("data", purchaseData);
                        datasign.put("sign", dataSignature);
                        String receipt = StringUtil.toBase64fromString(datasign.toString());
                        AthenaLog.d(Constants.TAG, "receipt  to loginParam " + receipt);

                        Map<String, String> orderParams;
                        // Combines the Play purchase data and signature with the game ids and the
                        // last pay call's amount and name, using an empty channel id and isLose
                        // "0".
                        orderParams = PluginBase.getInstance().setParam(purchaseData, dataSignature, gameData.getAccountId(), gameData.getServerId(), "", mamount,
                                DeviceUtil.getDeviceID(act_), gameData.getRoleId(), mproductname, payload, "0", conf_id, sdk_id, productId, orderId);
                        // Stores this purchase's isPermanent flag under "googleplayPermanent",
                        // keyed by purchase token.
                        SharedPreferencesUtil.getInstance().putShared(act_, "googleplayPermanent", purchaseToken, isPermanent);
                        // The order is queued by purchase token before send, so the send that
                        // follows includes it.
                        PayHandler.getInstance().save(purchaseToken, orderParams);
                        PayHandler.getInstance().send(act_);
                        // The game sees the payload, which is the server order id, as orderId.
                        CallBackListenerManager.getInstance().callPayResult(PayParam(payload, mamount, productId), ErrorCode.SUCCESS);
                        AthenaLog.d("YzGooglePlayActivity", "You have bought the payload = " + payload);
                    } else {
                        CallBackListenerManager.getInstance().callPayResult(purchaseData.toString(), ErrorCode.PAY_FAILED);
                    }
                } catch (Exception e) {
                    // Any parse or later failure is reported as PAY_ERROR with the exception
                    // message.
                    CallBackListenerManager.getInstance().callPayResult(e.getMessage(), ErrorCode.PAY_ERROR);
                    AthenaLog.d("YzGooglePlayActivity", "ExceptionFailed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onClickPauseGame(GameData data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreatRole(GameData gameData) {

    }

    @Override
    public void onDestroy() {
        // mService is set only after onServiceConnected, so unbinding happens only for a
        // connection that was completed.
        if (YzGooglePayowned.getInstece().getmService() != null) {
            act_.unbindService(YzGooglePayowned.getInstece().getmServiceConn());
        }
    }

    @Override
    public void onEnterGame(GameData gameData) {
        // Replays owned purchases as soon as the game is entered.
        gotoPayowned(gameData);
    }

    @Override
    public void onExitGame(GameData gameData) {

    }

    @Override
    public void onLevelUp(GameData gameData) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPauseGame(GameData gameData) {
        AthenaLog.d(TAG, "onPauseGame");
    }

    @Override
    public void onRestartGame() {

    }

    @Override
    public void onResumeGame(GameData gameData) {
        AthenaLog.d(TAG, "onResumeGame");
        // The replay needs all three ids, so it is skipped until account, server and role are
        // known.
        if (gameData.getAccountId() != null && gameData.getServerId() != null && gameData.getRoleId() != null) {
            gotoPayowned(gameData);
        }
    }

    @Override
    public void onStartGame(GameData gameData) {

    }

    @Override
    public void onStopGame(GameData gameData) {

    }

    @Override
    public void pay(int amount, final String productId, final String productName, String serverId, String exchange,
                    String exchangerate, String accounthref, String produceId, GameData gameData) {
        // Without an isPermanent value the purchase stops with a toast and sends no pay callback.
        String isPermanent = gameData.getData("isPermanent", (String) null);
        String accountId = null;
        if (isPermanent == null) {
            Toast.makeText(act_, "isPermanent is null!!!", Toast.LENGTH_LONG).show();
            return;
        } else {
            mproductname = productName;
            accountId = gameData.getAccountId();
            serverId = gameData.getServerId();
            String roleId = gameData.getRoleId();
            long ts = System.currentTimeMillis();
            // The order request timestamp is in seconds, e.g. 1700000000123 ms becomes 1700000000.
            ts = ts / 1000;
            String deviceUniqueID = DeviceUtil.getDeviceID(act_);
            // Kept as a string for onActivityResult, e.g. 100 becomes "100".
            mamount = "" + amount;
            final String sdkid = _sdkConfig.getSdkIdByName("com.selnovel.single.forgoogle.PluginImpl");
            this.isPermanent = gameData.getData("isPermanent", "false");
            AthenaLog.d(TAG, "isPermanent:" + this.isPermanent);
            // Pending owned purchases are replayed before the new purchase if the service is
            // connected; otherwise a bind is started.
            if (YzGooglePayowned.getInstece().getmService() != null) {
                gotoPayowned(gameData);
            } else {
                YzGooglePayowned.getInstece().getbindService(act_);
            }
            final String product = productId;
            // The order id arrives asynchronously, and state 1 means the server created the order.
            AthenaComImpl.getOrderId(amount, accountId, sdkid, serverId, deviceUniqueID, productId,
                    productName, roleId, "" + ts, produceId, new IGetOrderIdCallBack() {
                        @Override
                        public void callBack(int state, String msg, String orderid) {
                            if (state == 1) {
                                try {
                                    AthenaLog.d(Constants.TAG, "productId = " + product + ", orderid = " + orderid);
                                    Bundle buyIntentBundle = null;
                                    // The order id becomes the developer payload that
                                    // onActivityResult reads back; if the service is still null,
                                    // the exception is reported as PAY_FAILED together with the
                                    // order id and state.
                                    buyIntentBundle = YzGooglePayowned.getInstece().getmService().getBuyIntent(3, act_.getPackageName(), product, "inapp", orderid);
                                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                                    // Request code 1001 must match the check in onActivityResult;
                                    // the zero flags leave the intent unchanged.
                                    act_.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
                                            Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                                } catch (Exception e) {
                                    _callBackListenerManager.callPayResult("Exception:" + e.getLocalizedMessage() + "," + orderid + "," + state, ErrorCode.PAY_FAILED);
                                    e.printStackTrace();
                                }
                            } else {
                                // The server's failure message is passed to the game unchanged.
                                _callBackListenerManager.callPayResult(msg, ErrorCode.PAY_FAILED);
                            }
                        }
                    });
        }
    }

    @Override
    public void setActivity(Activity act) {
        AthenaLog.d(TAG, "setActivity");
        // Replaces the activity that every later call uses.
        this.act_ = act;
    }

}

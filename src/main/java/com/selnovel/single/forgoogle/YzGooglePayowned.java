/*
 * Holds the one connection to the Play in-app billing service and replays purchases the store
 * still reports as owned. getbindService starts an asynchronous bind, and the ServiceConnection
 * sets mService on connect and clears it on disconnect, so callers check getmService for null
 * first. ownedItems queries owned "inapp" purchases and reports each purchased one to the game. It
 * then queues each of those purchases with PayHandler keyed by purchase token and sends the queue
 * once. The activity from the last bind is kept and reused by ownedItems.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.framework.ErrorCode;
import com.selnovel.framework.data.PlatformConfig;
import com.selnovel.framework.data.SdkConfig;
import com.selnovel.framework.util.AthenaLog;
import com.elvano.android.framework.crypt.Md5;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class YzGooglePayowned {
    private static YzGooglePayowned mPayowned = null;
    /**
     * Null until onServiceConnected and again after a disconnect.
     */
    IInAppBillingService mService;

    /**
     * PluginImpl.onDestroy uses this same connection object to unbind.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);

        }
    };
    /**
     * Static and set only by getbindService, so getbindService must run before ownedItems.
     */
    private static Activity act = null;

    private YzGooglePayowned() {

    }

    /**
     * Lazy, unsynchronized singleton.
     */
    public static YzGooglePayowned getInstece() {
        if (mPayowned == null) {
            mPayowned = new YzGooglePayowned();
        }
        return mPayowned;
    }

    public IInAppBillingService getmService() {
        return mService;
    }

    public ServiceConnection getmServiceConn() {
        return mServiceConn;
    }

    public void getbindService(Activity activity) {
        act = activity;
        AthenaLog.e(Constants.TAG, "getbindService ivending");
        // Android 5.0 and later reject implicit service intents for bindService, so the Play Store
        // package is set explicitly.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        act.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        AthenaLog.e(Constants.TAG, "getbindService getApplicationContext");
    }

    public void ownedItems(String accountId, String serverId, String channelId, String amount, String deviceUniqueID,
                           String roleId, String productName, String payment, String isLose) {
        AthenaLog.e(Constants.TAG, "ownedItems");
        try {
            // Billing API version 3 with no continuation token; mService must be non-null, as
            // gotoPayowned checks, because only RemoteException is caught below.
            Bundle ownedItems = mService.getPurchases(3, act.getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                // The purchase data and signature lists are parallel and read at the same index.
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> sign = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                AthenaLog.e(Constants.TAG, "ownedItems ownedItems = " + ownedItems.toString());
                // Each purchase has its own try, so a bad entry is logged and skipped while the
                // rest still go through.
                for (int i = 0; i < ownedSkus.size(); ++i) {
                    try {
                        String purchaseData = ownedSkus.get(i);
                        String dataSignature = sign.get(i);
                        JSONObject jo = new JSONObject(purchaseData);

                        long purchaseTime = jo.getLong("purchaseTime");
                        String payload = "";
                        try {
                            payload = jo.getString("developerPayload");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The order id falls back from the orderId field to the payload and then
                        // to an MD5 hash, e.g. accountId "u1" and purchaseTime 1000 hash the
                        // string "u11000".
                        String orderId = "";
                        try {
                            orderId = jo.getString("orderId");
                        } catch (Exception e) {
                            orderId = payload;
                            e.printStackTrace();
                        }
                        if (orderId.isEmpty()) {
                            orderId = Md5.getMD5("" + accountId + purchaseTime);
                        }
                        String purchaseToken = jo.getString("purchaseToken");
                        int purchaseState = jo.getInt("purchaseState");
                        String productId = jo.getString("productId");
                        // Only purchases in state 0, purchased, are reported and queued.
                        if (purchaseState == 0) {
                            // The game is told the replayed purchase succeeded, with amount "0".
                            CallBackListenerManager.getInstance().callPayResult(PluginImpl.PayParam(payload, "0", productId), ErrorCode.SUCCESS);
                            String conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
                            String sdk_id = (String) SdkConfig.getInstance().getMapByName("com.selnovel.single.forgoogle.PluginImpl").get("sdk_id");
                            Map<String, String> orderParams = PluginBase.getInstance().setParam(purchaseData, dataSignature, accountId, serverId, channelId, amount,
                                    deviceUniqueID, roleId, productName, payload, isLose, conf_id, sdk_id, productId, orderId);
                            PayHandler.getInstance().save(purchaseToken, orderParams);
                        }
                    } catch (Exception e) {
                        AthenaLog.e(Constants.TAG, "ownedItems Exception" + e.getLocalizedMessage());
                    }
                }
                // Runs once after the loop, even when nothing was queued.
                PayHandler.getInstance().send(act);

            }
        } catch (RemoteException e) {
            AthenaLog.e(Constants.TAG, "ownedItems RemoteException " + e.getLocalizedMessage());
            e.printStackTrace();
        }

    }
}

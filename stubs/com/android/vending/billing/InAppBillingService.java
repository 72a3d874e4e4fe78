/*
 * Stand-in for Google Play's in-app billing service (what answers the bind intent
 * "com.android.vending.billing.InAppBillingService.BIND" of package com.android.vending) and for
 * Play's purchase screen (PurchaseScreen, what the BUY_INTENT opens). It answers unpaid: sku details
 * made from the ids asked, no purchase ever completes (the screen answers "user canceled"), nothing
 * is owned. Only test code may set it to paid, by a subclass whose paid() returns true: then a
 * purchase completes and stays owned until it is consumed.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends Service {
    static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;

    /** purchase token -> purchase data (JSON) of each purchase not yet consumed */
    private final Map<String, String> owned = new LinkedHashMap<String, String>();

    protected boolean paid() {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<String>();
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    Map<String, Object> detail = new LinkedHashMap<String, Object>();
                    detail.put("productId", sku);
                    detail.put("type", type);
                    detail.put("title", sku);
                    detail.put("price", "$0.99");
                    details.add(new JSONObject(detail).toString());
                }
                Bundle answer = answer(OK);
                answer.putStringArrayList("DETAILS_LIST", details);
                return answer;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Intent screen = new Intent(InAppBillingService.this, PurchaseScreen.class)
                        .putExtra("RESPONSE_CODE", USER_CANCELED);
                if (paid()) {
                    String token = UUID.randomUUID().toString();
                    Map<String, Object> purchase = new LinkedHashMap<String, Object>();
                    purchase.put("packageName", packageName);
                    purchase.put("productId", sku);
                    purchase.put("purchaseTime", System.currentTimeMillis());
                    purchase.put("purchaseState", 0);
                    purchase.put("developerPayload", developerPayload);
                    purchase.put("purchaseToken", token);
                    String data = new JSONObject(purchase).toString();
                    owned.put(token, data);
                    screen.putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", data)
                            .putExtra("INAPP_DATA_SIGNATURE", "");
                }
                Bundle answer = answer(OK);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0,
                        screen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> data = new ArrayList<String>(owned.values());
                Bundle answer = answer(OK);
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST",
                        new ArrayList<String>(Collections.nCopies(data.size(), "")));
                return answer;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
            }
        };
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }

    /** Play's purchase screen: gives back what the service decided and closes. */
    public static class PurchaseScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            boolean bought = getIntent().getIntExtra("RESPONSE_CODE", USER_CANCELED) == OK;
            setResult(bought ? RESULT_OK : RESULT_CANCELED, new Intent().putExtras(getIntent()));
            finish();
        }
    }
}

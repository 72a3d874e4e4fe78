/*
 * Wraps Google Play in-app billing for one-time products behind one shared instance.
 * getbindService stores the activity and binds the billing service, whose binder arrives later
 * through mServiceConn; until then mService is null. pay records whether the product is permanent,
 * re-reports owned purchases through ownedItems, then starts SingleSDKPayActivity, whose result
 * returns through onActivityResult. Each reported purchase goes to the PayCallBack on the UI
 * thread and, unless permanent, is consumed so it can be bought again.
 */
package com.elvano.singlesdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.elvano.singlesdk.callback.PayCallBack;
import com.elvano.singlesdk.callback.SkuDetailCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

public class SingleSDKPay {
	/**
	 * Created on the first getInstance call; SingleSDKPayActivity reaches the same instance and
	 * its billing connection through it.
	 */
	private static SingleSDKPay sInstance = null;
	public static SingleSDKPay getInstance() {
		if (sInstance == null) {
			sInstance = new SingleSDKPay();
		}
		return sInstance;
	}
	
	/**
	 * Set by pay and read by ownedItems and onActivityResult: when false each reported purchase is
	 * consumed after the success callback, when true it stays owned.
	 */
	private boolean misPermanent;
	/**
	 * Must be set through setPayCallBack before any purchase is reported, as every success and
	 * failure path calls it directly.
	 */
	PayCallBack payCallBack;
	/**
	 * Null until the bind started by getbindService connects and again after a disconnect;
	 * ownedItems does nothing while it is null.
	 */
	IInAppBillingService mService;
	/**
	 * Supplies the package name, UI-thread posting and the context for starting the purchase
	 * activity, so getbindService must run before the other methods.
	 */
	Activity act;
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);

		}
	};

	public IInAppBillingService getmService() {
		return mService;
	}

	public void getbindService(Activity act) {
		Log.i("SingleSDK", "getbindService ivending");
		this.act = act;
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");

		// The connection is reported later to mServiceConn, not before this call returns.
		act.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		Log.i("SingleSDK", "getbindService getApplicationContext");
	}

	/**
	 * Failure, such as when the service was never bound, is only logged.
	 */
	public void onDestroy(Activity act) {
		try {
			act.unbindService(mServiceConn);
			Log.d("SingleSDK", "unbindService success");
		} catch (Exception e) {
			Log.d("SingleSDK", "unbindService Exception:"
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	public void ownedItems() {
		Log.i("SingleSDK", "ownedItems");
		try {
			if (mService != null) {
				// A null continuation token requests the first page of owned in-app purchases.
				Bundle ownedItems = mService.getPurchases(3,
						act.getPackageName(), "inapp", null);

				int response = ownedItems.getInt("RESPONSE_CODE");
				// Zero is the billing OK code; any other code leaves owned items untouched.
				if (response == 0) {
					ArrayList<String> ownedSkus = ownedItems
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					Log.i("SingleSDK",
							"ownedItems ownedItems = " + ownedItems.toString());
					// A parse or consume failure on one purchase record is logged and the loop
					// moves on to the next.
					for (int i = 0; i < ownedSkus.size(); ++i) {
						try {
							String purchaseData = ownedSkus.get(i);
							JSONObject jo = new JSONObject(purchaseData);
							final String payload = jo
									.getString("developerPayload");
							final String purchaseToken = jo
									.getString("purchaseToken");
							final String  productId = jo.getString("productId");
							
							act.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									payCallBack.onSuccess(productId, purchaseToken);
									
								}
							});
							
							// Consuming removes ownership so a consumable can be bought again;
							// permanent items stay owned and are re-reported on every later pay
							// call.
							if (!misPermanent) {
								mService.consumePurchase(3,
										act.getPackageName(), purchaseToken);
								
							}
							Log.e("SingleSDK", "ownedItems :payload = "
									+ payload);

						} catch (Exception e) {
							Log.i("SingleSDK",
									"ownedItems Exception " + e.getMessage());
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("SingleSDK", "ownedItems RemoteException "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Runs the query on a new thread; skuCallBack.onFinish gets code "1" and the JSON detail
	 * strings only when the response code is zero, otherwise the error is just logged.
	 */
	public void skuDetail( final ArrayList<String> productIds,final SkuDetailCallBack skuCallBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("SingleSDK", "skuDetail productId");
					ArrayList<String> skuList = new ArrayList<String>();
					for(String productId : productIds){
						skuList.add(productId);
					}
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
					Bundle skuDetails = mService.getSkuDetails(3,
							act.getPackageName(), "inapp", querySkus);
					int response = skuDetails.getInt("RESPONSE_CODE");
					if (response == 0) {
						final ArrayList<String> responseList = skuDetails
								.getStringArrayList("DETAILS_LIST");
						Log.e("SingleSDK", "ArrayList "
								+ responseList.toString());
						act.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                            	 skuCallBack.onFinish("1", responseList);
                             }
						});
					}
				} catch (Exception e) {
					Log.e("SingleSDK", "skuDetail Exception:"+e.getLocalizedMessage());
				}
			}
		});
		thread.start();
	}

	public void setPayCallBack(PayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}
	/**
	 * isPermanent applies both to the owned items re-reported here and to the new purchase, as
	 * both read misPermanent.
	 */
	public void pay(String  productId ,boolean isPermanent ) {
		try {
			misPermanent = isPermanent;
			//proposed ownedItems before buyIntent
			ownedItems();
			// The millisecond time as a string, e.g. 1234 becomes "1234"; it travels in the buy
			// intent and only comes back to be logged.
			String developerPayload = "" + System.currentTimeMillis();
			Log.i("SingleSDK",
					", developerPayload = " + developerPayload);
			
			Intent intent = new Intent(act,
					SingleSDKPayActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("developerPayload", developerPayload);
			act.startActivity(intent);
		} catch (Exception e) {
			Log.e("SingleSDK", "payException:"+e.getLocalizedMessage());
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(act, "Google Play service Error!", Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * Only request code 1001, the one SingleSDKPayActivity launches with, and RESULT_OK are
	 * handled; a cancelled purchase produces no callback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("SingleSDK", "onActivityResult(" + requestCode + ","
				+ resultCode + ",,INAPP_DATA_SIGNATURE = "
				+ data.getStringExtra("INAPP_DATA_SIGNATURE")
				+ " ,INAPP_PURCHASE_DATA =  "
				+ data.getStringExtra("INAPP_PURCHASE_DATA"));

		if (requestCode == 1001) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (resultCode == Activity.RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					final String payload = jo.getString("developerPayload");
					final String purchaseToken =  jo.getString("purchaseToken");
					final String  productId= jo.getString("productId");
					
					act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							payCallBack.onSuccess(productId, purchaseToken);
							
						}
					});
					if (!misPermanent) {
						mService.consumePurchase(3,
								act.getPackageName(), purchaseToken);
					}
					Log.i("SingleSDK",
							"RESULT_OK" + "You have bought the payload = " + payload);

				} catch (Exception e) {
					
					// Both JSON and consume errors land here; after a consume error onSuccess has
					// already been posted, so both callbacks fire.
					act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							payCallBack.onFaild("" +
									"Failed to parse purchase data.");
						}
					});
					
					Log.e("SingleSDK",
							"Exception"+"Failed to parse purchase data.");
					e.printStackTrace();
				}
			}
		}
	}

}

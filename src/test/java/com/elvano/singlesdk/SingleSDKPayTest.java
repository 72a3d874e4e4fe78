/*
 * Tests SingleSDKPay and SingleSDKPayActivity under Robolectric. Each test begins with start(),
 * which binds either InAppBillingService or PaidInAppBillingService and installs a PayCallBack
 * that appends every outcome to results. buy() walks one purchase: pay() starts the activity, the
 * purchase screen answers it under the request code the activity used, and the main looper is
 * idled so the result reaches the callback. owned() asks the bound service directly for the
 * current in-app purchase list, so a test can tell whether a purchase was consumed or kept.
 */
package com.elvano.singlesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.BillingHost;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PaidInAppBillingService;
import com.elvano.singlesdk.callback.PayCallBack;
import com.elvano.singlesdk.callback.SkuDetailCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleSDKPayTest {
	/**
	 * Gets "productId token" for each onSuccess and "faild: msg" for each onFaild, in call order;
	 * JUnit makes a new instance per test, so each test starts empty.
	 */
	private final List<String> results = new ArrayList<String>();
	private Activity game;
	private IBinder billing;
	private SingleSDKPay pay;

	/** The host's part: the bind reaches the billing stand-in; then the game binds and sets its callback. */
	private void start(Class<? extends InAppBillingService> service) {
		// Keeps the returned binder so a test can check that pay bound this exact service.
		billing = BillingHost.bind(service);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		pay = SingleSDKPay.getInstance();
		pay.getbindService(game);
		shadowOf(Looper.getMainLooper()).idle();
		pay.setPayCallBack(new PayCallBack() {
			public void onSuccess(String productId, String purchaseToken) {
				results.add(productId + " " + purchaseToken);
			}

			public void onFaild(String msg) {
				results.add("faild: " + msg);
			}
		});
	}

	/** pay() opens SingleSDKPayActivity; Play's purchase screen covers it and its answer comes back. */
	private ActivityController<SingleSDKPayActivity> buy(String productId, boolean isPermanent) {
		pay.pay(productId, isPermanent);
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(SingleSDKPayActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<SingleSDKPayActivity> payActivity = Robolectric.buildActivity(SingleSDKPayActivity.class, open).setup().pause();
		// The request code comes from the activity's last startIntentSenderForResult request
		// rather than a fixed number, so the answer always matches the code the activity waits
		// for.
		BillingHost.purchaseScreen(payActivity.get(), shadowOf(payActivity.get()).getLastIntentSenderRequest().requestCode);
		shadowOf(Looper.getMainLooper()).idle();
		return payActivity;
	}

	private int owned() throws Exception {
		// The first argument is the billing API version and the null continuation token asks for
		// the first page; the count is the number of purchase data entries still owned.
		return pay.getmService().getPurchases(3, game.getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	@Test
	public void getbindServiceBindsPlayBilling() {
		start(InAppBillingService.class);
		// assertSame checks identity, not equality.
		assertSame(billing, pay.getmService().asBinder());
	}

	@Test
	public void skuDetailAnswersTheDetailsOfEachId() throws Exception {
		start(InAppBillingService.class);
		final List<String> answer = new ArrayList<String>();
		pay.skuDetail(new ArrayList<String>(Arrays.asList("p1", "p2")), new SkuDetailCallBack() {
			public void onFinish(String code, ArrayList<String> details) {
				answer.add(code);
				answer.addAll(details);
			}
		});
		// Polls at most 500 times 10 ms, idling the main looper each round, until the callback has
		// added anything.
		for (int i = 0; i < 500 && answer.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// For the ids p1 and p2, expects three entries: the code "1" first, then one JSON detail
		// per id in request order.
		assertEquals(3, answer.size());
		assertEquals("1", answer.get(0));
		assertEquals("p1", new JSONObject(answer.get(1)).getString("productId"));
		assertEquals("p2", new JSONObject(answer.get(2)).getString("productId"));
	}

	@Test
	public void paidPurchaseCallsOnSuccessAndIsConsumed() throws Exception {
		// PaidInAppBillingService answers the purchase as paid; a purchase with isPermanent false
		// must reach onSuccess once and then be consumed, leaving owned() at 0.
		start(PaidInAppBillingService.class);
		buy("p1", false);
		assertEquals(1, results.size());
		assertTrue(results.get(0).startsWith("p1 "));
		assertEquals(0, owned());
	}

	@Test
	public void permanentPurchaseStaysOwnedAndOwnedItemsReportsIt() throws Exception {
		start(PaidInAppBillingService.class);
		// A permanent purchase stays owned; ownedItems then reports it again through onSuccess
		// with the same product and token, so results holds two equal entries, and the purchase is
		// still not consumed.
		buy("p1", true);
		assertEquals(1, owned());
		pay.ownedItems();
		assertEquals(2, results.size());
		assertEquals(results.get(0), results.get(1));
		assertEquals(1, owned());
	}

	@Test
	public void unpaidOrUnparsablePurchaseCallsNoSuccess() {
		start(InAppBillingService.class);
		// InAppBillingService answers unpaid, which must give no callback at all.
		ActivityController<SingleSDKPayActivity> payActivity = buy("p1", false);
		assertTrue(results.isEmpty());
		// Delivers a hand-made RESULT_OK whose purchase data is not JSON; exactly one onFaild with
		// the parse message must follow.
		shadowOf(payActivity.get()).callOnActivityResult(1001, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("faild: Failed to parse purchase data."), results);
	}

	@Test
	public void onDestroyUnbinds() {
		start(InAppBillingService.class);
		// onDestroy must unbind the same connection object that getbindService bound.
		pay.onDestroy(game);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(pay.mServiceConn));
	}
}

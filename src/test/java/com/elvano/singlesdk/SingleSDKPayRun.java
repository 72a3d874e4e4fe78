/*
 * Runs SingleSDKPay through one full game session under Robolectric and prints what the game sees
 * at each step instead of asserting. The steps are: bind billing, ask for SKU details, start a
 * purchase, let the purchase screen answer, query owned items, then unbind. The main looper is
 * idled after steps that queue work there. The SKU-detail answer is polled for. The order matters
 * because pay() and ownedItems() work through the service that getbindService bound.
 */
package com.elvano.singlesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingHost;
import com.android.vending.billing.InAppBillingService;
import com.elvano.singlesdk.callback.PayCallBack;
import com.elvano.singlesdk.callback.SkuDetailCallBack;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs the pay library as a game uses it (README), against the billing stand-in, which answers
 * unpaid. Prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleSDKPayRun {
	@Test
	public void run() throws Exception {
		// Android's part: the billing bind reaches the Play billing stand-in.
		BillingHost.bind(InAppBillingService.class);
		// BillingHost.bind runs first so that the bind made by getbindService reaches the
		// InAppBillingService class given here.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		// The game's part (README example).
		final SingleSDKPay pay = SingleSDKPay.getInstance();
		pay.getbindService(game);
		// Idling the main looper lets the service connection be delivered; before this,
		// getmService() can still be null.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("[game] billing bound: " + (pay.getmService() != null));
		pay.setPayCallBack(new PayCallBack() {
			public void onSuccess(String productId, String purchaseToken) {
				System.out.println("[game] onSuccess " + productId + " " + purchaseToken);
			}

			public void onFaild(String msg) {
				System.out.println("[game] onFaild " + msg);
			}
		});
		// A one-element array lets the anonymous callback set a flag that this method reads, which
		// a plain local boolean could not.
		final boolean[] answered = new boolean[1];
		pay.skuDetail(new ArrayList<String>(Arrays.asList("p1", "p2")), new SkuDetailCallBack() {
			public void onFinish(String code, ArrayList<String> details) {
				System.out.println("[game] skuDetail " + code + " " + details);
				answered[0] = true;
			}
		});
		// Waits at most 500 rounds of 10 ms, about 5 s, idling the main looper each round so an
		// answer queued there is delivered; the loop stops as soon as the callback sets the flag.
		for (int i = 0; i < 500 && !answered[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		pay.pay("p1", false);

		// Android's part: SingleSDKPayActivity opens Play's purchase screen, whose answer comes back to it.
		Intent open = shadowOf(game).getNextStartedActivity();
		// pay() starts SingleSDKPayActivity from the game activity, so the intent is read back
		// from the game's shadow.
		System.out.println("[game] pay opened " + open.getComponent().getClassName());
		// The activity is set up and then paused, as it is when the purchase screen covers it.
		ActivityController<SingleSDKPayActivity> payActivity = Robolectric.buildActivity(SingleSDKPayActivity.class, open).setup().pause();
		Activity screen = BillingHost.purchaseScreen(payActivity.get(), 1001);
		System.out.println("[game] purchase screen answered " + (shadowOf(screen).getResultCode() == Activity.RESULT_OK ? "paid" : "not paid"));
		// This idle lets the handling of the purchase result reach the PayCallBack before owned
		// items are queried.
		shadowOf(Looper.getMainLooper()).idle();

		pay.ownedItems();
		shadowOf(Looper.getMainLooper()).idle();
		pay.onDestroy(game);
		// getUnboundServiceConnections holds the connections passed to unbindService, so true here
		// means onDestroy unbound pay.mServiceConn.
		System.out.println("[game] unbound: " + shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(pay.mServiceConn));
	}
}

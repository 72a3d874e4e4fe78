package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's side of Play billing for the tests and runs: the bind and the purchase screen. */
public final class BillingHost {
    /** Makes the billing bind reach the stand-in service; returns the binder it answers with. */
    public static IBinder bind(Class<? extends InAppBillingService> service) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        IBinder billing = Robolectric.setupService(service).onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", service.getName()), billing);
        return billing;
    }

    /** Play's purchase screen opened by the buy intent answers to the activity that asked with requestCode. */
    public static Activity purchaseScreen(Activity to, int requestCode) {
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity answer = Robolectric.buildActivity(InAppBillingService.PurchaseScreen.class, screen).setup().get();
        shadowOf(to).callOnActivityResult(requestCode, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        return answer;
    }
}

package com.android.vending.billing;

/** Test-side switch of the billing stand-in to paid: purchases complete and stay owned until consumed. */
public class PaidInAppBillingService extends InAppBillingService {
    @Override
    protected boolean paid() {
        return true;
    }
}

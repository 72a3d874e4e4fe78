package com.selnovel.single.operator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-side switch of the carrier pay stand-in to paid (a shadow of fusionpay): the carrier then charges. */
@Implements(fusionpay.class)
public class CarrierPaid {
    private static boolean on;

    public static void set(boolean paid) {
        on = paid;
    }

    @Implementation
    protected boolean paid() {
        return on;
    }
}

package com.selnovel.single.operator;

/** Test-side switch of the carrier pay stand-in to paid: the carrier then charges. */
public class CarrierPaid {
    public static void set(boolean on) {
        fusionpay.paid = on;
    }
}

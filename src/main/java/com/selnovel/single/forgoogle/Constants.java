/*
 * Holds the single TAG string constant for code in this package.
 */
package com.selnovel.single.forgoogle;

public class Constants {
    public static final String TAG = "GooglePlay";
}

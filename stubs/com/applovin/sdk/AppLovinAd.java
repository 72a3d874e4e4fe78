/*
 * Stand-in for an AppLovin SDK ad (not the ad service): one ad the ad service has filled.
 */
package com.applovin.sdk;

public class AppLovinAd {
}

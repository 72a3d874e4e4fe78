/*
 * Stand-in for the AppLovin SDK's settings (not the ad service): the adapters pass the defaults.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
}

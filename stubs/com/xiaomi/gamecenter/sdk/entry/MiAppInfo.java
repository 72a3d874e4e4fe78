/* Stand-in for the Xiaomi game center sign-in: the game's app info handed to Init (which the stand-in does not read). */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public void setAppId(String appId) {
    }

    public void setAppKey(String appKey) {
    }

    public void setAppType(MiAppType appType) {
    }

    public void setOrientation(ScreenOrientation orientation) {
    }
}

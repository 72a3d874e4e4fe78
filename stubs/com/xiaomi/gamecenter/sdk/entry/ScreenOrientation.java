/* Stand-in for the Xiaomi game center sign-in: the game's screen orientation. */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
    horizontal
}

/*
 * Stand-in for the Vungle publisher SDK's per-play settings (not the ad service); the stand-in
 * network (VunglePub) plays every ad the same way and does not read them.
 */
package com.vungle.publisher;

public class AdConfig {
    public void setIncentivized(boolean incentivized) {
    }

    public void setIncentivizedUserId(String userId) {
    }
}

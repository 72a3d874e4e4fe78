/*
 * Stand-in for the Vungle publisher SDK's per-play settings (not the ad service).
 */
package com.vungle.publisher;

public class AdConfig {
    boolean incentivized;
    String incentivizedUserId;

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    public void setIncentivizedUserId(String userId) {
        this.incentivizedUserId = userId;
    }
}

package com.evlara.android;

/**
 * The reward a provider grants for a watched video.
 */
public interface VideoReward {

    int getAmount();

    String getType();
}

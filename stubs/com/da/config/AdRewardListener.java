/*
 * Stand-in for the ad-config SDK's AdRewardListener (com.da.config), which no registry serves.
 * The stand-in SDK shows no ad, so it never calls these; a reward is never given.
 */
package com.da.config;

/** Told what a reward ad did. */
public abstract class AdRewardListener {
    public void onAdShow(AdItem item) {
    }

    public void onAdReward(AdItem item) {
    }

    public void onAdClosed(AdItem item) {
    }
}

/*
 * Stand-in for the ad-config SDK's AdItem (com.da.config), which no registry serves: one ad slot.
 * The stand-in SDK never hands one out, so no ad is shown.
 */
package com.da.config;

/** One ad slot of the ad configuration. */
public class AdItem {
}

/*
 * Stand-in for the ad-config SDK's config download service (com.da.config), which no registry
 * serves. It keeps the address it is given and fetches nothing.
 */
package com.da.config.service;

/** Where the ad configuration would be fetched from; the stand-in fetches nothing. */
public class DaMixggIntentService {
    public static String configUrl;
}
